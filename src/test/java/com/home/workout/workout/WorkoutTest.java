/*
 * Plays whole workout days in the Robolectric player, HWDailyActionActivity, which shows each step
 * as a fragment: a ready countdown, then exercise and rest, and at the end it hands over to the
 * result screen. The static helpers open a day from the cached plan, read and click views, and
 * wait on both the looper clock and real time, because the slideshows and the countdown rings run
 * on different clocks. The tests cover one full day, the sound dialog, pause and exit, missing
 * pictures, an empty fragment, slideshow half mode and the home-key notification. setUp resets the
 * shared database instance so records from one test do not leak into the next.
 */
package com.home.workout.workout;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.home.workout.R;
import com.home.workout.Sounds;
import com.home.workout.activities.HWActionResultActivity;
import com.home.workout.activities.HWDailyActionActivity;
import com.home.workout.base.BlankFragment;
import com.home.workout.data.WorkoutDatabase;
import com.home.workout.fragment.ExerciseFragment;
import com.home.workout.fragment.ReadyFragment;
import com.home.workout.fragment.RestFragment;
import com.home.workout.info.PlanInfo;
import com.home.workout.info.RecordInfo;
import com.home.workout.manager.VoiceCoach;
import com.home.workout.manager.WorkoutDataCache;
import com.home.workout.util.TrainProgress;
import com.home.workout.widget.ImageSlideshow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static com.home.workout.widget.ImageSlideshow.SlideEvent.END;
import static com.home.workout.widget.ImageSlideshow.SlideEvent.START;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The workout player, from the ready countdown to the result screen. */
@RunWith(RobolectricTestRunner.class)
public class WorkoutTest {
    /**
     * This is the intent extra under which the day list hands the player its PlanInfo; ResultTest
     * also reads it for the restart intent.
     */
    static final String PLAN = "com.wb.loseweight.extra.PLANINFO";

    @Before
    public void setUp() {
        Sounds.register();
        WorkoutDatabase.instance = null;
    }

    /** Day {@code day} as the day list starts it. */
    static ActivityController<HWDailyActionActivity> open(String day) {
        // Day names start at "1" but the plan list is indexed from 0, so "2" opens entry 1.
        PlanInfo plan = WorkoutDataCache.getInstance(RuntimeEnvironment.getApplication()).getPlan()
                .get(Integer.parseInt(day) - 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HWDailyActionActivity.class)
                .putExtra(PLAN, plan);
        return Robolectric.buildActivity(HWDailyActionActivity.class, intent).setup();
    }

    static Fragment current(FragmentActivity activity) {
        // The player keeps its current step in R.id.ly_fragment, so this returns the step showing
        // now.
        return activity.getSupportFragmentManager().findFragmentById(R.id.ly_fragment);
    }

