/*
 * Pairs an int position with an AlarmClock; both are set once in the constructor and only read
 * afterwards.
 */
package com.home.workout.widget.reminder;

import com.home.workout.info.AlarmClock;

public class ReminderItem {

    private AlarmClock alarm;
    private int position;

    public ReminderItem(int position, AlarmClock alarm) {
        this.position = position;
        this.alarm = alarm;
    }

    public int getPosition() {
        return position;
    }

    public AlarmClock getAlarmClock() {
        return alarm;
    }
}
