/*
 * Serializable pair of an action id and an int time, used as one entry in PlanInfo's exercise
 * list; being Serializable lets it travel inside a serialized PlanInfo.
 */
package com.home.workout.info;

import java.io.Serializable;

public class ExerciseInfo implements Serializable {
    private int actionId;
    private int time;

    public int getActionId() {
        return actionId;
    }

    public void setActionId(int actionId) {
        this.actionId = actionId;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "ExerciseInfo{" +
                "actionId=" + actionId +
                ", time=" + time +
                '}';
    }
}
