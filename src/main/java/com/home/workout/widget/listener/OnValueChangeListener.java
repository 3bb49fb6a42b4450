package com.home.workout.widget.listener;

import android.support.v7.app.AlertDialog;

/**
 * Told by a dialog's positive button of the date picked and the weight entered; returning true
 * keeps the dialog open.
 */
public interface OnValueChangeListener {
    /**
     * @param dialog call dialog
     * @param dateKey the date as yyyyMMdd
     * @param weightKg the weight in kg
     */
    boolean onValueChanged(AlertDialog dialog, String dateKey, float weightKg);
}
