package com.home.workout.widget.listener;

import android.support.v7.app.AlertDialog;

/**
 * dialog show and dismiss
 */
public interface OnDialogListener {
    /**
     * dialog on show
     */
    void onShow(AlertDialog dialog);

    /**
     * dialog on dismiss
     */
    void onDismiss(AlertDialog dialog);

}
