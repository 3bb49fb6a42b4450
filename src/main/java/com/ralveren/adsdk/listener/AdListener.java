package com.ralveren.adsdk.listener;

/**
 * Callbacks for ad events; each passes the ad type, ad id and a payload string.
 */
public interface AdListener {
    void onAdShown(String adType, String adId, String payload);
    void onAdClosed(String adType, String adId, String payload);
    void onAdLoaded(String adType, String adId, String payload);
    void onAdFailed(String adType, String adId, String payload);
    void onClick(String adType, String adId, String payload);
}
