/*
 * Static helpers that turn bytes or strings into a lowercase hex digest, read and write strings
 * and longs in the app's default shared preferences, read an asset into a string, report app and
 * device state (foreground, screen, keyguard), and look up the app's version code. Most public
 * methods delegate to a more general one: the hash methods funnel into digestToHex, the getPref
 * methods into their *Default forms, readAsset into readStream, and getVersionCode into
 * getPackageInfo. Failures are logged under the "adlib" tag and turned into fallback values ("",
 * null, false, -1) rather than thrown, except in isScreenOn and isKeyguardLocked.
 */
package com.ralveren.adsdk.util;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.PowerManager;
import android.preference.PreferenceManager;

import com.ralveren.adsdk.log.AdLogger;

import java.io.InputStream;
import java.security.MessageDigest;

public class AppUtils {

    /**
     * Hashes the given bytes and returns the digest as a lowercase hex string, or "" if the digest is unavailable.
     */
    public static String digestToHex(final byte[] data) {
        MessageDigest digester;
        try {
            // The algorithm name given here decides which digest is used; if the lookup throws,
            // the method logs and returns early, so callers never see the exception.
            digester = MessageDigest.getInstance("");
        } catch (final Exception e) {
            AdLogger.error("adlib", "error : " + e);
            return "";
        }
        byte[] digest = digester.digest(data);
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < digest.length; i++) {
            // Masks off sign extension, so byte 0xff becomes 255 instead of -1, which
            // Integer.toHexString would print as "ffffffff".
            int x = digest[i] & 0xff;
            // Pads single-digit values: 0x0a gives "0" then "a", i.e. "0a", so every byte yields
            // exactly two characters and the result is twice the digest length.
            if (x < 0x10) {
                buf.append("0");
            }
            buf.append(Integer.toHexString(x));
        }

        return buf.toString();
    }


    public static String hashString(final String in) {
        // Hashes the UTF-8 encoding, so the same text gives the same hex on any platform default
        // charset.
        return hashStringWithCharset(in, "utf-8");
    }


    public static String hashStringWithCharset(final String in, String charset) {

        // An unknown charset name throws UnsupportedEncodingException and a null input throws
        // NullPointerException; both are caught, logged and mapped to "".
        try {
            return digestToHex(in.getBytes(charset));
        } catch (final Exception e) {
            AdLogger.error("adlib", "error : " + e);
        }
        return "";
    }


    public static String getPrefString(Context context, String key) {
        // Returns null when the key is absent; SharedPreferences throws ClassCastException if the
        // key holds a non-String value.
        return getPrefStringDefault(context, key, null);
    }


    public static String getPrefStringDefault(Context context, String key, String def) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, def);
    }


    public static void putPrefLong(Context context, String key, long value) {
        // apply() updates the in-memory preferences at once, so a following getPrefLong sees the
        // value, while the disk write happens asynchronously.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(key, value).apply();
    }


    public static long getPrefLong(Context context, String key) {
        // An absent key reads as 0, so a stored 0 and a missing entry look the same.
        return getPrefLongDefault(context, key, 0);
    }


    public static long getPrefLongDefault(Context context, String key, long def) {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(key, def);
    }

    /**
     * Returns null for a null stream or any read error. Chunks of up to 1024 bytes are each
     * decoded with the platform default charset, and the loop stops when read returns 0 or -1.
     */
    private static String readStream(InputStream in) {
        String data = null;
        try {
            if (in != null) {
                final StringBuilder sb = new StringBuilder();
                final byte[] buffer = new byte[1024];

                int l;
                while ((l = in.read(buffer)) > 0) {
                    sb.append(new String(buffer, 0, l));
                }
                in.close();
                data = sb.toString();
            }
        } catch (final Exception e) {
            AdLogger.error("adlib", "error : " + e);
        }

        return data;
    }


    /**
     * Any failure to open the asset, such as a missing path, is swallowed without logging and
     * yields null.
     */
    public static String readAsset(Context context, String path) {
        String str = null;
        try {
            str = readStream(context.getAssets().open(path));
        } catch (Exception e) {
        }
        return str;
    }


    /**
     * Compares the package of the top activity in the most recent running task with this app's
     * package. An empty task list, a null manager or a security error all end in the catch block
     * and give false.
     */
    public static boolean isAppForeground(Context context) {

        boolean isForeground = false;
        try {
            String pkn = context.getPackageName();
            ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE); // 获取应用程序管理器

            String pn = mActivityManager.getRunningTasks(1).get(0).topActivity.getPackageName();
            if (pn != null && pn.equals(pkn)) {
                isForeground = true;
            }
        } catch (final Exception e) {
            AdLogger.error("adlib", "error : " + e);
        }

        return isForeground;
    }


    public static boolean isScreenOn(Context context) {

        PowerManager mPowerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

        // Unlike the other queries, this method has no try block, so an exception from the service
        // lookup or call reaches the caller.
        return mPowerManager.isScreenOn();
    }


    public static boolean isKeyguardLocked(Context context) {

        KeyguardManager mKeyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);

        // Returns true while the keyguard restricts input; any exception propagates to the caller.
        return mKeyguardManager.inKeyguardRestrictedInputMode();
    }


    public static int getVersionCode(Context context) {
        // -1 means the version could not be read; when getPackageInfo returns null, the
        // dereference throws and is caught here.
        int version = -1;
        try {
            PackageInfo pi = getPackageInfo(context);
            version = pi.versionCode;
        } catch (Exception e) {
            AdLogger.error("adlib", "error : " + e);
        }
        return version;
    }


    /**
     * Returns null after logging if the package manager lookup fails, so callers must null-check.
     */
    private static PackageInfo getPackageInfo(Context context) {
        PackageInfo pi = null;
        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
        } catch (Exception e) {
            AdLogger.error("adlib", "error : " + e);
        }
        return pi;
    }


    private static char[] EMPTY_CHARS = {};
}
