package com.home.workout.state;

/**
 * App运行状态.
 */
public class AppState {

    /**
     * Process-wide static fields; values persist until the process restarts.
     */
    public static boolean enabled = false;

    public static int count = 0;

    public static int index = 0;

}
