/*
 * Drives the result screen in Robolectric with the extras the workout hands it: 36 exercises, 45 s
 * of exercise time, an 84 s duration and course "2". setUp builds a fresh screen for each test and
 * drains the main looper, so its posted work has run before any assertion. One test enters weight
 * and height through the dialog and checks they are stored once the user moves on to History. The
 * other test checks the share chooser and the restart of the same day. The text and click helpers
 * come from WorkoutTest, so both files share the same idle-after-click behaviour.
 */
package com.home.workout.workout;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.home.workout.R;
import com.home.workout.activities.HWActionResultActivity;
import com.home.workout.activities.HWDailyActionListActivity;
import com.home.workout.activities.HWHistoryActivity;
import com.home.workout.data.WorkoutDatabase;
import com.home.workout.info.PlanInfo;
import com.home.workout.util.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.home.workout.workout.WorkoutTest.click;
import static com.home.workout.workout.WorkoutTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The result screen with the extras the workout hands it. */
@RunWith(RobolectricTestRunner.class)
public class ResultTest {
    Activity activity;

    @Before
    public void setUp() {
        // Drops the static database instance, so the screen's next getInstance call does not hand
        // back one that an earlier test left bound to another application.
        WorkoutDatabase.instance = null;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HWActionResultActivity.class)
                .putExtra("extra_exercises", 36).putExtra("extra_exercise_time", 45)
                .putExtra("extra_duration", 84).putExtra("extra_course", "2");
        // setup() takes the activity through create, start and resume before the test sees it.
        activity = Robolectric.buildActivity(HWActionResultActivity.class, intent).setup().get();
        // Runs what the screen posted to the main looper while it was being set up, so the views
        // already hold their final text.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void summaryAndBmiSavedThenHistory() {
        assertEquals("Day 2 completed!", text(activity, R.id.tv_result_title));
        assertEquals("22 Kcal", text(activity, R.id.tv_cal));
        // The 84 s duration is shown as minutes and seconds: 84 = 1·60 + 24, which gives 01:24.
        assertEquals("01:24 Duration", text(activity, R.id.tv_duration));
        // The BMI block stays hidden until a weight and a height have been entered.
        assertEquals(View.GONE, activity.findViewById(R.id.bmi_view_layout).getVisibility());

        click(activity, R.id.input_height_hint);
        // The height hint opens an AlertDialog, and the newest dialog Robolectric saw is that one.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.weight_editText)).setText("70");
        ((EditText) dialog.findViewById(R.id.height_editText)).setText("175");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bmi_view_layout).getVisibility());
        // Once the dialog is confirmed, the weight is shown with one decimal place and a KG
        // suffix.
        assertEquals("70.0 KG", text(activity, R.id.weight));

        // The store is only checked after next, which is the point where weight and height are
        // asserted as saved.
        click(activity, R.id.btn_next);
        assertEquals(70f, WorkoutDatabase.getInstance(activity).getLatestWeight(), 0.01f);
        assertEquals(175, AppUtils.getInt(activity, "sp_height"));
        assertEquals(HWHistoryActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareAndOnceAgain() {
        // Share wraps the real share intent in a chooser, so the text is read from the chooser's
        // EXTRA_INTENT.
        click(activity, R.id.btn_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.home.workout"));

        // Once again reopens the day list with the same course carried as a PlanInfo under the
        // player's plan key.
        click(activity, R.id.btn_once_again);
        Intent again = shadowOf(activity).getNextStartedActivity();
        assertEquals(HWDailyActionListActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("2", ((PlanInfo) again.getSerializableExtra(WorkoutTest.PLAN)).getName());
    }
}
