/*
 * Logs a one-line summary of values saved by other classes, then records the time it did so.
 */
package com.ralveren.basic.manager;

import android.content.Context;
import android.util.Log;

import com.ralveren.basic.util.PrefsHelper;

/**
 * Stand-in for the report to the maker's server: there is no server here, so send() writes the
 * report (attribution, first start, start count) to the log and marks it sent.
 */
public class ReportSender {
    private static ReportSender sInstance;
    private Context appContext;

    private ReportSender(Context context) {
        appContext = context.getApplicationContext();
    }

    public static synchronized ReportSender getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ReportSender(context);
        }
        return sInstance;
    }

    public void send() {
        // Missing strings print as "null" and missing longs print as 0.
        Log.d("basic", "report : status " + PrefsHelper.getString(appContext, "af_status")
                + ", media " + PrefsHelper.getString(appContext, "af_media_source")
                + ", first start " + PrefsHelper.getLong(appContext, "pref_first_start", 0L)
                + ", starts " + PrefsHelper.getLong(appContext, "pref_start_count", 0L));
        // PrefsHelper.isReported checks for a non-zero time here, so it returns true after one
        // send. The stamp is written even though the report goes only to the log.
        PrefsHelper.putLong(appContext, "pref_report_time", System.currentTimeMillis());
    }
}
