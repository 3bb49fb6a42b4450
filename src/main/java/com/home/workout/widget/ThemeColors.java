/*
 * Static accessors that return fixed ARGB color ints, built from RGB components or parsed from hex
 * strings.
 */
package com.home.workout.widget;

import android.graphics.Color;

public class ThemeColors {

    public static int getDarkColor() {
        return Color.rgb(75, 51, 51);
    }

    public static int getCyan() {
        return Color.parseColor("#63e7ef");
    }

    public static int getBlue() {
        return Color.parseColor("#4e97ea");
    }

    public static int getGreen() {
        return Color.parseColor("#4fd384");
    }

    public static int getYellow() {
        return Color.parseColor("#fed700");
    }

    public static int getOrange() {
        return Color.parseColor("#ffa200");
    }

    public static int getRed() {
        return Color.parseColor("#ee4b5e");
    }

    public static int getOlive() {
        return Color.rgb(148, 148, 76);
    }


    /**
     * Returns cyan, blue, green, yellow, orange and red, in that order, and leaves out the dark
     * and olive colors; a new array is built on each call, so callers may change it freely.
     */
    public static int[] getPalette() {
        return new int[] {
                getCyan(),
                getBlue(),
                getGreen(),
                getYellow(),
                getOrange(),
                getRed()
        };
    }
}
