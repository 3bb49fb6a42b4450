package com.home.workout.widget;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.home.workout.R;
import com.home.workout.widget.listener.OnDialogListener;

/**
 * Builder whose create() also wires the two layout buttons to the callback. Cancel reports
 * onCancel and start reports onConfirm. Neither click closes the dialog here, and with no callback a
 * click does nothing.
 */
public class AlarmClockDialog extends AlertDialog.Builder implements View.OnClickListener{

    private Context context = null;

    private AlertDialog dialog;

    private OnDialogListener callback;

    public AlarmClockDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;

        initLayout();
    }

    public void setCallback(OnDialogListener callback) {
        this.callback = callback;
    }

    @Override
    public AlertDialog create() {
        // The buttons are looked up on the built dialog, so binding must follow its own create(),
        // which installs the layout.
        dialog = super.create();
        dialog.create();

        setupViews();

        return dialog;
    }

    private void setupViews() {
        bindButtons();
    }

    private void bindButtons() {
        dialog.findViewById(R.id.alarm_cancel).setOnClickListener(this);
        dialog.findViewById(R.id.alarm_start).setOnClickListener(this);
    }

    private void initLayout() {
        super.setView(R.layout.alarm_clock_view);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
        case R.id.alarm_cancel:
            if (callback != null) {
                callback.onCancel(dialog);
            }
            break;
        case R.id.alarm_start:
            if (callback != null) {
                callback.onConfirm(dialog);
            }
            break;

        }
    }
}
