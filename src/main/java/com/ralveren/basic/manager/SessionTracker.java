/*
 * Records session start times in the default SharedPreferences.
 */
package com.ralveren.basic.manager;

import android.content.Context;

import com.ralveren.basic.util.PrefsHelper;

/**
 * start() stamps the start of this session; the stamp of the one before moves to
 * "pref_last_session_start".
 */
public class SessionTracker {
    private static SessionTracker sInstance;
    private Context appContext;

    private SessionTracker(Context context) {
        appContext = context.getApplicationContext();
    }

    public static synchronized SessionTracker getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SessionTracker(context);
        }
        return sInstance;
    }

    public void start() {
        // The old stamp must be read and copied before the new one overwrites it. On the first
        // start last is 0, so "pref_last_session_start" becomes 0.
        long last = PrefsHelper.getLong(appContext, "pref_session_start", 0L);
        PrefsHelper.putLong(appContext, "pref_last_session_start", last);
        PrefsHelper.putLong(appContext, "pref_session_start", System.currentTimeMillis());
    }
}
