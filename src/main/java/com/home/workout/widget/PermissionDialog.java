/*
 * Builds a dialog from the permission_view layout in the R.style.dialog theme and routes its own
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
public class PermissionDialog extends AlertDialog.Builder implements View.OnClickListener {
    private AlertDialog dialog;
    private Context context = null;
    private OnDialogListener callback;

    public PermissionDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
        inflateLayout();
    }

    /**
     * Read at click time, so it may be set before or after show().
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
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(this);
        dialog.findViewById(R.id.btn_ok).setOnClickListener(this);
    }

    private void inflateLayout() {
        super.setView(R.layout.permission_view);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                // With no callback set, both buttons do nothing and the dialog stays open.
                if (callback != null) callback.onCancel(dialog);
                break;
            case R.id.btn_ok:
                if (callback != null) callback.onConfirm(dialog);
                break;
            default:
                break;
        }
    }
}
