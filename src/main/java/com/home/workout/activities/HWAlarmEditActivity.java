/*
 * Edits one AlarmClock passed in the intent under "alarm_clock" and, when the accept button is
 * tapped, returns it as the result. The hour and minute pickers, seven day toggles, and the
 * vibrate and ring toggles write into that object as they change. The day toggles also keep seven
 * Boolean flags and a map of day names in step, and updateRepeatText derives a display label and a
 * comma-separated day-number string from them. The clock is switched on as soon as it is read. On
 * the first open, if notification-listener access is off, a dialog asking for it is shown once.
 */
package com.home.workout.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.home.workout.R;
import com.home.workout.analytics.AnalyticsTracker;
import com.home.workout.base.BaseActivity;
import com.home.workout.info.AlarmClock;
import com.home.workout.util.AlarmScheduler;
import com.home.workout.util.AppUtils;

import java.util.TreeMap;

public class HWAlarmEditActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private TextView repeatDescribeText;
    private StringBuilder repeatBuilder;
    /**
     * Keys run 1 = Monday to 7 = Sunday, unlike the weeks string where 1 is Sunday, so the sorted
     * map yields day names Monday first.
     */
    private TreeMap<Integer, String> weekDays;
    private AlarmClock alarmClock;
    /**
     * Each flag mirrors one day toggle; updateRepeatText reads all seven to pick a repeat pattern.
     */
    private Boolean monday = false;
    private Boolean tuesday = false;
    private Boolean wednesday = false;
    private Boolean thursday = false;
    private Boolean friday = false;
    private Boolean saturday = false;
    private Boolean sunday = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Defaults to true so the first open counts as first. The flag is stored as false before
        // the dialog appears, so the prompt is shown at most once even if access stays off.
        boolean isFirst = AppUtils.getBoolean(this, "sp_is_first_alarm_notification_listeners", true);
        if (!AppUtils.isNotificationListenerEnabled(this) && isFirst) {
            AppUtils.saveBoolean(this, "sp_is_first_alarm_notification_listeners", false);
            AppUtils.showNotificationListenerDialog(this);
        }

    }

    @Override
    public void initViews() {
        // The launching intent must carry an "alarm_clock" extra, since the next line dereferences
        // it and the setup calls below all read or write it.
        alarmClock = getIntent().getParcelableExtra("alarm_clock");
        alarmClock.setOnOff(true);
        super.initViews();
        setupPickers();
        setupRepeatToggles();
        setupSwitches();
        setupAcceptButton();
    }

    @Override
    public int getLayoutId() {
        return R.layout.hw_alarm_edit_activity;
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void setupToolbar() {
        getSupportActionBar().setTitle(R.string.edit_alarm_clock);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Pickers are bounded to 0–23 and 0–59 before the stored values are set, and each later change
     * is written straight into alarmClock.
     */
    private void setupPickers() {
        //Setup time pickers
        NumberPickerView hourPicker = (NumberPickerView) findViewById(R.id.hourPicker);
        NumberPickerView minutePicker = (NumberPickerView) findViewById(R.id.minutePicker);
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);

        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);

        // The values are set before the listeners are attached, so restoring them does not write
        // back into alarmClock.
        hourPicker.setValue(alarmClock.getHour());
        minutePicker.setValue(alarmClock.getMinute());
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

    /**
     * The day toggles get their listener before the restore loop, so each setChecked(true) below
     * runs onCheckedChanged and rebuilds the flags, the name map and the repeat text exactly as a
     * user tap would.
     */
    private void setupRepeatToggles() {
        repeatDescribeText = (TextView) findViewById(R.id.repeat_describe);
        //from monday to sunday
        //toggle click listener
        ToggleButton mondayBtn = (ToggleButton) findViewById(R.id.tog_btn_monday);
        ToggleButton tuesdayBtn = (ToggleButton) findViewById(R.id.tog_btn_tuesday);
        ToggleButton wednesdayBtn = (ToggleButton) findViewById(R.id.tog_btn_wednesday);
        ToggleButton thursdayBtn = (ToggleButton) findViewById(R.id.tog_btn_thursday);
        ToggleButton fridayBtn = (ToggleButton) findViewById(R.id.tog_btn_friday);
        ToggleButton saturdayBtn = (ToggleButton) findViewById(R.id.tog_btn_saturday);
        ToggleButton sundayBtn = (ToggleButton) findViewById(R.id.tog_btn_sunday);
        mondayBtn.setOnCheckedChangeListener(this);
        tuesdayBtn.setOnCheckedChangeListener(this);
        wednesdayBtn.setOnCheckedChangeListener(this);
        thursdayBtn.setOnCheckedChangeListener(this);
        fridayBtn.setOnCheckedChangeListener(this);
        saturdayBtn.setOnCheckedChangeListener(this);
        sundayBtn.setOnCheckedChangeListener(this);

        //alarm repeat describe
        repeatBuilder = new StringBuilder();
        // This map and the builder must exist before the setChecked calls below, because each call
        // runs onCheckedChanged, which writes to both.
        weekDays = new TreeMap<Integer, String>();
        // Day numbers here are 1 = Sunday through 7 = Saturday. Example: "2,3,4,5,6" checks Monday
        // to Friday. A trailing comma such as "2,4," still splits into two numbers, because split
        // drops trailing empty strings. A null weeks value leaves every day unchecked and the
        // repeat text unchanged.
        String weeks = alarmClock.getWeeks();
        if (weeks != null) {
            String[] split = weeks.split(",");
            for (String s : split) {

                // Numbers outside 1–7 match no case and are skipped.
                switch (Integer.parseInt(s)) {
                    case 1:
                        sundayBtn.setChecked(true);
                        break;
                    case 2:
                        mondayBtn.setChecked(true);
                        break;
                    case 3:
                        tuesdayBtn.setChecked(true);
                        break;
                    case 4:
                        wednesdayBtn.setChecked(true);
                        break;
                    case 5:
                        thursdayBtn.setChecked(true);
                        break;
                    case 6:
                        fridayBtn.setChecked(true);
                        break;
                    case 7:
                        saturdayBtn.setChecked(true);
                        break;
                }
            }
        }
    }

    private void setupSwitches() {
        ToggleButton vibrateToggle = (ToggleButton) findViewById(R.id.vibrate_btn);
        // The listener is set before setChecked, so restoring a changed value runs the same
        // handler as a user toggle, including the vibrate call.
        vibrateToggle.setOnCheckedChangeListener(this);
        vibrateToggle.setChecked(alarmClock.isVibrate());


        ToggleButton ringToggle = (ToggleButton) findViewById(R.id.ring_btn);
        // Same order as the vibrate toggle, so a restored "on" value also runs the handler, and
        // this handler also calls AlarmScheduler.vibrate.
        ringToggle.setOnCheckedChangeListener(this);
        ringToggle.setChecked(alarmClock.isRing());

    }

    private void setupAcceptButton() {
        Button acceptBtn = (Button) findViewById(R.id.action_accept);
        acceptBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The edited clock goes back to the caller with RESULT_OK. Leaving through the up
            // arrow finishes without setResult, so the caller gets Android's default cancelled
            // result and the edits are dropped.
            case R.id.action_accept:
                Intent i = new Intent();
                i.putExtra("alarm_clock", alarmClock);
                setResult(RESULT_OK, i);
                closeWithAnimation();
                break;
        }
    }

    private void closeWithAnimation() {
        // An enter animation of 0 means the screen underneath appears without an animation while
        // this one slides out downward.
        finish();
        //slide out
        overridePendingTransition(0, R.anim.move_out_bottom);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

        // Each day case sets its flag, adds or removes that day's name in the map, and then
        // recomputes the repeat label and weeks string. The two setting cases write straight into
        // alarmClock.
        switch (compoundButton.getId()) {
            case R.id.tog_btn_monday:
                if (isChecked) {
                    monday = true;
                    weekDays.put(1, getString(R.string.monday));
                    updateRepeatText();
                } else {
                    monday = false;
                    weekDays.remove(1);
                    updateRepeatText();
                }
                break;
            case R.id.tog_btn_tuesday:
                if (isChecked) {
                    tuesday = true;
                    weekDays.put(2, getString(R.string.tuesday));
                    updateRepeatText();
                } else {
                    tuesday = false;
                    weekDays.remove(2);
                    updateRepeatText();
                }
                break;
            case R.id.tog_btn_wednesday:
                if (isChecked) {
                    wednesday = true;
                    weekDays.put(3, getString(R.string.wednesday));
                    updateRepeatText();
                } else {
                    wednesday = false;
                    weekDays.remove(3);
                    updateRepeatText();
                }
                break;
            case R.id.tog_btn_thursday:
                if (isChecked) {
                    thursday = true;
                    weekDays.put(4, getString(R.string.thursday));
                    updateRepeatText();
                } else {
                    thursday = false;
                    weekDays.remove(4);
                    updateRepeatText();
                }
                break;
            case R.id.tog_btn_friday:
                if (isChecked) {
                    friday = true;
                    weekDays.put(5, getString(R.string.friday));
                    updateRepeatText();
                } else {
                    friday = false;
                    weekDays.remove(5);
                    updateRepeatText();
                }
                break;
            case R.id.tog_btn_saturday:
                if (isChecked) {
                    saturday = true;
                    weekDays.put(6, getString(R.string.saturday));
                    updateRepeatText();
                } else {
                    saturday = false;
                    weekDays.remove(6);
                    updateRepeatText();
                }
                break;
            case R.id.tog_btn_sunday:
                if (isChecked) {
                    sunday = true;
                    weekDays.put(7, getString(R.string.sunday));
                    updateRepeatText();
                } else {
                    sunday = false;
                    weekDays.remove(7);
                    updateRepeatText();
                }
                break;
            case R.id.vibrate_btn:
                if (isChecked) {
                    // Turning either setting on gives one vibration as feedback before the value
                    // is stored; turning it off only stores the value.
                    AlarmScheduler.vibrate(this);
                    alarmClock.setVibrate(true);
                } else {

                    alarmClock.setVibrate(false);
                }
                break;
            case R.id.ring_btn:
                if (isChecked) {
                    AlarmScheduler.vibrate(this);
                    alarmClock.setRing(true);
                } else {

                    alarmClock.setRing(false);
                }
                break;
            default:
                break;
        }


    }

    //update repeat describe text;

    private void updateRepeatText() {
        // Four fixed patterns are checked first: every day, Monday to Friday only, Saturday and
        // Sunday only, and no days. Each stores a fixed label and weeks string, for example Monday
        // to Friday gives "2,3,4,5,6". Any other mix falls to the general branch.
        if (monday & tuesday & wednesday & thursday & friday & saturday & sunday) {
            repeatDescribeText.setText(getResources().getString(R.string.every_day));
            alarmClock.setRepeat(getString(R.string.every_day));
            alarmClock.setWeeks("2,3,4,5,6,7,1");
        } else if ((monday & tuesday & wednesday & thursday & friday & !saturday & !sunday)) {
            repeatDescribeText.setText(getString(R.string.week_day));
            alarmClock.setRepeat(getString(R.string.week_day));
            alarmClock.setWeeks("2,3,4,5,6");

        } else if ((!monday & !tuesday & !wednesday & !thursday & !friday & saturday & sunday)) {

            repeatDescribeText.setText(getString(R.string.week_end));
            alarmClock.setRepeat(getString(R.string.week_end));
            alarmClock.setWeeks("7,1");
        } else if ((!monday & !tuesday & !wednesday & !thursday & !friday & !saturday & !sunday)) {

            repeatDescribeText.setText(getString(R.string.repeat_once));
            alarmClock.setRepeat(getResources().getString(R.string.repeat_once));
            // Null weeks means the alarm does not repeat; setupRepeatToggles reads null as no day
            // checked.
            alarmClock.setWeeks(null);
        } else {
            // Reached only when at least one day is set, so the builder is never empty at the
            // trim. Cutting one character off the end removes the trailing separator only if the
            // caesura string is a single character. Example: Monday and Wednesday give "Monday",
            // separator, "Wednesday".
            repeatBuilder.setLength(0);
            for (String day : weekDays.values()) {
                repeatBuilder.append(day).append(getResources().getString(R.string.caesura));
            }
            repeatBuilder.setLength(repeatBuilder.length() - 1);
            repeatDescribeText.setText(repeatBuilder.toString());
            alarmClock.setRepeat(repeatBuilder.toString());
            // The builder is reused for the weeks string, which uses 1 = Sunday numbering and
            // keeps a trailing comma. Example: Monday and Wednesday give "2,4,".
            repeatBuilder.setLength(0);
            if (monday) {
                repeatBuilder.append("2,");
            }
            if (tuesday) {
                repeatBuilder.append("3,");
            }
            if (wednesday) {
                repeatBuilder.append("4,");
            }
            if (thursday) {
                repeatBuilder.append("5,");
            }
            if (friday) {
                repeatBuilder.append("6,");
            }
            if (saturday) {
                repeatBuilder.append("7,");
            }
            if (sunday) {
                repeatBuilder.append("1,");
            }
            alarmClock.setWeeks(repeatBuilder.toString());
        }

    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Only request code 10000 is handled, and it only logs an event if notification-listener
        // access is now enabled.
        if (requestCode == 10000) {
            boolean enabled = AppUtils.isNotificationListenerEnabled(this);
            if (enabled) {
                AnalyticsTracker.getInstance(HWAlarmEditActivity.this).trackEvent("notification_listener_opened");
            }
        }
    }
}
