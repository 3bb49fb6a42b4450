/*
 * Shows a firing reminder. Window flags let the screen appear over the lock screen and turn the
 * display on, and a dim wake lock that also wakes the device is held while the screen is resumed.
 * initData reads the AlarmClock from the intent, opens a dialog and starts the alarm sound with
 * that clock's ring and vibrate settings. Both dialog buttons dismiss it, and the dismiss listener
 * stops the sound and closes the screen; confirming also logs a click and opens the home screen.
 */
package com.home.workout.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v7.app.AlertDialog;
import android.view.WindowManager;

import com.home.workout.R;
import com.home.workout.analytics.AnalyticsTracker;
import com.home.workout.base.BaseActivity;
import com.home.workout.info.AlarmClock;
import com.home.workout.util.SoundPlayer;
import com.home.workout.widget.AlarmClockDialog;
import com.home.workout.widget.listener.OnDialogListener;

public class HWAlarmActivity extends BaseActivity {
    private PowerManager.WakeLock wakeLock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flags are added before super.onCreate so they are on the window before anything the
        // base class does during creation.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
            | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
            | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        AnalyticsTracker.getInstance(this).trackEvent("reminder_show");
    }

    @Override
    protected void onResume() {
        super.onResume();
        acquireWakeLock();
    }

    @Override
    public int getLayoutId() {
        return R.layout.hw_alarm_activity;
    }

    @Override
    public void initData() {
        super.initData();
        showAlarmDialog((AlarmClock) getIntent().getParcelableExtra("alarm_clock"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        releaseWakeLock();
    }

    private void acquireWakeLock() {
        // The null check stops a second lock from being created while one exists; releaseWakeLock
        // clears the field, so the next onResume builds a fresh lock.
        if (wakeLock == null) {
            PowerManager pm =
                (PowerManager) getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP
                | PowerManager.SCREEN_DIM_WAKE_LOCK,
                getClass().getCanonicalName());
            wakeLock.acquire();
        }
    }

    private void releaseWakeLock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    private void showAlarmDialog(AlarmClock clock) {
        AlarmClockDialog alarmClockDialog = new AlarmClockDialog(this);
        alarmClockDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Runs for confirm, cancel and any other dismissal, so the sound always stops and
                // the screen always finishes when the dialog goes away.
                SoundPlayer.getInstance(HWAlarmActivity.this).stop();
                HWAlarmActivity.this.finish();
            }
        });
        alarmClockDialog.setCallback(new OnDialogListener() {
            @Override
            public void onConfirm(AlertDialog dialog) {
                dialog.dismiss();
                AnalyticsTracker.getInstance(HWAlarmActivity.this).trackEvent("reminder_click");
                Intent intent = new Intent(HWAlarmActivity.this, HWHomeActivity.class);
                // This screen is not finished here; that happens in the dismiss listener triggered
                // just above.
                startActivity(intent);
            }

            @Override
            public void onCancel(AlertDialog dialog) {
                dialog.dismiss();
            }
        });

        alarmClockDialog.show();
        SoundPlayer sp = SoundPlayer.getInstance(this);
        // Without a clock in the intent, both ring and vibrate are turned on.
        if (clock != null) {
            boolean isBell = clock.isRing();
            boolean isVibrate = clock.isVibrate();
            sp.play(R.raw.ring_weac_alarm_clock_default, isBell, isVibrate, true);
        } else {
            sp.play(R.raw.ring_weac_alarm_clock_default, true, true, true);
        }
    }
}
