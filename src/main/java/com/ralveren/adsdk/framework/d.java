package com.ralveren.adsdk.framework;

/**
 * Stand-in for the SDK's decoder of shipped assets: in the maker's build a(key, text) decrypts
 * text with a hidden key. No decoder is written here; the assets are plain, so the text comes
 * back as it was given.
 */
public class d {
    public static String a(String key, String text) {
        return text;
    }
}
