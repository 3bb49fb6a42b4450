/*
 * Builds a new alarm from the user's input and returns it to the calling activity as a result.
 * initViews creates one AlarmClock, switched on, and seeds it with the current time, vibrate and
 * ring on, and no repeat. The picker and toggle listeners then change that same instance as the
 * user edits it. Each day toggle sets a boolean flag and an entry in a day-number map, and
 * updateRepeatText rebuilds the visible repeat label, the alarm's repeat text and its weeks string
 * from those flags. The accept button puts the alarm in the result under "alarm_clock" with
 * RESULT_OK, while the up item closes the screen without a result.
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

import java.util.Calendar;
import java.util.TreeMap;

public class HWAlarmNewActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{
    private AlarmClock alarmClock;
    /**
     * Keyed Monday=1 through Sunday=7, so the TreeMap's sorted iteration gives a Monday-first
     * label; values are the localized day names.
     */
    private TreeMap<Integer, String> selectedDays;
    private TextView repeatView;
    /**
     * Reused for both the custom label and the weeks string, and cleared with setLength(0) before
     * each use.
     */
    private StringBuilder repeatBuilder;
    /**
     * The seven flags mirror the day toggles, and updateRepeatText reads all of them, so each must
     * start false rather than null or unboxing would throw.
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
        // The stored flag defaults to true, so only a first run that finds listener access off
        // shows the dialog.
        boolean firstTime = AppUtils.getBoolean(this, "sp_is_first_alarm_notification_listeners", true);
        if (!AppUtils.isNotificationListenerEnabled(this) && firstTime) {
            // The flag is cleared before the dialog is shown, so later creations skip it even if
            // the user declines.
            AppUtils.saveBoolean(this, "sp_is_first_alarm_notification_listeners", false);
            AppUtils.showNotificationListenerDialog(this);
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        // The alarm must exist before the init steps below, because each of them calls setters on
        // it.
        this.alarmClock = new AlarmClock();
        this.alarmClock.setOnOff(true);
        initTimePickers();
        // This also creates repeatView, repeatBuilder and selectedDays, which onCheckedChanged and
        // updateRepeatText need once a day toggle fires.
        initWeekToggles();
        initVibrateAndRingToggles();
        initAcceptButton();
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
        getSupportActionBar().setTitle(R.string.new_alarm_clock);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up/home item closes the screen like accept but without setting a
        // result.
        if (item.getItemId() == android.R.id.home) {
            finishWithAnimation();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initTimePickers() {
        NumberPickerView hourPicker = (NumberPickerView) findViewById(R.id.hourPicker);
        NumberPickerView minutePicker = (NumberPickerView) findViewById(R.id.minutePicker);
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);
        Calendar calendar = Calendar.getInstance();
        // HOUR_OF_DAY (0-23) and MINUTE match the picker ranges set above.
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // The alarm is given the same hour and minute directly, so accepting without touching the
        // pickers returns the current time.
        hourPicker.setValue(hour);
        minutePicker.setValue(minute);
        this.alarmClock.setHour(hour);
        this.alarmClock.setMinute(minute);
        // Each listener writes its new value straight into the alarm, so the alarm always holds
        // what the pickers last showed.
        hourPicker.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView numberPickerView, int oldValue, int newValue) {
                HWAlarmNewActivity.this.alarmClock.setHour(newValue);
            }
        });
        minutePicker.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView numberPickerView, int oldValue, int newValue) {
                HWAlarmNewActivity.this.alarmClock.setMinute(newValue);
            }
        });
    }

    private void initWeekToggles() {
        // Starts as a one-time alarm: the "once" label and null weeks match the all-days-off
        // branch of updateRepeatText.
        this.alarmClock.setRepeat(getString(R.string.repeat_once));
        this.alarmClock.setWeeks(null);
        this.repeatView = (TextView) findViewById(R.id.repeat_describe);
        this.repeatBuilder = new StringBuilder();
        this.selectedDays = new TreeMap<>();
        ToggleButton monToggle = (ToggleButton) findViewById(R.id.tog_btn_monday);
        ToggleButton tuesToggle = (ToggleButton) findViewById(R.id.tog_btn_tuesday);
        ToggleButton wedToggle = (ToggleButton) findViewById(R.id.tog_btn_wednesday);
        ToggleButton thurToggle = (ToggleButton) findViewById(R.id.tog_btn_thursday);
        ToggleButton friToggle = (ToggleButton) findViewById(R.id.tog_btn_friday);
        ToggleButton satToggle = (ToggleButton) findViewById(R.id.tog_btn_saturday);
        ToggleButton sunToggle = (ToggleButton) findViewById(R.id.tog_btn_sunday);
        // All seven toggles share onCheckedChanged, which tells them apart by view id.
        monToggle.setOnCheckedChangeListener(this);
        tuesToggle.setOnCheckedChangeListener(this);
        wedToggle.setOnCheckedChangeListener(this);
        thurToggle.setOnCheckedChangeListener(this);
        friToggle.setOnCheckedChangeListener(this);
        satToggle.setOnCheckedChangeListener(this);
        sunToggle.setOnCheckedChangeListener(this);
    }

    private void initVibrateAndRingToggles() {
        // These defaults hold until the user flips a toggle, since the toggles only report later
        // changes.
        this.alarmClock.setVibrate(true);
        this.alarmClock.setRing(true);
        ((ToggleButton) findViewById(R.id.vibrate_btn)).setOnCheckedChangeListener(this);
        ((ToggleButton) findViewById(R.id.ring_btn)).setOnCheckedChangeListener(this);
    }

    private void initAcceptButton() {
        ((Button) findViewById(R.id.action_accept)).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The accept button is the only view this activity routes here.
        switch (view.getId()) {
            case R.id.action_accept:
                Intent intent = new Intent();
                // The alarm travels as an extra, which putExtra accepts only because AlarmClock is
                // Serializable or Parcelable.
                intent.putExtra("alarm_clock", this.alarmClock);
                setResult(RESULT_OK, intent);
                finishWithAnimation();
                return;
            default:
                return;
        }
    }

    private void finishWithAnimation() {
        finish();
        // This must follow finish(): it replaces the exit transition with no enter animation and
        // the zoomout exit animation.
        overridePendingTransition(0, R.anim.zoomout);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.ring_btn:
                // Switching ring or vibrate on calls AlarmScheduler.vibrate before recording the
                // choice; switching it off only records it.
                if (isChecked) {
                    AlarmScheduler.vibrate(this);
                    this.alarmClock.setRing(true);
                    return;
                }
                this.alarmClock.setRing(false);
                return;
            case R.id.tog_btn_friday:
                // Each day case follows the same pattern. It sets its flag, adds or removes its
                // map entry under the Monday=1..Sunday=7 key, then rebuilds the text. A repeated
                // put on the same key just replaces the name.
                if (isChecked) {
                    this.friday = true;
                    this.selectedDays.put(5, getString(R.string.friday));
                    updateRepeatText();
                    return;
                }
                this.friday = false;
                this.selectedDays.remove(5);
                updateRepeatText();
                return;
            case R.id.tog_btn_monday:
                if (isChecked) {
                    this.monday = true;
                    this.selectedDays.put(1, getString(R.string.monday));
                    updateRepeatText();
                    return;
                }
                this.monday = false;
                this.selectedDays.remove(1);
                updateRepeatText();
                return;
            case R.id.tog_btn_saturday:
                if (isChecked) {
                    this.saturday = true;
                    this.selectedDays.put(6, getString(R.string.saturday));
                    updateRepeatText();
                    return;
                }
                this.saturday = false;
                this.selectedDays.remove(6);
                updateRepeatText();
                return;
            case R.id.tog_btn_sunday:
                if (isChecked) {
                    this.sunday = true;
                    this.selectedDays.put(7, getString(R.string.sunday));
                    updateRepeatText();
                    return;
                }
                this.sunday = false;
                this.selectedDays.remove(7);
                updateRepeatText();
                return;
            case R.id.tog_btn_thursday:
                if (isChecked) {
                    this.thursday = true;
                    this.selectedDays.put(4, getString(R.string.thursday));
                    updateRepeatText();
                    return;
                }
                this.thursday = false;
                this.selectedDays.remove(4);
                updateRepeatText();
                return;
            case R.id.tog_btn_tuesday:
                if (isChecked) {
                    this.tuesday = true;
                    this.selectedDays.put(2, getString(R.string.tuesday));
                    updateRepeatText();
                    return;
                }
                this.tuesday = false;
                this.selectedDays.remove(2);
                updateRepeatText();
                return;
            case R.id.tog_btn_wednesday:
                if (isChecked) {
                    this.wednesday = true;
                    this.selectedDays.put(3, getString(R.string.wednesday));
                    updateRepeatText();
                    return;
                }
                this.wednesday = false;
                this.selectedDays.remove(3);
                updateRepeatText();
                return;
            case R.id.vibrate_btn:
                if (isChecked) {
                    AlarmScheduler.vibrate(this);
                    this.alarmClock.setVibrate(true);
                    return;
                }
                this.alarmClock.setVibrate(false);
                return;
            default:
                return;
        }
    }

    private void updateRepeatText() {
        // Named presets are tried first: all seven days give "every day", exactly Monday to Friday
        // gives weekdays, exactly Saturday and Sunday give weekend, and none gives once. Any other
        // mix falls to the custom branch. The & operator here works on the unboxed flags and does
        // not short-circuit.
        if (this.monday & this.tuesday & this.wednesday & this.thursday & this.friday & this.saturday & this.sunday) {
            this.repeatView.setText(getResources().getString(R.string.every_day));
            this.alarmClock.setRepeat(getString(R.string.every_day));
            // Weeks lists Monday first and Sunday last, in Calendar numbering.
            this.alarmClock.setWeeks("2,3,4,5,6,7,1");
        } else if (this.monday & this.tuesday & this.wednesday & this.thursday & this.friday & !this.saturday & !this.sunday) {
            this.repeatView.setText(getString(R.string.week_day));
            this.alarmClock.setRepeat(getString(R.string.week_day));
            this.alarmClock.setWeeks("2,3,4,5,6");
        } else if (!this.monday & !this.tuesday & !this.wednesday & !this.thursday & !this.friday & this.saturday & this.sunday) {
            this.repeatView.setText(getString(R.string.week_end));
            this.alarmClock.setRepeat(getString(R.string.week_end));
            this.alarmClock.setWeeks("7,1");
        } else if (!this.monday & !this.tuesday & !this.wednesday & !this.thursday & !this.friday & !this.saturday & !this.sunday) {
            this.repeatView.setText(getString(R.string.repeat_once));
            this.alarmClock.setRepeat(getResources().getString(R.string.repeat_once));
            this.alarmClock.setWeeks(null);
        } else {
            // Reached only when at least one day is set, so the loop appends at least one name and
            // the truncation below never makes the length negative.
            this.repeatBuilder.setLength(0);
            for (String day : this.selectedDays.values()) {
                this.repeatBuilder.append(day).append(getResources().getString(R.string.caesura));
            }
            // drop the trailing separator
            this.repeatBuilder.setLength(this.repeatBuilder.length() - 1);
            this.repeatView.setText(this.repeatBuilder.toString());
            this.alarmClock.setRepeat(this.repeatBuilder.toString());
            // weeks use Calendar day-of-week numbers, Sunday being 1
            this.repeatBuilder.setLength(0);
            if (this.monday) {
                // Days are appended in Monday-to-Sunday order, each followed by a comma. For
                // example, Monday and Wednesday give the label "Monday<caesura>Wednesday" and the
                // weeks string "2,4,", which keeps its trailing comma, unlike the preset strings.
                this.repeatBuilder.append("2,");
            }
            if (this.tuesday) {
                this.repeatBuilder.append("3,");
            }
            if (this.wednesday) {
                this.repeatBuilder.append("4,");
            }
            if (this.thursday) {
                this.repeatBuilder.append("5,");
            }
            if (this.friday) {
                this.repeatBuilder.append("6,");
            }
            if (this.saturday) {
                this.repeatBuilder.append("7,");
            }
            if (this.sunday) {
                this.repeatBuilder.append("1,");
            }
            this.alarmClock.setWeeks(this.repeatBuilder.toString());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On return from request 10000, an analytics event is logged only if listener access is
        // now on; resultCode and data are not read.
        if (requestCode == 10000 && AppUtils.isNotificationListenerEnabled(this)) {
            AnalyticsTracker.getInstance(this).trackEvent("notification_listener_opened");
        }
    }
}
