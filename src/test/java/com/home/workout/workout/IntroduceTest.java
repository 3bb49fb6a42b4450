/*
 * Robolectric test that the details screen opened from the workout player shows the exercise on
 * the player, from its ready, pause and rest states. details takes the intent the player started,
 * builds the details activity from it, checks it and backs out. The player is driven with helpers
 * shared from WorkoutTest.
 */
package com.home.workout.workout;

import android.app.Activity;
import android.content.Intent;

import com.home.workout.R;
import com.home.workout.Sounds;
import com.home.workout.activities.HWDailyActionActivity;
import com.home.workout.activities.HWIntroduceActivity;
import com.home.workout.fragment.RestFragment;
import com.home.workout.util.TrainProgress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static com.home.workout.workout.WorkoutTest.click;
import static com.home.workout.workout.WorkoutTest.current;
import static com.home.workout.workout.WorkoutTest.runUntil;
import static com.home.workout.workout.WorkoutTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The details of the exercise on screen, from the ready, pause and rest screens. */
@RunWith(RobolectricTestRunner.class)
public class IntroduceTest {

    /** Opens the details screen the way the workout asks for it and returns the name shown. */
    static String details(Activity workout) {
        Intent intent = shadowOf(workout).getNextStartedActivity();
        Activity details = Robolectric.buildActivity(HWIntroduceActivity.class, intent).setup().get();
        // A description over 20 characters shows real text was loaded, and back must finish the
        // screen.
        assertTrue(text(details, R.id.action_introduce).length() > 20);
        details.findViewById(R.id.action_back_btn).performClick();
        assertTrue(details.isFinishing());
        return text(details, R.id.action_name);
    }

    @Test
    public void detailsOfTheExerciseOnScreen() throws Exception {
        Sounds.register();
        // resumed at the second exercise of day 2
        TrainProgress.saveProgress(RuntimeEnvironment.getApplication(), "2", 1);
        ActivityController<HWDailyActionActivity> workout = WorkoutTest.open("2");
        final HWDailyActionActivity activity = workout.get();
        assertEquals("Plank", text(activity, R.id.action_name));
        click(activity, R.id.action_item);
        assertEquals("Plank", details(activity));

        // The skip, progress and pause taps bring the player to its pause screen.
        click(activity, R.id.tv_skip);
        click(activity, R.id.progress_item);
        click(activity, R.id.pause_action_item);
        // Stopping mirrors the lifecycle while details is on top. Restart and resume bring the
        // player back before the next taps.
        workout.pause().stop(); // the details screen covers the player
        assertEquals("Plank", details(activity));
        workout.restart().resume();

        click(activity, R.id.iv_continue);
        // After continuing, the test waits for the rest fragment. Progress is then 2, and details
        // show the next exercise, Lunges.
        runUntil(() -> current(activity) instanceof RestFragment);
        assertEquals(2, TrainProgress.getProgress(activity, "2"));
        click(activity, R.id.action_item);
        assertEquals("Lunges", details(activity));
        workout.close();
    }
}
