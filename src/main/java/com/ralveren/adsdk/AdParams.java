package com.ralveren.adsdk;

/**
 * What AdDelegate.attachAdView and detachAdView are given. It carries nothing yet.
 */
public class AdParams {
}
