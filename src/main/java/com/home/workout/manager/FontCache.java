/*
 * Lazily creates one shared FontCache bound to the application context, and loads the countdown
 * typeface from assets on the first getTypeface call, handing back that same Typeface object on
 * later calls.
 */
package com.home.workout.manager;

import android.content.Context;
import android.graphics.Typeface;

public class FontCache {
    private static FontCache instance;

    private Context appContext;
    private Typeface typeface = null;

    public static FontCache getInstance(Context context) {
        if (instance == null) {
            initInstance(context);
        }
        return instance;
    }

    private static void initInstance(Context context) {
        // Re-checking inside the lock stops two racing first callers from each building an
        // instance.
        synchronized (FontCache.class) {
            if (instance == null) {
                instance = new FontCache(context);
            }
        }
    }

    private FontCache(Context context) {
        this.appContext = context.getApplicationContext();
    }

    public Typeface getTypeface() {
        if (typeface == null) {
            typeface = Typeface.createFromAsset(appContext.getAssets(), "hw_fonts/countdown.ttf");
        }
        return typeface;
    }

}
