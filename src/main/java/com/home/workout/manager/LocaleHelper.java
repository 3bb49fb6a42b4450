/*
 * Hands out one shared LocaleHelper that reports the language and country codes of the app's
 * current resource configuration; both getters go through resolveLocale and yield null when no
 * locale could be read.
 */
package com.home.workout.manager;

import android.content.Context;
import android.os.Build;

import java.util.Locale;

public class LocaleHelper {
    private static LocaleHelper instance;

    private Context appContext;

    public static LocaleHelper getInstance(Context context) {
        if (instance == null) {
            initInstance(context);
        }
        return instance;
    }

    private static void initInstance(Context context) {
        synchronized (LocaleHelper.class) {
            if (instance == null) {
                instance = new LocaleHelper(context);
            }
        }
    }

    private LocaleHelper(Context context) {
        this.appContext = context.getApplicationContext();
    }

    public String getCountry() {
        Locale locale = resolveLocale();
        return locale != null ? locale.getCountry() : null;
    }

    public String getLanguage() {
        Locale locale = resolveLocale();
        return locale != null ? locale.getLanguage() : null;
    }

    private Locale resolveLocale() {
        Locale locale = null;
        try {
            // From API 24 the configuration holds a locale list, and entry 0 is the top
            // preference; older releases expose a single locale field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {// Android N
                locale = appContext.getResources().getConfiguration().getLocales().get(0);
            } else {
                locale = appContext.getResources().getConfiguration().locale;
            }
        } catch (Exception ex) {
        }
        // Any failure is swallowed, so callers get null rather than an exception.
        return locale;
    }
}
