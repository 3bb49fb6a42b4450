/*
 * Schedules and cancels one broadcast per alarm through AlarmManager, computing the next trigger
 * from an hour, a minute and an optional weekday list. The class also holds small helpers for time
 * text, double-tap filtering and a short vibration. Each alarm's PendingIntent uses the alarm id
 * as its request code, which is how cancelAlarm reaches the broadcast that scheduleAlarm
 * registered.
 */
package com.home.workout.util;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.os.Vibrator;

import com.home.workout.broadcast.AlarmBroadcast;
import com.home.workout.info.AlarmClock;

import java.util.Calendar;

public class AlarmScheduler {

    /**
     * Shared by every caller of isFastClick; holds the elapsedRealtime of the last click that was
     * let through.
     */
    private static long lastClickTime = 0;

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void scheduleAlarm(Context context, AlarmClock clock) {
        Intent intent = new Intent(context, AlarmBroadcast.class);
        intent.putExtra("alarm_id", clock.getId());
        intent.putExtra("alarm_hour", clock.getHour());
        intent.putExtra("alarm_minute", clock.getMinute());
        intent.putExtra("alarm_repeat", clock.getRepeat());
        intent.putExtra("alarm_weeks", clock.getWeeks());
        intent.putExtra("alarm_ring", clock.isRing());
        intent.putExtra("alarm_vibrate", clock.isVibrate());
        intent.putExtra("alarm_onOff", clock.isOnOff());

        // The alarm id as request code keeps alarms apart; FLAG_UPDATE_CURRENT replaces the extras
        // when an alarm with the same id is scheduled again.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, clock.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        long triggerTime = computeNextTrigger(clock.getHour(), clock.getMinute(), clock.getWeeks());
        // From KitKat on, plain set may be deferred and batched by the system, so setExact is used
        // there; older releases take the set call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
        }
    }

    public static void cancelAlarm(Context context, int alarmClockId) {
        // Extras play no part in PendingIntent matching, so a bare intent with the same class and
        // request code matches the one scheduleAlarm created.
        PendingIntent targetIntent = PendingIntent.getBroadcast(context, alarmClockId, new Intent(context, AlarmBroadcast.class), PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmMgr.cancel(targetIntent);
    }


    /**
     * @param weeks  "1,2,3",sun==1,sat==7
     */
    public static long computeNextTrigger(int hour, int minute, String weeks) {
        long now = System.currentTimeMillis();

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        long alarmTime = calendar.getTimeInMillis();
        // A null weeks means a one-off alarm: today at hour:minute, or tomorrow if that moment is
        // not in the future. For example, a call at 09:00 asking for 08:30 gives 08:30 tomorrow.
        if (null == weeks) {
            if (alarmTime <= now) {
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                alarmTime = calendar.getTimeInMillis();
            }
        } else {
            // 0 marks that no weekday candidate has been picked yet.
            alarmTime = 0;
            String[] weekArr = weeks.split(",");
            for (String week : weekArr) {
                // Each weekday is set inside the calendar's current week, so it may land in the
                // past; such a day is pushed 7 days ahead. For example, on Wednesday, weeks "2,6"
                // gives Monday, which is past and moves a week on, and Friday; the minimum picks
                // Friday. A non-numeric entry makes parseInt throw NumberFormatException.
                calendar.set(Calendar.DAY_OF_WEEK, Integer.parseInt(week));
                long timeForAlarm = calendar.getTimeInMillis();
                if (timeForAlarm <= now) {
                    timeForAlarm += AlarmManager.INTERVAL_DAY * 7;
                }

                if (alarmTime == 0) {
                    alarmTime = timeForAlarm;
                } else {
                    alarmTime = Math.min(timeForAlarm, alarmTime);
                }
            }
        }

        return alarmTime;

    }

    public static String formatTime(int hour, int minute) {
        return padTwo(hour) + ":" + padTwo(minute);
    }

    /**
     * Only one-character results are padded: 5 gives "05" and 12 stays "12". -5 stays "-5" because
     * it is already two characters.
     */
    public static String padTwo(int number) {
        String numStr = String.valueOf(number);
        return numStr.length() == 1 ? "0" + numStr : numStr;
    }

    /**
     * A click within 500 ms of the last accepted one returns true and leaves lastClickTime
     * unchanged. Taps in a fast burst therefore stay blocked until 500 ms have passed since the
     * last accepted tap.
     */
    public static boolean isFastClick() {
        long time = SystemClock.elapsedRealtime();
        if (time - lastClickTime <= 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public static void vibrate(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // One 100 ms vibration, with no repeat.
        vibrator.vibrate(100);
    }
}
