/*
 * Serializable holder for a long timestamp, int duration and calories, and a course name. The
 * setters do no checks, so zero or negative values are stored as given. Being Serializable lets an
 * instance be passed whole between components.
 */
package com.home.workout.info;

import java.io.Serializable;

public class TrainRecord implements Serializable {
    private long timestamp;
    private int duration;
    private int calories;
    private String courseName;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getCalories() {
        return calories;
    }

    public void setCalories(int calories) {
        this.calories = calories;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }
}
