/*
 * Counts app starts in the default SharedPreferences under "pref_start_count".
 */
package com.ralveren.basic.manager;

import android.content.Context;

import com.ralveren.basic.util.PrefsHelper;

/**
 * Keeps the basic SDK's own counts. init() counts this start of the app.
 */
public class EventStore {
    private static EventStore sInstance;
    private Context appContext;

    private EventStore(Context context) {
        appContext = context.getApplicationContext();
    }

    public static synchronized EventStore getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new EventStore(context);
        }
        return sInstance;
    }

    public void init() {
        // A missing count reads as 0, so the first init stores 1 and each later call adds 1.
        // ReportSender.send reads the same key.
        long count = PrefsHelper.getLong(appContext, "pref_start_count", 0L);
        PrefsHelper.putLong(appContext, "pref_start_count", count + 1);
    }
}
