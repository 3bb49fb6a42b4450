/*
 * Wraps android.util.Log for debug, verbose and error messages, logging only when Log.isLoggable
 * allows the tag at that level. Each message is prefixed with the calling class, method and line,
 * read from the current thread's stack trace. Tags are cut to 23 characters before the check,
 * because Log.isLoggable rejects longer tags on some Android versions.
 */
package com.home.workout.log;

import android.annotation.SuppressLint;
import android.util.Log;

import java.util.Locale;

public class Logger {

    private static boolean isLoggable(String tag, int level) {
        return Log.isLoggable(tag, level);
    }

    public static void debug(String tagName, String message) {
        final String tag = truncateTag(tagName);
        if (isLoggable(tag, Log.DEBUG)) {
            final String loc = callerLocation();
            Log.d(useCustomTag() ? tag : callerClassName(), loc + message);
        }
    }

    public static void verbose(String tagName, String message) {
        final String tag = truncateTag(tagName);
        if (isLoggable(tag, Log.VERBOSE)) {
            final String loc = callerLocation();
            Log.v(useCustomTag() ? tag : callerClassName(), loc + message);
        }
    }

    public static void error(String tagName, String message) {
        final String tag = truncateTag(tagName);
        if (isLoggable(tag, Log.ERROR)) {
            final String loc = callerLocation();
            Log.e(useCustomTag() ? tag : callerClassName(), loc + message);
        }
    }

    /**
     * A null tag stays null; longer tags keep only their first 23 characters.
     */
    private static String truncateTag(String tag) {
        String loggable = null;
        if (tag != null) {
            loggable = tag;
            if (loggable.length() > 23) {
                loggable = loggable.substring(0, 23);
            }
        }
        return loggable;
    }

    /**
     * Always true, so the truncated tag is used and callerClassName is never reached from the
     * logging methods.
     */
    private static boolean useCustomTag() {
        return true;
    }

    /**
     * Frame 4 is taken as the code that called debug, verbose or error, counting the stack-lookup
     * frames and the frames of this class above it; adding another wrapper layer would shift it.
     * The result looks like "BmiFragment.onClick : 42 ---> ".
     */
    @SuppressLint("DefaultLocale")
    private static String callerLocation() {
        String loc = null;
        final StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        if (stack != null && stack.length >= 4) {
            final String method = stack[4].getMethodName();
            final int line = stack[4].getLineNumber();
            loc = String.format(Locale.CHINESE, "%s.%s : %d ---> ",
                    outerCallerClassName(),
                    method, line
            );
        }
        return loc;
    }

    /**
     * Reduces the caller's class name to its simple outer name:
     * "com.home.workout.fragment.BmiFragment$3" becomes "BmiFragment".
     */
    private static String callerClassName() {
        String output = null;
        final StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        if (stack != null && stack.length >= 4) {
            String caller = stack[4].getClassName();
            if (caller == null) {
                output = null;
            } else {
                output = caller;
                final int dot = output.lastIndexOf(".");
                if (dot != -1) output = output.substring(dot + 1);
                // strip off inner class (if present)
                int dollar = output.indexOf('$');
                if (dollar != -1) output = output.substring(0, dollar);
            }
        }
        return output;
    }

    /**
     * Reads frame 5 because it is called from inside callerLocation, one level deeper, so this
     * frame is the same caller that callerLocation sees at frame 4.
     */
    private static String outerCallerClassName() {
        String output = null;
        final StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        if (stack != null && stack.length >= 4) {
            String caller = stack[5].getClassName();
            if (caller == null) {
                output = null;
            } else {
                output = caller;
                final int dot = output.lastIndexOf(".");
                if (dot != -1) output = output.substring(dot + 1);
                // strip off inner class (if present)
                int dollar = output.indexOf('$');
                if (dollar != -1) output = output.substring(0, dollar);
            }
        }
        return output;
    }
}
