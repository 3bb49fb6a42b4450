/*
 * Lets the user pick a daily reminder time during first-run setup, then moves on to the BMI guide.
 * initData builds an AlarmClock that is on, vibrates, rings and repeats every day, set to the
 * current hour and minute. The picker listeners copy each new value into it. Next saves that alarm
 * to AlarmRepository and schedules it before opening the guide; Skip opens the guide without
 * saving or scheduling.
 */
package com.home.workout.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.home.workout.R;
import com.home.workout.base.BaseActivity;
import com.home.workout.data.AlarmRepository;
import com.home.workout.info.AlarmClock;
import com.home.workout.util.AlarmScheduler;

import java.util.Calendar;

public class HWGuideReminderActivity extends BaseActivity implements View.OnClickListener {
    private Button nextButton;
    private ImageView skipView;

    private NumberPickerView hourPicker;
    private NumberPickerView minutePicker;

    /**
     * A single alarm that both picker listeners edit in place. It is created in initData, and
     * onClick relies on that.
     */
    private AlarmClock alarmClock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.hw_guide_reminder;
    }

    @Override
    public void initViews() {
        skipView = (ImageView) findViewById(R.id.action_skip);
        skipView.setOnClickListener(this);
        nextButton = (Button) findViewById(R.id.action_next);
        nextButton.setOnClickListener(this);

        hourPicker=(NumberPickerView)findViewById(R.id.hourPicker);
        minutePicker=(NumberPickerView)findViewById(R.id.minutePicker);

    }

    @Override
    public void initData() {
        alarmClock = new AlarmClock();
        alarmClock.setOnOff(true);

        alarmClock.setRepeat(getString(R.string.every_day));
        // The weeks string lists all seven day values, matching the every-day repeat label.
        alarmClock.setWeeks("2,3,4,5,6,7,1");
        alarmClock.setVibrate(true);
        alarmClock.setRing(true);

        // The picker ranges cover a 24-hour clock: 0–23 hours and 0–59 minutes.
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);

        Calendar c = Calendar.getInstance();
        int hour=c.get(Calendar.HOUR_OF_DAY);
        int minute=c.get(Calendar.MINUTE);

        hourPicker.setValue(hour);
        minutePicker.setValue(minute);

        // The alarm starts at the time the pickers show, so pressing Next without touching a
        // picker saves the current time.
        alarmClock.setHour(hour);
        alarmClock.setMinute(minute);

        hourPicker.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                alarmClock.setHour(newVal);
            }
        });
        minutePicker.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
             @Override
             public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                    alarmClock.setMinute(newVal);
             }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns false without calling the superclass, as in the BMI guide.
        boolean mHandled = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                mHandled = false;
                break;
            default:
                mHandled = super.onKeyDown(keyCode, event);
        }
        return mHandled;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.action_next) {
           // The alarm is saved before it is scheduled. This screen then finishes, so it is no
           // longer on the back stack behind the BMI guide.
           AlarmRepository.getInstance().saveAlarm(alarmClock);
           AlarmScheduler.scheduleAlarm(this, alarmClock);
            startActivity(new Intent(this, HWGuideBMIActivity.class));
            finish();
        } else if (id == R.id.action_skip) {//skip
            startActivity(new Intent(this, HWGuideBMIActivity.class));
            finish();
        }
    }
}
