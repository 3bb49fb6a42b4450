package com.home.workout.widget.listener;

import android.support.v7.app.AlertDialog;

/**
 * The confirm and cancel buttons of a dialog
 */
public interface OnDialogListener {
    /**
     * the confirm (OK, start) button was clicked
     */
    void onConfirm(AlertDialog dialog);

    /**
     * the cancel button was clicked
     */
    void onCancel(AlertDialog dialog);

}
