/*
 * Holder for a name with an int count and an int interval, read and written only through
 * accessors. No check limits their range.
 */
package com.home.workout.info;

public class SetInfo {
    private String name;
    private int count;
    private int interval;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }
}
