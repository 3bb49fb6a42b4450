/*
 * Decides whether the app has a visible activity by counting activity starts and stops. One shared
 * instance keeps the application context from the first getInstance call. After that, register
 * must be called, and it hooks the lifecycle callbacks only when that context is an Application.
 * isInForeground reads the count, so it stays false until registration has happened and an
 * activity has started.
 */
package com.ralveren.adsdk.framework;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.concurrent.atomic.AtomicInteger;

public class ForegroundTracker implements Application.ActivityLifecycleCallbacks {
    private static ForegroundTracker sInstance;
    private Context appContext;
    /**
     * Holds the number of started activities minus stopped ones; for example, two starts and one
     * stop leave 1.
     */
    private AtomicInteger startedCount = new AtomicInteger(0);

    private ForegroundTracker(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
        }
    }

    /**
     * Later calls return the existing instance and ignore their context. A null first context
     * leaves appContext null, so register then does nothing.
     */
    public static ForegroundTracker getInstance(Context context) {
        synchronized (ForegroundTracker.class) {
            if (sInstance == null) {
                ensureInstance(context);
            }
        }
        return sInstance;
    }

    private static void ensureInstance(Context context) {
        synchronized (ForegroundTracker.class) {
            if (sInstance == null) {
                sInstance = new ForegroundTracker(context);
            }
        }
    }

    public void register() {
        try {
            if (appContext instanceof Application) {
                Application app = (Application) appContext;
                app.registerActivityLifecycleCallbacks(this);
            }
        } catch (Exception | Error ignored) {
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (startedCount != null) {
            startedCount.incrementAndGet();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedCount != null) {
            startedCount.decrementAndGet();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    public boolean isInForeground() {
        return startedCount != null && startedCount.get() > 0;
    }
}
