/*
 * Builds a dialog from the snooze_view layout in the R.style.dialog theme and routes its own
 * cancel and OK views to an OnDialogListener.
 */
package com.home.workout.widget;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.home.workout.R;
import com.home.workout.widget.listener.OnDialogListener;

/**
 * Cancel reports onCancel and OK reports onConfirm. Neither closes the dialog, so the callback must
 * dismiss it.
 */
public class SnoozeDialog extends AlertDialog.Builder implements View.OnClickListener {
    private AlertDialog dialog;
    private Context context = null;
    private OnDialogListener callback;

    public SnoozeDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
        inflateLayout();
    }

    /**
     * Read when a button is clicked. While it is null, clicks do nothing and the dialog stays
     * open.
     */
    public void setCallback(OnDialogListener callback) {
        this.callback = callback;
    }

    @Override
    public AlertDialog show() {
        dialog = super.show();
        initViews();
        return dialog;
    }

    private void initViews() {
        bindButtons();
    }

    private void bindButtons() {
        dialog.findViewById(R.id.snooze_cancel).setOnClickListener(this);
        dialog.findViewById(R.id.snooze_ok).setOnClickListener(this);
    }

    private void inflateLayout() {
        super.setView(R.layout.snooze_view);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.snooze_cancel:
                if (callback != null) callback.onCancel(dialog);
                break;
            case R.id.snooze_ok:
                if (callback != null) callback.onConfirm(dialog);
            default:
                break;
        }
    }
}
