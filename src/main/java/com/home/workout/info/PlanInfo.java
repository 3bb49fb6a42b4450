/*
 * Serializable named plan holding a list of ExerciseInfo entries. The getter returns the stored
 * list reference itself, so a caller that edits it edits the plan. Serialization succeeds only
 * while the list implementation is serializable too.
 */
package com.home.workout.info;

import java.io.Serializable;
import java.util.List;

public class PlanInfo implements Serializable {
    private String name;
    private List<ExerciseInfo> exerciseInfoList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ExerciseInfo> getExerciseInfoList() {
        return exerciseInfoList;
    }

    public void setExerciseInfoList(List<ExerciseInfo> exerciseInfoList) {
        this.exerciseInfoList = exerciseInfoList;
    }

    @Override
    public String toString() {
        return "PlanInfo{" +
                "name='" + name + '\'' +
                ", exerciseInfoList=" + exerciseInfoList +
                '}';
    }
}
