/*
 * Converts workout asset text into plan lists, an action-image map and an action-detail map. Each
 * public method first passes the text through unwrapJson, then expects a top-level JSON array and
 * builds one model object per element, handing nested arrays to private helpers. Parse errors are
 * logged or ignored rather than thrown, so callers receive null, or a list or map holding only the
 * entries built before the failure.
 */
package com.home.workout.parser;

import com.home.workout.info.ActionInfo;
import com.home.workout.info.ExerciseInfo;
import com.home.workout.info.PlanInfo;
import com.home.workout.info.RecordInfo;
import com.home.workout.log.Logger;
import com.ralveren.adsdk.framework.AssetDecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class WorkoutJsonParser implements WorkoutParser {

    // content that is not a plain JSON object is decrypted first
    private String unwrapJson(String json) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
        } catch (Exception e) {
            Logger.verbose("hwo", "encrypt content");
        }
        // A parsed object is serialized again, so key order and spacing may differ from the input.
        // Anything else goes to AssetDecoder.decode as the raw text.
        return jsonObject != null ? jsonObject.toString() : AssetDecoder.decode("CONTENT_KEY_PLACEHOLDER", json);
    }

    @Override
    public List<PlanInfo> parsePlan(String json) {
        json = unwrapJson(json);

        List<PlanInfo> info = null;
        try {
            // An exception here or at any later element lands in the catch, so info is null if the
            // array itself fails to parse and partial otherwise.
            JSONArray array = new JSONArray(json);
            int length = array.length();
            // An empty array gives null rather than an empty list, so callers must handle null.
            if (length <= 0) {
                return null;
            }
            info = new ArrayList<>(length);
            for (int i = 0; i < length; i++) {
                // getJSONObject throws for a non-object element, which ends the loop with the
                // plans gathered so far.
                JSONObject jsonObject = array.getJSONObject(i);
                if (jsonObject != null) {
                    PlanInfo planInfo = new PlanInfo();
                    if (jsonObject.has("name")) {
                        planInfo.setName(jsonObject.getString("name"));
                    }
                    if (jsonObject.has("exercise")) {
                        // The value is taken as text and parsed again in parseSteps; Android's
                        // org.json turns a nested array into its JSON text here, so both a real
                        // array and a string holding one are accepted.
                        planInfo.setExerciseInfoList(parseSteps(jsonObject.getString("exercise")));
                    }
                    info.add(planInfo);
                }
            }
        } catch (Exception e) {
            Logger.error("hwo", "error : " + e);
        }
        return info;
    }

    private List<ExerciseInfo> parseSteps(String json) {
        List<ExerciseInfo> info = null;
        try {
            JSONArray array = new JSONArray(json);
            int length = array.length();
            if (length <= 0) {
                return null;
            }
            // A missing actionId or time leaves the ExerciseInfo's own defaults; a wrongly typed
            // value throws and cuts the step list short.
            info = new ArrayList<>();
            for (int i = 0; i < length; i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                if (jsonObject != null) {
                    ExerciseInfo stepInfo = new ExerciseInfo();
                    if (jsonObject.has("actionId")) {
                        stepInfo.setActionId(jsonObject.getInt("actionId"));
                    }
                    if (jsonObject.has("time")) {
                        stepInfo.setTime(jsonObject.getInt("time"));
                    }
                    info.add(stepInfo);
                }
            }
        } catch (Exception e) {
            Logger.error("hwo", "error : " + e);
        }
        return info;
    }


    @Override
    public Map<Integer, List<RecordInfo>> parseActionImages(String json) {
        json = unwrapJson(json);
        Map<Integer, List<RecordInfo>> info = null;
        try {
            JSONArray array = new JSONArray(json);
            int length = array.length();
            // Unlike parsePlan, an empty array skips the block and still returns null through
            // info.
            if (length > 0) {
                info = new HashMap<>();
                for (int i = 0; i < length; i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    if (jsonObject != null) {
                        // -1 marks a missing id so the check below can drop the entry.
                        int id = -1;
                        if (jsonObject.has("id")) {
                            id = jsonObject.getInt("id");
                        }
                        List<RecordInfo> uris = null;
                        if (jsonObject.has("uris")) {
                            uris = parseUris(jsonObject.getJSONArray("uris"));
                        }
                        // Entries are kept only with a non-negative id and at least one uri; e.g.
                        // {"id":3,"uris":[]} is dropped because parseUris returns null for an
                        // empty array. A repeated id overwrites the earlier entry.
                        if (id > -1
                                && uris != null
                                && !uris.isEmpty()) {
                            info.put(id, uris);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.error("hwo", "error : " + e);
        }
        return info;
    }

    private List<RecordInfo> parseUris(JSONArray array) {
        // A null array yields null without any parsing.
        if (array != null) {
            List<RecordInfo> uris = null;
            try {
                int length = array.length();
                if (length > 0) {
                    uris = new ArrayList<>(length);
                    for (int i = 0; i < length; i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        if (jsonObject != null) {
                            RecordInfo info = new RecordInfo();
                            // Each uri becomes the record's name and its speed becomes the
                            // record's time, read as a long.
                            if (jsonObject.has("uri")) {
                                info.setName(jsonObject.getString("uri"));
                            }
                            if (jsonObject.has("speed")) {
                                info.setTime(jsonObject.getLong("speed"));
                            }
                            uris.add(info);
                        }
                    }
                }
            } catch (Exception ignored) {
            }
            // An exception is swallowed above, so the list built so far is returned.
            return uris;
        }
        return null;
    }

    @Override
    public Map<Integer, ActionInfo> parseActionInfos(String json) {
        json = unwrapJson(json);
        Map<Integer, ActionInfo> actions = null;
        try {
            JSONArray array = new JSONArray(json);
            int length = array.length();
            if (length <= 0) {
                return null;
            }
            actions = new HashMap<>();
            for (int i = 0; i < length; i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                if (jsonObject != null) {
                    ActionInfo actionInfo = parseActionInfo(jsonObject);
                    if (actionInfo != null) {
                        // Actions are keyed by their parsed id; a later element with the same id
                        // replaces an earlier one.
                        actions.put(actionInfo.getId(), actionInfo);
                    }
                }
            }
        } catch (Exception e) {
            Logger.error("hwo", "error : " + e);
        }
        return actions;
    }

    private ActionInfo parseActionInfo(JSONObject jsonObject) {
        ActionInfo actionInfo = null;
        if (jsonObject != null) {
            try {
                // The object is created before any field is read, so an exception on a later field
                // returns it partly filled; e.g. a non-numeric speed leaves tips unset.
                actionInfo = new ActionInfo();
                if (jsonObject.has("unit")) {
                    actionInfo.setUnit(jsonObject.getString("unit"));
                }
                if (jsonObject.has("videoUrl")) {
                    actionInfo.setVideoUrl(jsonObject.getString("videoUrl"));
                }
                if (jsonObject.has("introduce")) {
                    String introduce = jsonObject.getString("introduce");
                    if (introduce != null) {
                        // The pattern matches a literal backslash followed by n, turning that
                        // two-character escape into a real line break, e.g. "Step 1\nStep 2"
                        // becomes two lines.
                        introduce = introduce.replaceAll("\\\\n", "\n");
                        // Likewise a backslash before an apostrophe is removed, leaving just the
                        // apostrophe.
                        introduce = introduce.replaceAll("\\\\'", "\'");
                    }
                    actionInfo.setIntroduce(introduce);
                }
                if (jsonObject.has("imagePath")) {
                    actionInfo.setImagePath(jsonObject.getString("imagePath"));
                }
                if (jsonObject.has("muscle")) {
                    actionInfo.setMuscle(jsonObject.getString("muscle"));
                }
                if (jsonObject.has("name")) {
                    actionInfo.setName(jsonObject.getString("name"));
                }
                if (jsonObject.has("alternation")) {
                    actionInfo.setAlternation(jsonObject.getBoolean("alternation"));
                }
                if (jsonObject.has("id")) {
                    actionInfo.setId(jsonObject.getInt("id"));
                }
                if (jsonObject.has("speed")) {
                    actionInfo.setSpeed(jsonObject.getInt("speed"));
                }
                if (jsonObject.has("tips")) {
                    // tips goes through the same read-as-text then re-parse route as exercise in
                    // parsePlan.
                    actionInfo.setTips(parseTips(jsonObject.getString("tips")));
                }


            } catch (Exception ignored) {
            }
        }
        return actionInfo;
    }

    /**
     * Builds Tip objects from text and type fields; an empty array or a parse error before the
     * first tip gives null, and a later error returns the tips built so far.
     */
    private List<ActionInfo.Tip> parseTips(String json) {
        List<ActionInfo.Tip> tips = null;
        try {
            JSONArray array = new JSONArray(json);
            int length = array.length();
            if (length > 0) {
                tips = new ArrayList<>(length);
                for (int i = 0; i < length; i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    if (jsonObject != null) {
                        ActionInfo.Tip tip = new ActionInfo.Tip();
                        if (jsonObject.has("text")) {
                            tip.setText(jsonObject.getString("text"));
                        }
                        if (jsonObject.has("type")) {
                            tip.setType(jsonObject.getString("type"));
                        }
                        tips.add(tip);
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return tips;
    }
}
