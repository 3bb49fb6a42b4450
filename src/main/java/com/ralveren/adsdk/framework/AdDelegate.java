/*
 * Defines a base of ad hooks for configuration, extras, a listener, activity binding, attaching
 * and detaching views and containers, and lifecycle callbacks, and every one of them is empty
 * here. The three queries return false, so an instance whose methods are not overridden is never
 * loaded, never showable and never showing.
 */
package com.ralveren.adsdk.framework;

import android.app.Activity;
import android.view.ViewGroup;

import com.ralveren.adsdk.AdParams;
import com.ralveren.adsdk.AdConfig;
import com.ralveren.adsdk.listener.AdListener;

import java.util.Map;

public class AdDelegate {
    public void onCreate() {
    }

    public void loadConfig(AdConfig adConfig) {
    }

    public void setExtras(Map<String, String> extras) {
    }

    public boolean canShow(AdConfig adConfig) {
        return false;
    }

    public void setListener(AdListener adListener) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void bindActivity(Activity runningActivity) {
    }

    public void onResume() {
    }

    public boolean isShowing() {
        return false;
    }

    public void attachAdView(AdParams adParams) {
    }

    public void attachContainer(ViewGroup container) {
    }

    public void detachAdView(AdParams adParams) {
    }

    public void detachContainer(ViewGroup container) {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
