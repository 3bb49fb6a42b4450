package com.home.workout.widget.listener;

import android.support.v7.app.d;

/**
 * dialog show and dismiss
 */
public interface OnDialogListener {
    /**
     * dialog on show
     */
    void onShow(d dialog);

    /**
     * dialog on dismiss
     */
    void onDismiss(d dialog);

}