    static String text(Activity activity, int id) {
        // Throws a ClassCastException if the view is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idles the main looper so that whatever the click posted has run before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The slideshows count on the main looper's clock (idleFor); the countdown rings tick on a
     * java.util.Timer in real time, so the loop also lets real time pass.
     */
    static void runUntil(Callable<Boolean> done) throws Exception {
        // At most 2000 rounds are run, each with 10 ms of real time and 100 ms of looper time, so
        // about 20 s and 200 s in total. After that the assertion below fails the test instead of
        // letting it hang.
        for (int i = 0; i < 2000 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.call());
    }

    static ActivityController<HWDailyActionActivity> exercising(String day) {
        ActivityController<HWDailyActionActivity> controller = open(day);
        // Skip on the ready step jumps straight to the first exercise without waiting for the
        // countdown.
        click(controller.get(), R.id.tv_skip);
        assertTrue(current(controller.get()) instanceof ExerciseFragment);
        return controller;
    }

    @Test
    public void runsTheDayToTheResultSavingProgressAndRecord() throws Exception {
        ActivityController<HWDailyActionActivity> controller = open("2");
        final HWDailyActionActivity activity = controller.get();
        assertTrue(current(activity) instanceof ReadyFragment);
        // The ready step already names the first action.
        assertEquals("Push-ups", text(activity, R.id.action_name));

        // Waits out the ready countdown; the first exercise then counts as 1 of the day's 3.
        runUntil(() -> current(activity) instanceof ExerciseFragment);
        assertEquals("1/3", text(activity, R.id.action_count));
        runUntil(() -> current(activity) instanceof RestFragment);
        // Progress 1 is saved by the time the rest step shows, and the rest step names the next
        // action.
        assertEquals(1, TrainProgress.getProgress(activity, "2"));
        assertEquals("Plank", text(activity, R.id.action_name));

        // Skipping the rest starts the second exercise at once.
        click(activity, R.id.btn_skip);
        assertEquals("2/3", text(activity, R.id.action_count));
        runUntil(() -> current(activity) instanceof RestFragment);
        assertEquals(2, TrainProgress.getProgress(activity, "2"));
        click(activity, R.id.btn_skip);
        assertEquals("Lunges", text(activity, R.id.action_name));
        // After the last exercise the player finishes itself and starts the result screen.
        runUntil(activity::isFinishing);

        // Progress 3 means all of day 2's exercises are done.
        assertEquals(3, TrainProgress.getProgress(activity, "2"));
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(HWActionResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("2", result.getStringExtra("extra_course"));
        // 8 push-ups and 8 lunges at 4 s each, and 20 s of plank
        assertEquals(84, result.getIntExtra("extra_duration", 0));

        // The record is only read back once the lifecycle has run through destroy.
        controller.pause().stop().destroy();
        assertEquals("2", WorkoutDatabase.getInstance(activity).getTrainRecords().get(0).getCourseName());
    }

    @Test
    public void soundSwitchesExcludeEachOther() {
        ActivityController<HWDailyActionActivity> controller = exercising("2");
        HWDailyActionActivity activity = controller.get();
        VoiceCoach coach = VoiceCoach.getInstance(activity);
        // Sets a known start, not muted with the voice guide on, so the dialog's switches have
        // defined states.
        coach.setMuted(false);
        coach.setVoiceGuideEnabled(true);
        click(activity, R.id.iv_sound);
        Dialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        CompoundButton sound = dialog.findViewById(R.id.switch_sound);
        CompoundButton voice = dialog.findViewById(R.id.switch_voice);
        // The sound switch shows the muted state, so it is off while sound plays.
        assertFalse(sound.isChecked());
        assertTrue(voice.isChecked());

        // Turning sound on mutes the coach and turns the voice guide off; the two switches never
        // stay on together.
        sound.performClick();
        assertFalse(voice.isChecked());
        assertTrue(coach.isMuted());
        assertFalse(coach.isVoiceGuideEnabled());

        voice.performClick();
        assertFalse(sound.isChecked());
        assertFalse(coach.isMuted());
        assertTrue(coach.isVoiceGuideEnabled());
        controller.close();
    }

    @Test
    public void pauseOverlayThenExitDialog() {
        ActivityController<HWDailyActionActivity> controller = exercising("2");
        HWDailyActionActivity activity = controller.get();
        ExerciseFragment exercise = (ExerciseFragment) current(activity);
        // The first exercise is running right after skipping the ready step.
        assertTrue(exercise.isActionRunning());
        // Tapping the progress bar pauses the action and shows the pause overlay.
        click(activity, R.id.progress_item);
        View pause = activity.findViewById(R.id.pause_view);
        assertEquals(View.VISIBLE, pause.getVisibility());
        assertFalse(exercise.isActionRunning());
        assertEquals("Push-ups", text(activity, R.id.pause_action_name));
        // what is left after the push-ups: 20 s of plank and 8 lunges at 4 s, plus the push-ups to go
        int left = 84 - (int) ReflectionHelpers.callInstanceMethod(exercise, "getElapsedSeconds");
        // The remaining seconds are shown as mm:ss; for example, 80 seconds left would show as
        // 01:20.
        assertEquals(String.format("%02d:%02d", left / 60, left % 60), text(activity, R.id.pause_time));

        // back first closes the overlay, then asks before leaving
        activity.onBackPressed();
        assertEquals(View.GONE, pause.getVisibility());
        // The first back press only hid the overlay and showed no dialog.
        assertEquals(null, ShadowDialog.getLatestDialog());
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // While the exit dialog is up, the action stays paused.
        assertFalse(exercise.isActionRunning());

        // The OK button closes the dialog and resumes the action without leaving.
        dialog.findViewById(R.id.snooze_ok).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(exercise.isActionRunning());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        dialog = ShadowDialog.getLatestDialog();
        // The cancel button leaves the player.
        dialog.findViewById(R.id.snooze_cancel).performClick();
        assertTrue(activity.isFinishing());
        controller.close();
    }

    /** A step whose action has no pictures still moves on when its ready countdown ends. */
    @Test
    public void readyStepWithoutPicturesMovesOn() {
        WorkoutDataCache cache = WorkoutDataCache.getInstance(RuntimeEnvironment.getApplication());
        // This removes the first action's pictures from the shared cache instance. The finally
        // block clears the cache so that later tests read the shipped data again.
        cache.getActionImages().remove(cache.getPlan().get(1).getExerciseInfoList().get(0).getActionId());
        try {
            ActivityController<HWDailyActionActivity> controller = open("2");
            ((ReadyFragment) current(controller.get())).onCountDownFinished();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(current(controller.get()) instanceof ExerciseFragment);
            controller.close();
        } finally {
            cache.clear();
        }
    }

    /** A step the player shows through a plain BlankFragment has no layout and no view. */
    @Test
    public void blankStepShowsNoView() {
        ActivityController<HWDailyActionActivity> controller = open("2");
        // switchFragment is called by reflection with a bare BlankFragment and the tag "blank".
        ReflectionHelpers.callInstanceMethod(controller.get(), "switchFragment",
                ClassParameter.from(BlankFragment.class, new BlankFragment()), ClassParameter.from(String.class, "blank"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(current(controller.get()).getView());
        controller.close();
    }

    /** In half mode a single picture is a cycle of one: each slide starts and ends it. */
    @Test
    public void halfModeWithOnePicture() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        RecordInfo picture = new RecordInfo();
        picture.setName("hw_action_imgs/1_0.png");
        List<ImageSlideshow.SlideEvent> events = new ArrayList<>();
        // A list of one frame, so each slide starts and ends the same cycle.
        ImageSlideshow show = new ImageSlideshow(app, new ImageView(app), Collections.singletonList(picture), 0, 0);
        show.setHalfMode(true);
        show.setListener(events::add);
        // Unstopping the slideshow starts it running on the main looper's clock.
        show.setStopped(false);
        // Four events are two whole cycles; release stops the slideshow before the events are
        // compared.
        runUntil(() -> events.size() >= 4);
        show.release(false);
        assertEquals(Arrays.asList(START, END, START, END), events.subList(0, 4));
    }

    /** The home key stops the player; the pause notification brings it back, and it counts on. */
    @Test
    public void homeKeyPostsThePauseNotification() throws Exception {
        ActivityController<HWDailyActionActivity> controller = exercising("2");
        final HWDailyActionActivity activity = controller.get();
        // A close-system-dialogs broadcast with the reason "recentapps" posts no notification.
        activity.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "recentapps"));
        shadowOf(Looper.getMainLooper()).idle();
        android.app.NotificationManager manager = activity.getSystemService(android.app.NotificationManager.class);
        assertEquals(0, shadowOf(manager).size());

        // The reason "homekey" posts the pause notification.
        activity.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        shadowOf(Looper.getMainLooper()).idle();
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // The notification's content intent reopens the player.
        Intent back = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(HWDailyActionActivity.class.getName(), back.getComponent().getClassName());
        controller.pause().stop();
        // The countdown text is saved while stopped, so the test can see it change after the
        // restart.
        final String left = text(activity, R.id.action_count_down);
        controller.restart().resume();
        // Coming back to the front removes the pause notification.
        assertEquals(0, shadowOf(manager).size());
        runUntil(() -> !text(activity, R.id.action_count_down).equals(left));
        // After resuming, the exercise runs to its rest, and progress 1 is saved as it would be
        // without the interruption.
        runUntil(() -> current(activity) instanceof RestFragment);
        assertEquals(1, TrainProgress.getProgress(activity, "2"));
        controller.close();
    }
}
