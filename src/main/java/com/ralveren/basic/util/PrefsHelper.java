/*
 * Wraps the default SharedPreferences with typed get and put calls, plus two flags built on them.
 * Writes use apply(), so they return before reaching disk. This is the same file AppUtils uses, so
 * keys must not clash.
 */
package com.ralveren.basic.util;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

/**
 * The basic SDK's values, kept in the default SharedPreferences.
 */
public class PrefsHelper {

    public static void putString(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        // A missing key reads as null.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
    }

    public static void putLong(Context context, String key, long value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(key, value).apply();
    }

    public static long getLong(Context context, String key, long def) {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(key, def);
    }

    /**
     * There is something to report once an attribution status has been saved.
     */
    public static boolean isReportEnabled(Context context) {
        // TextUtils.isEmpty is true for null and for a zero-length string, so either one counts as
        // no status.
        return !TextUtils.isEmpty(getString(context, "af_status"));
    }

    /**
     * True once ReportSender has sent the report.
     */
    public static boolean isReported(Context context) {
        // ReportSender.send stamps the current time here. A missing key reads as 0 and counts as
        // not reported.
        return getLong(context, "pref_report_time", 0L) > 0L;
    }
}
