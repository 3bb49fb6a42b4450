/*
 * Runs the reminder screens end to end. The list starts the add and edit screens for result, their
 * results are fed back by hand, and each change is checked in the list rows, the AlarmRepository
 * and the shadow alarm manager. A second test fires the scheduled alarms: a repeating alarm must
 * be scheduled again, a one-time alarm switched off, and the ringing screen must play, vibrate and
 * hand over to home. setUp clears the static singletons first, since they would otherwise carry
 * alarms, players and click times from an earlier test.
 */
package com.home.workout.reminder;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Vibrator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.home.workout.R;
import com.home.workout.Sounds;
import com.home.workout.activities.HWAlarmActivity;
import com.home.workout.activities.HWAlarmEditActivity;
import com.home.workout.activities.HWAlarmNewActivity;
import com.home.workout.activities.HWHomeActivity;
import com.home.workout.activities.HWReminderActivity;
import com.home.workout.data.AlarmRepository;
import com.home.workout.info.AlarmClock;
import com.home.workout.util.AlarmScheduler;
import com.home.workout.util.HttpClientHolder;
import com.home.workout.util.SoundPlayer;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The reminder list and its add and edit screens, and an alarm going off. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() {
        // these singletons outlive Robolectric's per-test application
        ReflectionHelpers.setStaticField(AlarmRepository.class, "instance", null);
        ReflectionHelpers.setStaticField(HttpClientHolder.class, "bus", null);
        ReflectionHelpers.setStaticField(SoundPlayer.class, "instance", null);
        // Resetting lastClickTime stops a click time from an earlier test counting against the
        // first click here.
        ReflectionHelpers.setStaticField(AlarmScheduler.class, "lastClickTime", 0L);
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        Sounds.register();
    }

    @Test
    public void addEditSwitchAndDeleteAnAlarm() {
        HWReminderActivity r = Robolectric.setupActivity(HWReminderActivity.class);
        RecyclerView list = r.findViewById(R.id.list_view);
        // The list is idled first so its rows are laid out, because row() only reads holders that
        // exist.
        idle();
        shadowOf(r).clickMenuItem(R.id.action_add);
        // The add screen is started for result, and its intent is reused both to build that screen
        // and to return its result, since the test passes results between activities itself.
        Intent add = shadowOf(r).getNextStartedActivityForResult().intent;
        HWAlarmNewActivity n = Robolectric.buildActivity(HWAlarmNewActivity.class, add).setup().get();
        pick(n, R.id.hourPicker, 6);
        pick(n, R.id.minutePicker, 5);
        n.findViewById(R.id.action_accept).performClick();
        // Feeds the add screen's result back to the list, as the framework would on finish.
        shadowOf(r).receiveResult(add, Activity.RESULT_OK, shadowOf(n).getResultIntent());
        idle();
        // The time is zero-padded, so 6 and 5 show as 06:05, and the new alarm is scheduled.
        assertEquals("06:05", text(row(list, 0), R.id.tv_time));
        assertEquals(1, alarms.getScheduledAlarms().size());

        row(list, 0).findViewById(R.id.ripple_view).performClick();
        Intent edit = shadowOf(r).getNextStartedActivityForResult().intent;
        HWAlarmEditActivity e = Robolectric.buildActivity(HWAlarmEditActivity.class, edit).setup().get();
        pick(e, R.id.hourPicker, 7);
        pick(e, R.id.minutePicker, 30);
        // Choosing only Thursday makes the repeat summary just the Thursday name.
        e.findViewById(R.id.tog_btn_thursday).performClick();
        assertEquals(app.getString(R.string.thursday), text(e.getWindow().getDecorView(), R.id.repeat_describe));
        e.findViewById(R.id.action_accept).performClick();
        shadowOf(r).receiveResult(edit, Activity.RESULT_OK, shadowOf(e).getResultIntent());
        idle();
        assertEquals("07:30", text(row(list, 0), R.id.tv_time));
        assertEquals(app.getString(R.string.thursday), text(row(list, 0), R.id.tv_repeat));

        // Turning the alarm off greys its time and leaves nothing scheduled.
        row(list, 0).findViewById(R.id.toggle_btn).performClick();
        idle();
        assertFalse(AlarmRepository.getInstance().getAlarms().get(0).isOnOff());
        assertEquals(app.getResources().getColor(R.color.reminder_close_time),
                ((TextView) row(list, 0).findViewById(R.id.tv_time)).getCurrentTextColor());
        assertTrue(alarms.getScheduledAlarms().isEmpty());

        // Delete asks for confirmation; the positive button removes the alarm from both the list
        // and the repository.
        row(list, 0).findViewById(R.id.alarm_list_delete_btn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(AlarmRepository.getInstance().getAlarms().isEmpty());
    }

    @Test
    public void firedAlarmsRescheduleOrSwitchOffAndRing() {
        // Two alarms, both switched on: one with a weeks string, so it repeats, and one with null
        // weeks, which fires once.
        AlarmClock weekly = new AlarmClock(0, 8, 0, "Mon", "2,", true, true, true);
        AlarmClock once = new AlarmClock(0, 9, 0, "Once", null, true, true, true);
        // They are added straight to the repository, and the list schedules them when it starts.
        AlarmRepository.getInstance().addAlarm(weekly);
        AlarmRepository.getInstance().addAlarm(once);
        // the list schedules them, and is left with the home key, so no screen is started
        ActivityController<HWReminderActivity> reminders = Robolectric.buildActivity(HWReminderActivity.class).setup();
        RecyclerView list = reminders.get().findViewById(R.id.list_view);
        idle();
        // Row 1 is the one-time alarm, still on before it fires.
        assertTrue(((ToggleButton) row(list, 1).findViewById(R.id.toggle_btn)).isChecked());
        // The list is stopped before the alarms fire so it is in the background, as it would be
        // after the home key.
        reminders.pause().stop();
        // Firing each scheduled alarm delivers its pending intent as the system would at its time.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            alarms.fireAlarm(alarm);
        }
        idle();

        // Only the weekly alarm is scheduled again, with the alarm's id as the pending intent's
        // request code. The one-time alarm is switched off in storage.
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(weekly.getId(), shadowOf(alarms.getScheduledAlarms().get(0).operation).getRequestCode());
        List<AlarmClock> stored = AlarmRepository.getInstance().getAlarms();
        assertTrue(stored.get(0).isOnOff());
        assertFalse(stored.get(1).isOnOff());
        // Restarting refreshes the list, so the one-time row now shows its toggle off.
        reminders.restart().resume();
        idle();
        assertFalse(((ToggleButton) row(list, 1).findViewById(R.id.toggle_btn)).isChecked());
        reminders.close();

        // The fired alarm started the ringing screen, which is built here from that intent.
        Intent ring = shadowOf(app).getNextStartedActivity();
        assertEquals(HWAlarmActivity.class.getName(), ring.getComponent().getClassName());
        HWAlarmActivity a = Robolectric.buildActivity(HWAlarmActivity.class, ring).setup().get();
        // mediaPlayer is read from the SoundPlayer singleton to see whether the ring is playing.
        MediaPlayer player = ReflectionHelpers.getField(SoundPlayer.getInstance(app), "mediaPlayer");
        assertTrue(player.isPlaying());
        assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        // The start button in the ring dialog opens home and finishes the screen, and afterwards
        // the player field is null.
        ShadowDialog.getLatestDialog().findViewById(R.id.alarm_start).performClick();
        idle();
        assertEquals(HWHomeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
        assertNull(ReflectionHelpers.getField(SoundPlayer.getInstance(app), "mediaPlayer"));
    }

    /** Lets posted work, layout passes and animations run, and clicks count as slow. */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The user turning a picker to a value. */
    private static void pick(Activity a, int id, int value) {
        // The listener is called first with the old and new values, as a swipe would, and then the
        // picker is set so the value it shows matches.
        NumberPickerView picker = a.findViewById(id);
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, picker.getValue(), value);
        picker.setValue(value);
    }

    private static View row(RecyclerView list, int position) {
        // Holders exist only for laid-out rows, so callers idle first; a position with no holder
        // gives null, and this line then throws.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
