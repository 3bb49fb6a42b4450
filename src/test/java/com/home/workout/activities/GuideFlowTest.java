/*
 * Drives the first-run path on Robolectric: splash, then the reminder guide, then the BMI guide,
 * then home. At each step it checks what the screen saves to shared preferences, the alarm
 * repository and the workout database, and which screen it starts next. setUp clears the database
 * singleton so every test opens a database against the current test application. Screens read
 * preferences such as the unit flags when they are built, so a test must save them before calling
 * buildActivity.
 */
package com.home.workout.activities;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.home.workout.R;
import com.home.workout.data.AlarmRepository;
import com.home.workout.data.WorkoutDatabase;
import com.home.workout.info.AlarmClock;
import com.home.workout.util.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The splash, the reminder guide and the BMI guide. */
@RunWith(RobolectricTestRunner.class)
public class GuideFlowTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Without this, the static instance would keep a database tied to the previous test's
        // application context.
        WorkoutDatabase.instance = null;
    }

    private String nextStarted(Activity activity) {
        // Reads, and consumes, the latest intent the activity passed to startActivity; it throws
        // if nothing was started.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void splashOpensTheGuideOnFirstLaunchAndHomeAfterwards() {
        Activity first = Robolectric.buildActivity(HWSplashActivity.class).setup().get();
        // The splash waits two seconds. After 1900 ms nothing has started, and the next 100 ms
        // reach the delay. The guide opens because first launch is the default.
        ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(first).getNextStartedActivity());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(HWGuideReminderActivity.class.getName(), nextStarted(first));
        assertTrue(first.isFinishing());

        // With the first-launch flag false, the same delay leads to home instead.
        AppUtils.saveBoolean(context, "sp_is_first", false);
        Activity later = Robolectric.buildActivity(HWSplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(HWHomeActivity.class.getName(), nextStarted(later));

        // Back during the delay leaves the app there
        ActivityController<HWSplashActivity> left = Robolectric.buildActivity(HWSplashActivity.class).setup();
        // Back is pressed and the activity destroyed before the delay ends, and nothing may be
        // started afterwards, so the pending start must be dropped.
        left.get().onBackPressed();
        left.pause().stop().destroy();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNull(shadowOf(left.get()).getNextStartedActivity());
    }

    @Test
    public void reminderNextSavesAndSchedulesAnEveryDayAlarm() {
        Activity guide = Robolectric.buildActivity(HWGuideReminderActivity.class).setup().get();
        // As a user's swipe does: the picker changes its value and tells its listener.
        pick(guide, R.id.hourPicker, 7);
        pick(guide, R.id.minutePicker, 30);
        // Next stores an alarm at the picked time, switched on, with a weeks string that lists all
        // seven days. It also schedules that alarm and moves on to the BMI guide.
        guide.findViewById(R.id.action_next).performClick();

        List<AlarmClock> alarms = AlarmRepository.getInstance().getAlarms();
        // The newest alarm is the last one in the list, because the repository singleton is not
        // reset here and may hold alarms from other tests.
        AlarmClock saved = alarms.get(alarms.size() - 1);
        assertEquals(7, saved.getHour());
        assertEquals(30, saved.getMinute());
        assertEquals("2,3,4,5,6,7,1", saved.getWeeks());
        assertTrue(saved.isOnOff());

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager)
                context.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
        // The trigger is the next 07:30 from now, later today or tomorrow, so it is always more
        // than zero and at most one day ahead.
        long ahead = alarm.getTriggerAtMs() - System.currentTimeMillis();
        assertTrue(ahead > 0 && ahead <= AlarmManager.INTERVAL_DAY);
        assertEquals(HWGuideBMIActivity.class.getName(), nextStarted(guide));
        assertTrue(guide.isFinishing());
    }

    @Test
    public void reminderSkipGoesOnWithoutAnAlarm() {
        // The count is taken first because the repository singleton can carry alarms from other
        // tests.
        int before = AlarmRepository.getInstance().getAlarms().size();
        Activity guide = Robolectric.buildActivity(HWGuideReminderActivity.class).setup().get();
        guide.findViewById(R.id.action_skip).performClick();

        assertEquals(before, AlarmRepository.getInstance().getAlarms().size());
        assertTrue(shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE))
                .getScheduledAlarms().isEmpty());
        assertEquals(HWGuideBMIActivity.class.getName(), nextStarted(guide));
    }

    @Test
    public void bmiUnitsSwitchAndConvert() {
        Activity guide = Robolectric.buildActivity(HWGuideBMIActivity.class).setup().get();
        text(guide, R.id.weight_editText).setText("70");
        guide.findViewById(R.id.unit_weight_lb).performClick();
        // The LB button clears the stored kg flag and converts the entered 70 kg, about 154.32 lb.
        // Only the leading digits are matched because the decimals may run on.
        assertFalse(AppUtils.getBoolean(context, "sp_weight_is_kg"));
        assertTrue(text(guide, R.id.weight_editText).getText().toString().matches("154\\.3\\d* LB"));

        text(guide, R.id.height_editText).setText("180");
        // 180 cm is about 70.87 in, i.e. 5 ft 10.87 in, which the screen shows as 5 FT and 11 IN.
        // Switching back to CM shows 180 again.
        guide.findViewById(R.id.unit_height_in).performClick();
        assertEquals("5 FT", text(guide, R.id.ft_editText).getText().toString());
        assertEquals("11 IN", text(guide, R.id.in_editText).getText().toString());
        guide.findViewById(R.id.unit_height_cm).performClick();
        assertEquals("180 CM", text(guide, R.id.height_editText).getText().toString());
    }

    @Test
    public void bmiOutOfRangeShowsItsToastAndStays() {
        Activity guide = Robolectric.buildActivity(HWGuideBMIActivity.class).setup().get();
        // A weight of 20 is rejected on Next: the guide neither finishes nor starts another
        // screen.
        text(guide, R.id.weight_editText).setText("20");
        guide.findViewById(R.id.action_next).performClick();

        // The toast has a custom view, so its text is read from the toast_tv view inside it.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_tv);
        assertEquals(guide.getString(R.string.weight_invalid), toast.getText().toString());
        assertFalse(guide.isFinishing());
        assertNull(shadowOf(guide).getNextStartedActivity());
    }

    @Test
    public void bmiNextSavesHeightAndWeightInImperialUnits() {
        // Both unit flags are saved before the build so the screen opens in LB and FT/IN.
        AppUtils.saveBoolean(context, "sp_weight_is_kg", false);
        AppUtils.saveBoolean(context, "sp_height_is_cm", false);
        Activity guide = Robolectric.buildActivity(HWGuideBMIActivity.class).setup().get();
        text(guide, R.id.weight_editText).setText("154.3");
        text(guide, R.id.ft_editText).setText("5");
        text(guide, R.id.in_editText).setText("11");
        guide.findViewById(R.id.action_next).performClick();

        // The values are stored in metric: 5 ft 11 in becomes 180 cm, and 154.3 lb becomes about
        // 70 kg within 0.05. Finishing the guide also clears the first-launch flag.
        assertEquals(180, AppUtils.getInt(context, "sp_height"));
        assertEquals(70f, WorkoutDatabase.getInstance(context).getLatestWeight(), 0.05f);
        assertFalse(AppUtils.getBoolean(context, "sp_is_first", true));
        assertEquals(HWHomeActivity.class.getName(), nextStarted(guide));
    }

    @Test
    public void bmiSkipSaves55KgAnd165Cm() {
        Activity guide = Robolectric.buildActivity(HWGuideBMIActivity.class).setup().get();
        text(guide, R.id.weight_editText).setText("90");
        // Skip ignores the typed 90 and stores the fixed 165 cm and 55 kg.
        guide.findViewById(R.id.action_skip).performClick();

        assertEquals(165, AppUtils.getInt(context, "sp_height"));
        assertEquals(55f, WorkoutDatabase.getInstance(context).getLatestWeight(), 0f);
        assertFalse(AppUtils.getBoolean(context, "sp_is_first", true));
        assertEquals(HWHomeActivity.class.getName(), nextStarted(guide));
    }

    private static EditText text(Activity activity, int id) {
        return (EditText) activity.findViewById(id);
    }

    private static void pick(Activity activity, int id, int value) {
        // Calls NumberPicker's private setValueInternal with notify set to true, so the change
        // reaches the activity's value listener, as a swipe would.
        ReflectionHelpers.callInstanceMethod(android.widget.NumberPicker.class,
                activity.findViewById(id), "setValueInternal",
                ClassParameter.from(int.class, value), ClassParameter.from(boolean.class, true));
    }
}
