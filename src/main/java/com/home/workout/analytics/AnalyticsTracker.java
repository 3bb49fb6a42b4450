/*
 * Forwards each analytics call to both UmengTracker and FirebaseLogger through one shared
 * instance. getInstance creates that instance lazily and replaces its stored Context on every
 * call, so the tracker always uses the Context passed most recently. init must run before any
 * trackEvent call, because FirebaseLogger gets its analytics handle only inside init.
 */
package com.home.workout.analytics;

import android.content.Context;

public class AnalyticsTracker {

    private Context context;

    private static AnalyticsTracker instance = null;

    private AnalyticsTracker() {
    }

    public static AnalyticsTracker getInstance(Context context) {
        // The unlocked null check skips synchronization on the common path, and createInstance
        // checks again while holding the class lock.
        if (instance == null) {
            createInstance();
        }
        instance.setContext(context);
        return instance;
    }

    private synchronized static void createInstance() {
        if (instance == null) {
            instance = new AnalyticsTracker();
        }
    }

    private void setContext(Context context) {
        this.context = context;
    }

    public void init() {
        UmengTracker.init(context);
        FirebaseLogger.init(context);
    }

    public void onResume() {
        UmengTracker.onResume(context);
    }

    public void onPause() {
        UmengTracker.onPause(context);
    }

    /**
     * 统计点击行为事件
     *
     * @param eventId 事件ID
     */
    public void trackEvent(String eventId) {
        UmengTracker.onEvent(context, eventId);
        FirebaseLogger.logEvent(eventId);
    }

    /**
     * 统计自定义事件发生次数及属性
     */
    public void trackEvent(String eventId, String label) {
        UmengTracker.onEvent(context, eventId, label);
        FirebaseLogger.logEventWithEntry(eventId, label);
    }

    /**
     * 统计自定义事件发生次数及属性
     */
    public void trackEvent(String eventId, String label, String value) {
        // Only value is sent to both trackers, as the Umeng label and as the Firebase entry_point;
        // label is not passed on.
        UmengTracker.onEvent(context, eventId, value);
        FirebaseLogger.logEventWithEntry(eventId, value);
    }
}
