package com.ralveren.adsdk.listener;

/**
 * Callbacks for ad events; each passes the ad slot, ad id and a payload string.
 */
public interface AdListener {
    void onAdShown(String slot, String adId, String payload);
    void onAdClosed(String slot, String adId, String payload);
    void onAdLoaded(String slot, String adId, String payload);
    void onAdFailed(String slot, String adId, String payload);
    void onClick(String slot, String adId, String payload);
}
