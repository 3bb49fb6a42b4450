/*
 * Builds and posts three kinds of notifications from custom RemoteViews layouts. The first is a
 * reminder, shown once per twelve-hour window in daytime hours or when a half-hour snooze runs
 * out. The second is a pause notice that names the current action. The third is a resident panel
 * showing today's calories and time. Preference keys read and written through AppUtils carry the
 * reminder state between calls. Each kind has its own fixed id, so posting again replaces the
 * earlier notification of that kind, and each cancel method removes only its own.
 */
package com.home.workout.util;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.home.workout.R;
import com.home.workout.activities.HWDailyActionActivity;
import com.home.workout.activities.HWHomeActivity;
import com.home.workout.activities.HWSettingsActivity;
import com.home.workout.analytics.AnalyticsTracker;
import com.home.workout.state.AppState;

import java.util.Calendar;

public class NotificationHelper {

    /**
     * Fixed ids per kind; notify with an id already in use replaces that notification instead of
     * adding another.
     */
    public static int normalId = 1;
    public static int pauseId = 2;
    public static int residentId = 3;

    /**
     * 普通通知
     * 检查是否需要通知用户
     */
    public static void notifyIfDue(Context context) {
        // shouldShowNormal runs first. Because of ||, isSnoozeExpired is reached only when it
        // returns false.
        if (shouldShowNormal(context) || isSnoozeExpired(context)) {
            showNormal(context);
        }
    }

    private static boolean isSnoozeExpired(Context context) {
        long startTime = AppUtils.getLong(context, "sp_notification_snooze_start_time");
        // A stored 0 means no snooze start is recorded, so there is nothing to expire.
        if (startTime == 0) return false;

        // For example, a snooze started at 10:00 reports expiry on the first check made after
        // 10:30.
        long now = System.currentTimeMillis();

        // 半小时
        if (now - startTime > AlarmManager.INTERVAL_HALF_HOUR) {
            // The start time is cleared so an expiry is reported only once.
            AppUtils.saveLong(context, "sp_notification_snooze_start_time", 0L);
            return true;
        }
        return false;
    }


    private static boolean shouldShowNormal(Context context) {
        long lastOpenTime = AppUtils.getLong(context, "sp_open_app_time");
        // With no stored time, the call only records the current time and shows nothing.
        if (lastOpenTime == 0) {
            AppUtils.saveLong(context, "sp_open_app_time",
                    System.currentTimeMillis());
            return false;
        } else {
            long now = System.currentTimeMillis();
            // 半天
            if (now - lastOpenTime > AlarmManager.INTERVAL_HALF_DAY) {
                // After 12 hours, the shown flag is cleared and the window restarts from now.
                AppUtils.saveBoolean(context, "sp_notification_showed", false);
                AppUtils.saveLong(context, "sp_open_app_time", now);
            }
            int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            // The default of true means no reminder appears until the twelve-hour reset has
            // written false. For example, if the first call records 07:00, the earliest reminder
            // comes from a call after 19:00 that day.
            Boolean showed = AppUtils.getBoolean(context, "sp_notification_showed", true);
            // Hours 8 through 22 inclusive, so 22:59 qualifies and 23:00 does not. Outside that
            // range the flag stays false, and the reminder waits for a later daytime call.
            if ((hour >= 8 && hour <= 22) && !showed) {
                AppUtils.saveBoolean(context, "sp_notification_showed", true);
                return true;
            }
            return  false;
        }
    }

    private static void showNormal(Context context) {

        // Exceptions while building or posting are caught and printed instead of reaching the
        // caller.
        try {

            RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.activity_notification);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            // Ongoing keeps the user from swiping it away, while auto-cancel removes it once it is
            // tapped.
            builder.setAutoCancel(true);
            builder.setOngoing(true);
            builder.setPriority(NotificationCompat.PRIORITY_HIGH);
            builder.setSmallIcon(R.drawable.push_icon);
            builder.setContent(contentView);

            Intent intent = new Intent(context, HWHomeActivity.class);
            // The normal and resident notifications both open HWHomeActivity with request code 0,
            // so with FLAG_UPDATE_CURRENT they share one PendingIntent.
            builder.setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
            Notification notification = builder.build();

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // The event is tracked before notify, so it is counted even if posting then throws.
            AnalyticsTracker.getInstance(context).trackEvent(
                    "show_normal_notification"
            );

            notificationManager.notify(normalId, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 暂停运动通知
     */
    public static void showPause(Context context, String actionName) {
        try {
            RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.pause_notification);
            contentView.setTextViewText(
                    R.id.pause_action_name,
                    actionName
            );
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setAutoCancel(true);
            builder.setOngoing(true);
            builder.setPriority(NotificationCompat.PRIORITY_HIGH);
            builder.setSmallIcon(R.drawable.push_icon);
            builder.setContent(contentView);

            // The intent has the shape of a launcher tap, MAIN with the LAUNCHER category, but
            // points straight at HWDailyActionActivity.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            ComponentName cn = new ComponentName(context, HWDailyActionActivity.class);
            intent.setComponent(cn);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

            builder.setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));

            Notification notification = builder.build();
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            AnalyticsTracker.getInstance(context).trackEvent(
                    "show_pause_notification"
            );

            manager.notify(pauseId, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void cancelPause(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        manager.cancel(pauseId);
    }

    /**
     * 常驻通知栏
     */
    public static void showResident(Context context) {
        // Nothing is posted while the switch preference is false; the default of true shows the
        // panel until false has been saved.
        if (AppUtils.getBoolean(context, "sp_notification_switch", true)) {
            try {
                RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.resident_notification);
                // The numbers are read from AppState statics at call time, so the panel changes
                // only when showResident is called again. For example, 250 calories shows "250
                // KCAL".
                contentView.setTextViewText(R.id.tv_notification_kcal, AppState.todayCalories + " KCAL");
                contentView.setTextViewText(R.id.tv_notification_time, AppUtils.formatSeconds(AppState.todaySeconds));
                Intent intentSettings = new Intent(context, HWSettingsActivity.class);
                // The cancel button opens the settings screen; it does not dismiss the
                // notification itself.
                contentView.setOnClickPendingIntent(R.id.notification_cancel, PendingIntent.getActivity(context, 0, intentSettings, PendingIntent.FLAG_UPDATE_CURRENT));

                NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                // Unlike the other two kinds, this one has no auto-cancel, so tapping the body
                // opens the home screen and leaves the panel posted.
                builder.setOngoing(true);
                builder.setPriority(NotificationCompat.PRIORITY_HIGH);
                builder.setSmallIcon(R.drawable.push_icon);
                builder.setContent(contentView);

                Intent intent = new Intent(context, HWHomeActivity.class);
                builder.setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));

                Notification notification = builder.build();

                // Sets the ongoing flag again directly on the built notification, matching what
                // setOngoing already requested.
                notification.flags |= Notification.FLAG_ONGOING_EVENT;

                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.notify(residentId, notification);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void cancelResident(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(residentId);
    }
}
