/*
 * Tests when NotificationHelper posts the come-back, resident and pause notifications, and which
 * screen each one opens. Timing comes from open and snooze times saved in preferences. The default
 * time zone is moved so that the local hour is day or night without changing the clock. tearDown
 * restores the zone because the default is process-wide and later tests would see the moved hour.
 */
package com.home.workout.notify;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ToggleButton;

import com.home.workout.R;
import com.home.workout.Sounds;
import com.home.workout.activities.HWDailyActionActivity;
import com.home.workout.activities.HWHomeActivity;
import com.home.workout.activities.HWSettingsActivity;
import com.home.workout.manager.WorkoutDataCache;
import com.home.workout.util.AppUtils;
import com.home.workout.util.NotificationHelper;
import com.ralveren.basic.service.PService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    private static final long HOUR = 3600000L;
    private final Application app = RuntimeEnvironment.getApplication();
    private final TimeZone zone = TimeZone.getDefault();
    private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    private final ShadowNotificationManager shown = shadowOf(manager);

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    /** Picks the default zone in which the clock reads the given hour now. */
    private static void atHour(int hour) {
        int utc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // This is the UTC offset that makes the local hour equal hour, kept between -12 and +11.
        // For hour 12 at UTC 20: (12-20)%24 is -8, plus 36 is 28, mod 24 is 4, minus 12 gives -8.
        int offset = ((hour - utc) % 24 + 36) % 24 - 12;
        // %+03d prints a sign and two digits, so -8 becomes GMT-08:00.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format(Locale.US, "GMT%+03d:00", offset)));
    }

    private static String target(Notification n) {
        // The saved intent behind the content intent names the activity the notification opens.
        return shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName();
    }

    /** The PService BasicCore starts calls back into MyApplication, which posts the come-back one. */
    @Test
    public void serviceTickPostsComeBackNotification() {
        atHour(12);
        // The app was last opened 13 hours ago and it is now noon, so the come-back notification
        // is due.
        AppUtils.saveLong(app, "sp_open_app_time", System.currentTimeMillis() - 13 * HOUR);
        // The service started when the application came up is taken from the application's started
        // services and run; its start command reaches the notifier.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(PService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(PService.class, started).create().startCommand(0, 1);
        assertEquals(HWHomeActivity.class.getName(), target(shown.getNotification(NotificationHelper.normalId)));
    }

    /** Rules of notifyIfDue: away over 12 hours, in daytime, once per window. */
    @Test
    public void comeBackNotificationNeedsTwelveHoursAwayInDaytime() {
        long now = System.currentTimeMillis();
        atHour(12);
        NotificationHelper.notifyIfDue(app); // the first check only records the open time
        assertEquals(0, shown.size());
        assertFalse(AppUtils.getLong(app, "sp_open_app_time") == 0);
        // Eleven hours away is not enough.
        AppUtils.saveLong(app, "sp_open_app_time", now - 11 * HOUR);
        NotificationHelper.notifyIfDue(app);
        assertEquals(0, shown.size());
        AppUtils.saveLong(app, "sp_open_app_time", now - 13 * HOUR);
        // Thirteen hours away, but at 3 local time nothing is posted.
        atHour(3);
        NotificationHelper.notifyIfDue(app);
        assertEquals(0, shown.size());
        atHour(12); // the window opened at night: shown once the day starts
        NotificationHelper.notifyIfDue(app);
        assertEquals(1, shown.size());
        // Once shown, clearing the tray and checking again posts nothing, because this window has
        // already been used.
        manager.cancelAll();
        NotificationHelper.notifyIfDue(app);
        assertEquals(0, shown.size());
    }

    /** The exit dialog's snooze: the first tick after 30 minutes reminds, once. */
    @Test
    public void snoozeRemindsOnceAfterHalfAnHour() {
        long now = System.currentTimeMillis();
        // The open time is only an hour ago, so only the snooze rule can post here.
        AppUtils.saveLong(app, "sp_open_app_time", now - HOUR);
        // At 29 minutes into the snooze it is too early; 31 minutes passes the half hour.
        AppUtils.saveLong(app, "sp_notification_snooze_start_time", now - 29 * 60000L);
        NotificationHelper.notifyIfDue(app);
        assertEquals(0, shown.size());
        AppUtils.saveLong(app, "sp_notification_snooze_start_time", now - 31 * 60000L);
        NotificationHelper.notifyIfDue(app);
        assertEquals(HWHomeActivity.class.getName(), target(shown.getNotification(NotificationHelper.normalId)));
        manager.cancelAll();
        NotificationHelper.notifyIfDue(app);
        assertEquals(0, shown.size());
    }

    /** The resident one follows the Settings switch; Home shows it only while on. */
    @Test
    public void settingsSwitchShowsAndRemovesResidentNotification() {
        HWSettingsActivity settings = Robolectric.buildActivity(HWSettingsActivity.class).setup().get();
        // Building Settings with the switch at its default, on, shows the resident notification.
        assertEquals(HWHomeActivity.class.getName(), target(shown.getNotification(NotificationHelper.residentId)));
        settings.findViewById(R.id.notification_layout).performClick();
        assertNull(shown.getNotification(NotificationHelper.residentId));
        assertFalse(AppUtils.getBoolean(app, "sp_notification_switch", true));
        ToggleButton toggle = settings.findViewById(R.id.toggle_btn);
        assertFalse(toggle.isChecked());
        // Building home while the switch is off does not post it again.
        Robolectric.buildActivity(HWHomeActivity.class).setup();
        assertNull(shown.getNotification(NotificationHelper.residentId));
        // The toggle turns the switch back on and posts the notification.
        toggle.performClick();
        assertNotNull(shown.getNotification(NotificationHelper.residentId));
    }

    /** The home key during a workout posts the pause one; coming back removes it. */
    @Test
    public void homeKeyDuringWorkoutPostsPauseNotification() {
        Sounds.register();
        // The workout screen needs a plan in this extra; the first cached plan is used.
        Intent intent = new Intent(app, HWDailyActionActivity.class).putExtra(
                "com.wb.loseweight.extra.PLANINFO", WorkoutDataCache.getInstance(app).getPlan().get(0));
        ActivityController<HWDailyActionActivity> workout =
                Robolectric.buildActivity(HWDailyActionActivity.class, intent).setup();
        // The workout screen treats this broadcast with reason homekey as the home key.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        ShadowLooper.idleMainLooper();
        assertEquals(HWDailyActionActivity.class.getName(), target(shown.getNotification(NotificationHelper.pauseId)));
        // Pausing and resuming stands for returning to the workout, which removes the pause
        // notification.
        workout.pause().resume();
        assertNull(shown.getNotification(NotificationHelper.pauseId));
        // close takes the workout screen through destroy before the test ends.
        workout.close();
    }
}
