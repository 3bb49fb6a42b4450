/*
 * Implements each AdListener callback as an empty method, so a subclass can override only the
 * events it handles and ignore the rest.
 */
package com.ralveren.adsdk.listener;

public class AdListenerAdapter implements AdListener {
    @Override
    public void onAdShown(String slot, String adId, String payload) {
    }

    @Override
    public void onAdClosed(String slot, String adId, String payload) {
    }

    @Override
    public void onAdLoaded(String slot, String adId, String payload) {
    }

    @Override
    public void onAdFailed(String slot, String adId, String payload) {
    }

    @Override
    public void onClick(String slot, String adId, String payload) {
    }
}
