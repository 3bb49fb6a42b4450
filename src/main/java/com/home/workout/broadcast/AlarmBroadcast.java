/*
 * Handles a fired alarm by rebuilding the AlarmClock from the intent extras, then either retiring
 * or rescheduling it, and opening the alarm screen with it.
 */
package com.home.workout.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.home.workout.MyApplication;
import com.home.workout.activities.HWAlarmActivity;
import com.home.workout.data.AlarmRepository;
import com.home.workout.info.AlarmClock;
import com.home.workout.util.AlarmScheduler;
import com.home.workout.util.AppUtils;

public class AlarmBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The whole alarm is skipped while hasStartedActivity returns true.
        if (!AppUtils.hasStartedActivity(MyApplication.getInstance())) {
            // Missing extras fall back to id -1, 00:00, and ring, vibrate and on all true.
            int id = intent.getIntExtra("alarm_id", -1);
            int hour = intent.getIntExtra("alarm_hour", 00);
            int minute = intent.getIntExtra("alarm_minute", 00);
            String repeat = intent.getStringExtra("alarm_repeat");
            String weeks = intent.getStringExtra("alarm_weeks");
            boolean ring = intent.getBooleanExtra("alarm_ring", true);
            boolean vibrate = intent.getBooleanExtra("alarm_vibrate", true);
            boolean isOn = intent.getBooleanExtra("alarm_onOff", true);

            AlarmClock clock = new AlarmClock(id, hour, minute, repeat, weeks, ring, vibrate, isOn);

            if (clock != null) {
                // A null weeks value marks a one-time alarm: it is stored as disabled and an off
                // broadcast limited to this app's package is sent; otherwise the next repeat is
                // scheduled.
                if (clock.getWeeks() == null) {
                    AlarmRepository.getInstance().updateEnabled(false, clock.getId());
                    context.sendBroadcast(new Intent("com.wb.loseweight.AlarmClockOff").setPackage(context.getPackageName()));
                } else {
                    AlarmScheduler.scheduleAlarm(context, clock);
                }
            }

            Intent i = new Intent(context, HWAlarmActivity.class);
            i.putExtra("alarm_clock", clock);
            // NEW_TASK is required because a receiver's context is not an activity; CLEAR_TOP
            // closes any screens above an alarm screen already in the task.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(i);
        }
    }
}
