/*
 * Logs events to Firebase Analytics through a static handle that init sets. Each log call wraps
 * one string in a Bundle under the key entry_point: logEvent uses the event name itself, and
 * logEventWithEntry uses the given entry.
 */
package com.home.workout.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseLogger {

    private static FirebaseAnalytics analytics;

    public static void init(Context context) {
        analytics = FirebaseAnalytics.getInstance(context);
    }

    public static void logEvent(String event) {
        Bundle params = new Bundle();
        params.putString("entry_point", event);
        analytics.logEvent(event, params);
    }

    public static void logEventWithEntry(String event, String entry) {
        Bundle params = new Bundle();
        params.putString("entry_point", entry);
        analytics.logEvent(event, params);
    }
}
