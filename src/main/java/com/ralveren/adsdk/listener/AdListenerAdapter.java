package com.ralveren.adsdk.listener;

/**
 * Empty implementation of every callback, so a subclass overrides only the events it handles.
 */
public class AdListenerAdapter implements AdListener {
    @Override
    public void onAdShown(String adType, String adId, String payload) {
    }

    @Override
    public void onAdClosed(String adType, String adId, String payload) {
    }

    @Override
    public void onAdLoaded(String adType, String adId, String payload) {
    }

    @Override
    public void onAdFailed(String adType, String adId, String payload) {
    }

    @Override
    public void onClick(String adType, String adId, String payload) {
    }
}
