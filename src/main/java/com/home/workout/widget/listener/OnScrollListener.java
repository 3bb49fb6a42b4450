package com.home.workout.widget.listener;

import android.support.v7.app.AlertDialog;

/**
 * Implementations get the dialog plus a float position and an int value.
 */
public interface OnScrollListener {
    /**
     * @param dialog call dialog
     */
    boolean onScroll(AlertDialog dialog, float top, int value);
}
