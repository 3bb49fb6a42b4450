/*
 * Keeps per-name progress counts as a JSON array of name/progress objects in one string
 * preference, and the last trained name in another preference. getProgressMap and getProgress read
 * the array into a map. saveProgress reads the array again, overwrites one entry and writes the
 * whole array back. clearProgress writes null to both preferences.
 */
package com.home.workout.util;

import android.content.Context;
import android.text.TextUtils;

import com.home.workout.log.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class TrainProgress {

    /**
     * 获取保存的训练进度
     * @return <形态名称,进度> Map
     */
    public static Map<String, Integer> getProgressMap(Context context) {
        // Stays null when the stored text does not parse as a JSON array. A failure later in the
        // loop returns the entries read up to that point.
        Map<String, Integer> progressMap = null;
        // 获取已经保存的值，JSONArray形式
        String json = AppUtils.getString(context, "train_progress_data", "[]");
        try {
            JSONArray array = new JSONArray(json);
            progressMap = new HashMap<>(array.length());
            JSONObject object;

            // name and progress live outside the loop, so an object missing either key reuses the
            // previous object's value. For example, [{"name":"a","progress":3},{"name":"b"}] maps
            // b to 3.
            String name = null;
            int progress = 0;
            for (int i = 0; i < array.length(); i++) {
                object = array.getJSONObject(i);
                if (object == null) continue;
                if (object.has("name")) name = object.getString("name");
                if (object.has("progress")) progress = object.getInt("progress");

                // Empty names are skipped, and a later duplicate name overwrites the earlier one.
                if (!TextUtils.isEmpty(name)) {
                    progressMap.put(name, progress);
                }
            }
        } catch (Exception e) {
            Logger.debug("hwo", "error : " + e);
        }

        return progressMap;
    }

    /**
     * 获取此形态已完成进度
     */
    public static int getProgress(Context context, String dayName) {
        // A store that cannot be read and an unknown name both give 0, so a new name starts at
        // zero progress.
        Map<String, Integer> pgMap = getProgressMap(context);
        if (pgMap == null) {
            return 0;
        } else if (pgMap.get(dayName) == null) {
            return 0;
        } else {
            return pgMap.get(dayName);
        }
    }

    /**
     * 保存此形态已完成进度
     */
    public static void saveProgress(Context context, String dayName, int doneCount) {
        // 将此形态名称写到本地
        setLastTrainDay(context, dayName);

        // 获取已经保存的值，JSONArray形式
        String json = AppUtils.getString(context, "train_progress_data", "[]");
        try {
            // If any step throws, the catch skips the final save: the stored array stays as it was
            // and the new count is dropped. The last-day name has already been written by then.
            JSONArray array = new JSONArray(json);

            // <形态名称,进度> Map
            Map<String, Integer> pgMap = new HashMap<>();
            JSONObject object;

            String name = null;
            int progress = 0;
            for (int i = 0; i < array.length(); i++) {
                object = array.getJSONObject(i);
                if (object == null) continue;
                if (object.has("name")) name = object.getString("name");
                if (object.has("progress")) progress = object.getInt("progress");

                if (!TextUtils.isEmpty(name)) {
                    pgMap.put(name, progress);
                }
            }
            // 更新此次的进度到pgMap，覆盖上次的进度
            if (pgMap != null) {
                // 更新
                pgMap.put(dayName, doneCount);

                // 重新保存
                JSONArray newArr = new JSONArray();
                // The array is rebuilt from the HashMap, so each name appears once, in hash order
                // rather than the stored order.
                Set<Map.Entry<String, Integer>> entrys = pgMap.entrySet();
                if (entrys != null) {
                    Iterator<Map.Entry<String, Integer>> iterator = entrys.iterator();
                    if (iterator != null) {
                        while (iterator.hasNext()) {
                            Map.Entry<String, Integer> entry = iterator.next();
                            if (entry == null) continue;
                            newArr.put(new JSONObject()
                                    .put("name", entry.getKey())
                                    .put("progress", entry.getValue()));
                        }
                    }
                }

                AppUtils.saveString(context, "train_progress_data", newArr.toString());
            }
        } catch (Exception e) {
            Logger.debug("hwo", "error : " + e);
        }
    }

    /** 设置上次训练的形态
     */
    public static void setLastTrainDay(Context context, String dayName) {
        AppUtils.saveString(context, "train_last_day", dayName);
    }

    /** 获取上次训练的形态
     */
    public static String getLastTrainDay(Context context) {
        return AppUtils.getString(context, "train_last_day", "1");
    }

    /**
     * 清除训练数据
     */
    public static void clearProgress(Context context) {
        // Afterwards getProgress gives 0 in every case. A "[]" default parses to no entries, and a
        // null or unparsable read leaves the map null.
        AppUtils.saveString(context, "train_last_day", null);
        AppUtils.saveString(context, "train_progress_data", null);
    }
}
