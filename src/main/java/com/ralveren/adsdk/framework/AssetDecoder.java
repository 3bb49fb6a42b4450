/*
 * Returns the given text unchanged and does not use the key argument.
 */
package com.ralveren.adsdk.framework;

/**
 * Stand-in for the SDK's decoder of shipped assets: in the maker's build decode(key, text) decrypts
 * text with a hidden key. No decoder is written here; the assets are plain, so the text comes
 * back as it was given.
 */
public class AssetDecoder {
    public static String decode(String key, String text) {
        return text;
    }
}
