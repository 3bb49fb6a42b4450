/*
 * Wraps android.util.Log with four static methods, one per level. Each shortens an over-long tag
 * and asks Log.isLoggable whether that level is enabled for the tag. Only then does it walk the
 * current thread's stack to prefix the message with the calling class, method and line. The
 * helpers rely on fixed stack depths, so they give the right frame only when called from the
 * public methods as they stand.
 */
package com.ralveren.adsdk.log;

import android.annotation.SuppressLint;
import android.util.Log;

import java.util.Locale;

public class AdLogger {
    /**
     * By default Log.isLoggable lets through only INFO and above, so debug and verbose output
     * appears only after the tag's level is lowered through system properties.
     */
    private static boolean isLoggable(String tag, @SuppressWarnings("SameParameterValue") int level) {
        return Log.isLoggable(tag, level);
    }

    public static void debug(String tag, String message) {
        // The tag is shortened before the isLoggable check because that check can throw on tags
        // longer than 23 characters.
        tag = truncateTag(tag);
        if (isLoggable(tag, Log.DEBUG)) {
            String locationPrefix = buildCallerPrefix();
            if (useCustomTag()) {
                Log.d(tag, locationPrefix + message);
            } else {
                Log.d(getCallerClassName(), locationPrefix + message);
            }
        }
    }

    public static void verbose(String tag, String message) {
        tag = truncateTag(tag);
        if (isLoggable(tag, Log.VERBOSE)) {
            String locationPrefix = buildCallerPrefix();
            if (useCustomTag()) {
                Log.v(tag, locationPrefix + message);
            } else {
                Log.v(getCallerClassName(), locationPrefix + message);
            }
        }
    }

    public static void error(String tag, String message) {
        tag = truncateTag(tag);
        if (isLoggable(tag, Log.ERROR)) {
            String locationPrefix = buildCallerPrefix();
            if (useCustomTag()) {
                Log.e(tag, locationPrefix + message);
            } else {
                Log.e(getCallerClassName(), locationPrefix + message);
            }
        }
    }

    public static void errorWithThrowable(String tag, String message, Throwable throwable) {
        tag = truncateTag(tag);
        if (isLoggable(tag, Log.ERROR)) {
            String locationPrefix = buildCallerPrefix();
            if (useCustomTag()) {
                Log.e(tag, locationPrefix + message, throwable);
            } else {
                Log.e(getCallerClassName(), locationPrefix + message, throwable);
            }
        }
    }

    /**
     * Returns true, so each public method logs under the given tag, or under the fixed tag if it
     * was shortened.
     */
    private static boolean useCustomTag() {
        return true;
    }

    private static String truncateTag(String tag) {
        // A null tag, or one of 23 characters or fewer, passes through unchanged; a tag of 24
        // characters already maps to the fixed one.
        if (tag != null && tag.length() > 23) {
            // Tags longer than 23 characters are replaced by a fixed tag.
            return "adlib";
        }

        return tag;
    }
    @SuppressLint("DefaultLocale")
    private static String buildCallerPrefix() {
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        String caller = null;
        if (stack != null && stack.length >= 4) {
            // Index 4 is the frame that called the public logging method.
            String methodName = stack[4].getMethodName();
            int lineNumber = stack[4].getLineNumber();
            caller = String.format("%s.%s : %d ---> ", getOuterCallerClassName(), methodName, lineNumber, Locale.CHINESE);
        }
        return caller;
    }

    private static String getCallerClassName() {
        String caller = null;
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        if (stack != null && stack.length >= 4) {
            String className = stack[4].getClassName();
            if (className == null) {
                return null;
            }

            // Strips the package and any nested-class suffix, so a.b.Outer$Inner$1 becomes
            // Outer$Inner$1 and then Outer, and inner and anonymous classes log under their
            // outermost class.
            String simpleName = className;
            int last = className.lastIndexOf(".");
            if (last != -1) {
                simpleName = simpleName.substring(last + 1);
            }
            int firstSignIndex = simpleName.indexOf('$');
            if (firstSignIndex != -1) {
                simpleName = simpleName.substring(0, firstSignIndex);
            }
            caller = simpleName;
        }
        return caller;
    }

    private static String getOuterCallerClassName() {
        String caller = null;
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        if (stack != null && stack.length >= 4) {
            // Uses index 5 rather than 4 because this helper runs one frame deeper, called from
            // buildCallerPrefix, so it reaches the same caller frame that supplies the method name
            // and line.
            String className = stack[5].getClassName();
            if (className == null) {
                return null;
            }

            String simpleName = className;
            int last = className.lastIndexOf(".");
            if (last != -1) {
                simpleName = simpleName.substring(last + 1);
            }
            int firstSignIndex = simpleName.indexOf('$');
            if (firstSignIndex != -1) {
                simpleName = simpleName.substring(0, firstSignIndex);
            }
            caller = simpleName;
        }
        return caller;
    }
}
