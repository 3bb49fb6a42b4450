/*
 * Loads workout plans, action images and action details from asset files on first request, parses
 * them with WorkoutJsonParser and keeps the results in memory until clear() drops them. A null or
 * empty result counts as not loaded, so each getter re-reads and re-parses its asset on every call
 * until parsing yields something non-empty.
 */
package com.home.workout.manager;

import android.content.Context;

import com.home.workout.info.ActionInfo;
import com.home.workout.info.PlanInfo;
import com.home.workout.info.RecordInfo;
import com.home.workout.log.Logger;
import com.home.workout.parser.WorkoutJsonParser;
import com.home.workout.parser.WorkoutParser;
import com.home.workout.util.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class WorkoutDataCache {
    /**
     * volatile lets the unlocked check in getInstance see a fully built instance published by
     * another thread.
     */
    private static volatile WorkoutDataCache instance;

    /**
     * Only "en" is listed, so an English locale matches the second branch in getActionsPath, e.g.
     * en and US give "en" rather than "en-US".
     */
    private static final List<String> supportedLanguages = new ArrayList<>();
    private Context appContext;
    private WorkoutParser parser;
    private List<PlanInfo> plans;
    private Map<Integer, List<RecordInfo>> actionImages;
    private Map<Integer, ActionInfo> actionInfos;

    static {
        supportedLanguages.add("en");
    }

    public static WorkoutDataCache getInstance(Context context) {
        if (instance == null) {
            initInstance(context);
        }
        return instance;
    }

    private static void initInstance(Context context) {
        synchronized (WorkoutDataCache.class) {
            if (instance == null) {
                instance = new WorkoutDataCache(context);
            }
        }
    }

    private WorkoutDataCache(Context context) {
        this.appContext = context.getApplicationContext();
        this.parser = new WorkoutJsonParser();
    }

    private String getActionsPath() {
        String lang = LocaleHelper.getInstance(appContext).getLanguage();
        String country = LocaleHelper.getInstance(appContext).getCountry();
        Logger.debug("hwo", "language : " + lang + " , country : " + country);

        // the resolved locale is not used; a single actions file is loaded
        String locale = null;
        if (supportedLanguages.contains(lang + "_" + country)) {
            locale = lang + "-" + country;
        } else if (supportedLanguages.contains(lang)) {
            locale = lang;
        }
        return String.format(Locale.getDefault(), "hw_all_actions/%s.json", "hw_action");
    }

    public void clear() {
        // Nulling the fields makes the next call to each getter reload its asset.
        plans = null;
        actionImages = null;
        actionInfos = null;
    }

    public List<PlanInfo> getPlan() {
        if (plans == null || plans.isEmpty()) {
            String json = AppUtils.readAssetFile(appContext, "hw_body/hw_plan.json");
            plans = parser.parsePlan(json);
        }
        return plans;
    }

    public Map<Integer, List<RecordInfo>> getActionImages() {
        if (actionImages == null || actionImages.isEmpty()) {
            String json = AppUtils.readAssetFile(appContext, "hw_action_imgs.json");
            actionImages = parser.parseActionImages(json);
        }
        return actionImages;
    }

    public Map<Integer, ActionInfo> getActionInfos() {

        if (actionInfos == null || actionInfos.isEmpty()) {
            String json = AppUtils.readAssetFile(appContext, getActionsPath());
            actionInfos = parser.parseActionInfos(json);
        }
        return actionInfos;
    }

    public int getVersion() {
        // Constant data version; nothing in this class changes it.
        return 1;
    }

}
