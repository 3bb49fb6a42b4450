/*
 * Keeps one SDK instance that holds the application context and starts activity tracking on init.
 */
package com.ralveren.adsdk;

import android.content.Context;

import com.ralveren.adsdk.framework.ForegroundTracker;

/**
 * Entry point of the ad SDK. init() starts its ForegroundTracker, which counts the app's started
 * activities from then on.
 */
public class AdSdk {
    private static AdSdk sInstance;
    private Context appContext;

    private AdSdk(Context context) {
        // Storing the application context, not the caller's, avoids keeping an activity passed to
        // getInstance. Only the first caller's context is used.
        appContext = context.getApplicationContext();
    }

    public static synchronized AdSdk getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AdSdk(context);
        }
        return sInstance;
    }

    /**
     * Call this once, from Application.onCreate: each call registers the tracker again.
     */
    public void init() {
        ForegroundTracker.getInstance(appContext).register();
    }
}
