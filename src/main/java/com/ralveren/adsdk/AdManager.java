/*
 * Gives the app's screens their ad calls on one shared instance, and every call funnels into one
 * of three behaviours. Each load overload ends in loadAd(slot, listener), which logs and reports
 * onAdFailed. Every readiness check ends in isAdLoaded, which returns false. Every show overload
 * ends in showAd(slot), which only logs. The Context, AdConfig and ViewGroup arguments are
 * accepted but not used.
 */
package com.ralveren.adsdk;

import android.content.Context;
import android.view.ViewGroup;

import com.ralveren.adsdk.listener.AdListener;
import com.ralveren.adsdk.log.AdLogger;

/**
 * Stand-in for the ad network: there is none here, so no ad ever loads and nothing is shown.
 * Every load reports onAdFailed to its listener; the checks say no ad is ready, and the show,
 * pause and resume calls only log. The slot names are the placements the app's screens pass.
 */
public class AdManager {
    private static AdManager sInstance;

    private AdManager() {
    }

    /**
     * The context is ignored, and all callers share one instance.
     */
    public static synchronized AdManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AdManager();
        }
        return sInstance;
    }

    public static AdManager get(Context context) {
        return getInstance(context);
    }

    public void loadAd(String slot, AdConfig adConfig, AdListener listener) {
        loadAd(slot, listener);
    }

    public void loadAd(String slot, AdListener listener) {
        AdLogger.debug("adlib", "load " + slot + " : no ad network");
        if (listener != null) {
            // The failure is reported synchronously, before loadAd returns, so a listener must be
            // ready to handle it during the call.
            listener.onAdFailed(slot, "", "no ad network");
        }
    }

    public void preloadAd(String slot) {
        // No listener is passed, so the failure is only logged.
        loadAd(slot, null);
    }

    public void logEvent(String slot) {
        // Runs a preload of the slot, which only writes a log line.
        preloadAd(slot);
    }

    public boolean isAdLoaded(String slot) {
        // Always false, so any branch that waits for a ready ad never shows one.
        return false;
    }

    public boolean hasAd(String slot) {
        return isAdLoaded(slot);
    }

    public boolean isAdReady(String slot) {
        return isAdLoaded(slot);
    }

    public void showAd(String slot) {
        AdLogger.debug("adlib", "show " + slot + " : no ad loaded");
    }

    public void showFullScreenAd(String slot) {
        showAd(slot);
    }

    public void showInterstitial(String slot) {
        showAd(slot);
    }

    public void showAd(String slot, ViewGroup container) {
        showAd(slot);
    }

    public void showNativeAd(String slot, ViewGroup container) {
        showAd(slot, container);
    }

    public void showBanner(String slot, ViewGroup container) {
        showAd(slot, container);
    }

    public void pauseAd(String slot) {
        AdLogger.debug("adlib", "pause " + slot);
    }

    public void pause(String slot) {
        pauseAd(slot);
    }

    public void resumeAd(String slot) {
        AdLogger.debug("adlib", "resume " + slot);
    }

    public void resume(String slot) {
        resumeAd(slot);
    }
}
