/*
 * Holder that pairs a name with a long time value, set and read through plain accessors.
 */
package com.home.workout.info;

public class RecordInfo {
    private String name;
    private long time;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
