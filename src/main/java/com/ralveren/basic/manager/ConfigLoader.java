/*
 * Keeps one shared instance whose load() only writes a debug log line. The Context given to
 * getInstance is not kept.
 */
package com.ralveren.basic.manager;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the SDK's config download from the maker's server: there is no server here, so
 * load() fetches nothing and the built-in behaviour stays.
 */
public class ConfigLoader {
    private static ConfigLoader sInstance;

    private ConfigLoader(Context context) {
    }

    public static synchronized ConfigLoader getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ConfigLoader(context);
        }
        return sInstance;
    }

    /**
     * Nothing is fetched or stored, so calling load any number of times changes no state.
     */
    public void load() {
        Log.d("basic", "config : no server, nothing loaded");
    }
}
