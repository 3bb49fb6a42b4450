/*
 * Declares the three parsing entry points WorkoutDataCache relies on, each turning one asset's
 * text into plan, image or action-detail structures.
 */
package com.home.workout.parser;

import com.home.workout.info.ActionInfo;
import com.home.workout.info.PlanInfo;
import com.home.workout.info.RecordInfo;

import java.util.List;
import java.util.Map;

public interface WorkoutParser {
    List<PlanInfo> parsePlan(String json);

    Map<Integer, List<RecordInfo>> parseActionImages(String json);
    Map<Integer, ActionInfo> parseActionInfos(String json);
}
