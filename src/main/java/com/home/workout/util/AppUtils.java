/*
 * Gathers small helpers used across the app: typed reads and writes of the default
 * SharedPreferences, unit conversions between kg and pounds and between cm and feet plus inches,
 * number parsing, time formatting, asset reading, sharing, package checks and the
 * notification-access prompt. All the preference helpers go through prefs(context). Writes use
 * apply(), so they return before the values reach disk.
 */
package com.home.workout.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.app.AlertDialog;

import com.home.workout.MyApplication;
import com.home.workout.log.Logger;
import com.home.workout.state.AppState;
import com.home.workout.widget.PermissionDialog;
import com.home.workout.widget.listener.OnDialogListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Settings live in the default SharedPreferences. Weights are stored in kg and heights in cm.
 */
public class AppUtils {

    private static final float POUNDS_PER_KG = 2.2046226f;
    private static final float CM_PER_INCH = 2.54f;

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        return prefs(context).getBoolean(key, def);
    }

    /**
     * Defaults to true: the units default to kg and cm.
     */
    public static boolean getBoolean(Context context, String key) {
        return getBoolean(context, key, true);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        // A missing key reads as 0.
        return prefs(context).getInt(key, 0);
    }

    public static void saveInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static long getLong(Context context, String key) {
        return prefs(context).getLong(key, 0);
    }

    public static void saveLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static String getString(Context context, String key) {
        return getString(context, key, null);
    }

    public static String getString(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    /**
     * A null value removes the key.
     */
    public static void saveString(Context context, String key, String value) {
        if (value == null) {
            prefs(context).edit().remove(key).apply();
        } else {
            prefs(context).edit().putString(key, value).apply();
        }
    }

    /**
     * Rounded to one decimal, as the weights are shown and stored.
     */
    public static float kgToPounds(float kg) {
        // Example: 70 kg × 2.2046226 = 154.32; ×10 gives 1543.2, which rounds to 1543; /10 gives
        // 154.3.
        return Math.round(kg * POUNDS_PER_KG * 10) / 10f;
    }

    public static float poundsToKg(float pounds) {
        // Example: 154.3 lb / 2.2046226 = 69.99; ×10 rounds to 700, giving 70.0 kg.
        return Math.round(pounds / POUNDS_PER_KG * 10) / 10f;
    }

    public static int feetInchesToCm(int feet, int inches) {
        // Example: 5 ft 10 in is 70 inches; × 2.54 = 177.8, which rounds to 178 cm.
        return Math.round((feet * 12 + inches) * CM_PER_INCH);
    }

    public static int cmToFeet(int cm) {
        // Rounds to whole inches before dividing, so this and cmToInchRemainder agree. Example:
        // 178 cm is 70.08 in, which rounds to 70, giving 5 ft and 10 in.
        return Math.round(cm / CM_PER_INCH) / 12;
    }

    public static int cmToInchRemainder(int cm) {
        return Math.round(cm / CM_PER_INCH) % 12;
    }

    public static boolean isNearlyEqual(float f1, float f2) {
        // Uses a fixed absolute tolerance, not one scaled to the size of the values.
        return Math.abs(f1 - f2) < 0.000001f;
    }

    /**
     * Accepts a comma as the decimal point; text that is not a number reads as 0.
     */
    public static float parseDecimal(String text) {
        try {
            // Example: " 1,5 " becomes "1.5" and parses to 1.5. A null text throws inside the try
            // and also gives 0.
            return Float.parseFloat(text.trim().replace(',', '.'));
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * "mm:ss".
     */
    public static String formatSeconds(int seconds) {
        // Example: 125 seconds is 2 min 5 s, shown as "02:05". Minutes are not capped at 59, so
        // 6000 seconds shows "100:00".
        int min = seconds / 60;
        int sec = seconds % 60;
        return (min < 10 ? "0" + min : "" + min) + ":" + (sec < 10 ? "0" + sec : "" + sec);
    }

    /**
     * The asset's text, or null when it can't be read.
     */
    public static String readAssetFile(Context context, String path) {
        try {
            InputStream in = context.getAssets().open(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int l;
            // read returns -1 at the end of the stream, which ends the loop. The whole file is
            // collected before decoding, so multi-byte UTF-8 characters are never split across
            // buffers.
            while ((l = in.read(buffer)) > 0) {
                out.write(buffer, 0, l);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (Exception e) {
            Logger.error("hwo", "error : " + e);
            return null;
        }
    }

    public static void shareText(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // Wrapping the send intent in a chooser makes the user pick the target app each time.
        context.startActivity(Intent.createChooser(intent, null));
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed, and
            // the catch turns that into false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            // Failure gives an empty name instead of null, so callers can append the result
            // directly.
            return "";
        }
    }

    public static boolean isDebugEnabled() {
        return AppState.debugEnabled;
    }

    /**
     * Whether a screen of the app is started.
     */
    public static boolean hasStartedActivity(MyApplication app) {
        return app != null && app.getActivityCount() > 0;
    }

    public static boolean isNotificationListenerEnabled(Context context) {
        // Checks whether this app's own package is among those granted notification access.
        return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
    }

    /**
     * OK opens the notification access settings for request code 10000; both buttons close.
     */
    public static void showNotificationListenerDialog(final Activity activity) {
        PermissionDialog dialog = new PermissionDialog(activity);
        dialog.setCallback(new OnDialogListener() {
            @Override
            public void onConfirm(AlertDialog dialog) {
                // The dialog is dismissed before the settings screen opens. The result comes back
                // to the activity's onActivityResult with request code 10000.
                dialog.dismiss();
                activity.startActivityForResult(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"), 10000);
            }

            @Override
            public void onCancel(AlertDialog dialog) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
