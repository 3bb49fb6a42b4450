package com.home.workout.widget.listener;

import android.support.v7.app.AlertDialog;

/**
 * Implementations get the dialog plus the changed value as text and a float scale.
 */
public interface OnValueChangeListener {
    /**
     * @param dialog call dialog
     */
    boolean onValueChanged(AlertDialog dialog, String value, float scale);
}
