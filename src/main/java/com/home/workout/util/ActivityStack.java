/*
 * Keeps one shared stack of Activity references that screens add and remove themselves.
 */
package com.home.workout.util;

import android.app.Activity;

import java.util.Stack;

/**
 * The screens that registered themselves, newest last.
 */
public class ActivityStack {

    private static ActivityStack instance;

    private final Stack<Activity> activities = new Stack<>();

    public static synchronized ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public void add(Activity activity) {
        activities.add(activity);
    }

    public void remove(Activity activity) {
        // Removes only the first matching entry. An activity added twice stays in once, and
        // removing one that is not present does nothing.
        activities.remove(activity);
    }
}
