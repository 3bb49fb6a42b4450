package com.home.workout.widget.listener;

import android.support.v7.app.AlertDialog;

/**
 * Told by a dialog's positive button of the weight and height entered; returning true keeps the
 * dialog open.
 */
public interface OnScrollListener {
    /**
     * @param dialog call dialog
     * @param weightKg the weight in kg, 0 from a dialog that asks only for the height
     * @param heightCm the height in cm
     */
    boolean onScroll(AlertDialog dialog, float weightKg, int heightCm);
}
