/*
 * Process-wide static state: a debug flag and today's calorie and second totals, starting at false
 * and 0.
 */
package com.home.workout.state;

/**
 * App运行状态.
 */
public class AppState {

    public static boolean debugEnabled = false;

    public static int todayCalories = 0;

    public static int todaySeconds = 0;

}
