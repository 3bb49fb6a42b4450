/*
 * Sets up attribution, analytics, BasicCore and an ad SDK once at process start, then watches the
 * lifecycle of every activity. onCreate runs the SDK setup first, then registers the lifecycle
 * callbacks, then publishes the static instance. The callbacks count started activities and pass
 * resume and pause events to the shared AnalyticsTracker. Install conversion data from AppsFlyer
 * is lowercased and compared with the values saved in preferences. Only changed values are stored
 * and reported, and for any non-null map both values are then handed to BasicCore.
 */
package com.home.workout;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.facebook.FacebookSdk;
import com.home.workout.analytics.AnalyticsTracker;
import com.home.workout.util.AppUtils;
import com.home.workout.util.NotificationHelper;
import com.home.workout.log.Logger;
import com.ralveren.adsdk.AdSdk;
import com.ralveren.basic.BasicCore;
import com.ralveren.basic.callback.Listener;

import java.util.Locale;
import java.util.Map;

import org.litepal.LitePalApplication;

public class MyApplication extends LitePalApplication implements Listener {
    /**
     * Assigned at the end of onCreate, so getInstance() returns null to any code that runs
     * earlier, including code called from initComponents.
     */
    private static MyApplication sInstance;
    /**
     * Raised on each onActivityStarted and lowered on each onActivityStopped, so it holds the
     * number of started activities. For example, opening A, then B, then backing out of B gives 1.
     */
    private int activityCount = 0;

    Application.ActivityLifecycleCallbacks lifecycleCallbacks = new ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            activityCount++;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Every activity's resume and pause go to the tracker, so each onResume is paired with
            // the later onPause of the same activity.
            AnalyticsTracker tracker = AnalyticsTracker.getInstance(activity);
            tracker.onResume();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            AnalyticsTracker tracker = AnalyticsTracker.getInstance(activity);
            tracker.onPause();
        }

        @Override
        public void onActivityStopped(Activity activity) {
            activityCount--;
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };


    @Override
    public void onCreate() {
        // The superclass's own setup runs before any SDK is initialised.
        super.onCreate();
        initComponents();
        registerActivityLifecycleCallbacks(lifecycleCallbacks);
        sInstance = this;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must run here, before onCreate, so classes in secondary dex files can load on Android
        // versions without native multidex.
        MultiDex.install(base);
    }

    public static MyApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // onTerminate is only called in emulated process environments, so on devices the callbacks
        // stay registered until the process dies.
        unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    @Override
    public void onCallback() {
        // Reached through the listener set in initThirdPartySdks; it uses the application context,
        // so it works even when no activity is started.
        NotificationHelper.notifyIfDue(getApplicationContext());
    }

    /**
     * AppsFlyer is set up first, then analytics, then BasicCore and the ad SDK. The AppsFlyer
     * listener later calls both the tracker and BasicCore when data arrives.
     */
    private void initComponents() {
        initAppsFlyer();
        initAnalytics();
        initThirdPartySdks();
    }

    public int getActivityCount() {
        return activityCount;
    }

    private void initAnalytics() {
        AnalyticsTracker tracker = AnalyticsTracker.getInstance(this);
        tracker.init();
    }

    private void initThirdPartySdks() {
        BasicCore.start(this);
        // Registering this object routes BasicCore callbacks to onCallback.
        BasicCore.setCallback(this);

        AdSdk.getInstance(this).init();

        Logger.verbose("hwo", "Facebook Version : " + FacebookSdk.getSdkVersion());
    }

    private void initAppsFlyer() {
        String afDevKey = "YOUR_APPSFLYER_DEV_KEY";
        // AppsFlyer is initialised and started only when the key is non-empty; otherwise no
        // conversion listener exists.
        if (!TextUtils.isEmpty(afDevKey)) {
            final Application app = this;
            AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
                @Override
                public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
                    if (conversionData == null) {
                        return;
                    }

                    String af_status = null;

                    // An absent key leaves the value null, which the isEmpty checks below handle
                    // like an empty string.
                    if (conversionData.containsKey("af_status")) {
                        af_status = conversionData.get("af_status");
                    }
                    String media_source = null;
                    if (conversionData.containsKey("media_source")) {
                        media_source = conversionData.get("media_source");
                    }

                    if (!TextUtils.isEmpty(af_status)) {
                        // Lowercasing before the comparison means that "Organic" and "organic"
                        // match, so a change of case alone is neither saved nor reported.
                        af_status = af_status.toLowerCase(Locale.getDefault());
                        //compare with the old value.
                        String old_af_status = AppUtils.getString(app, "sp_af_status");
                        // When nothing has been saved yet, the first non-empty value counts as a
                        // change, so it is stored and sent once.
                        if (!af_status.equals(old_af_status)) {
                            // store and report the changed attribution status.
                            AppUtils.saveString(app, "sp_af_status", af_status);
                            AnalyticsTracker.getInstance(app).trackEvent("af_status", "af_attribution", af_status);
                        }
                    }

                    if (!TextUtils.isEmpty(media_source)) {
                        media_source = media_source.toLowerCase(Locale.getDefault());
                        //compare with the old value.
                        String old_media_source = AppUtils.getString(app, "sp_media_source");
                        if (!media_source.equals(old_media_source)) {
                            // store and report the changed media source.
                            AppUtils.saveString(app, "sp_media_source", media_source);
                            AnalyticsTracker.getInstance(app).trackEvent("af_media_source", "af_attribution", media_source);
                        }
                    }

                    // Either value may be null here when it was absent or empty in the map.
                    Logger.verbose("hwo", "status : " + af_status + " , ms : " + media_source);
                    // Runs for every non-null map; a null status or media source leaves the stored
                    // one as it is.
                    BasicCore.saveAttribution(app, af_status, media_source);
                }

                @Override
                public void onInstallConversionFailure(String s) {
                }


                @Override
                public void onAppOpenAttribution(Map<String, String> map) {
                }

                @Override
                public void onAttributionFailure(String s) {
                }
            };
            // init registers the key and the conversion listener on the singleton before
            // startTracking is called on it.
            AppsFlyerLib.getInstance().init(afDevKey, conversionListener, getApplicationContext());
            AppsFlyerLib.getInstance().startTracking(this);
        }
    }

}
