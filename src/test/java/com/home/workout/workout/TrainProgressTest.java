/*
 * Checks TrainProgress, which keeps one stored map from day name to progress value and remembers
 * the day saved last. The tests cover the defaults on an empty store and the rule that a later
 * save for the same day replaces the earlier one. They also cover clearing, and how a store whose
 * text cannot be parsed reads back. The last test uses the player's ExerciseProgress to show how a
 * stored progress value becomes the step a day resumes at.
 */
package com.home.workout.workout;

import android.content.Context;

import com.home.workout.activities.HWDailyActionActivity;
import com.home.workout.manager.WorkoutDataCache;
import com.home.workout.util.AppUtils;
import com.home.workout.util.TrainProgress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the day list, the workout and Home read progress by. */
@RunWith(RobolectricTestRunner.class)
public class TrainProgressTest {
    final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void savesEachDayApartAndTheLastDay() {
        // On an empty store the last day defaults to "1", and any day reads as 0 done.
        assertEquals("1", TrainProgress.getLastTrainDay(context));
        assertEquals(0, TrainProgress.getProgress(context, "3"));
        TrainProgress.saveProgress(context, "3", 2);
        TrainProgress.saveProgress(context, "4", -1);
        // Saving 3, then 4, then 3 again leaves day 3 at 4 and day 4 at -1, and the last day is
        // "3". So the last day is the one saved most recently, not the highest day.
        TrainProgress.saveProgress(context, "3", 4);
        assertEquals(4, TrainProgress.getProgress(context, "3"));
        assertEquals(-1, TrainProgress.getProgress(context, "4"));
        assertEquals(2, TrainProgress.getProgressMap(context).size());
        assertEquals("3", TrainProgress.getLastTrainDay(context));

        // Clearing empties the map and brings the last day back to its default of "1".
        TrainProgress.clearProgress(context);
        assertEquals(0, TrainProgress.getProgress(context, "3"));
        assertTrue(TrainProgress.getProgressMap(context).isEmpty());
        assertEquals("1", TrainProgress.getLastTrainDay(context));
    }

    @Test
    public void unreadableStoreReadsAsNothingDone() {
        // Text that cannot be parsed is written straight under the store's key.
        AppUtils.saveString(context, "train_progress_data", "{broken");
        assertNull(TrainProgress.getProgressMap(context));
        assertEquals(0, TrainProgress.getProgress(context, "1"));
        // While the store stays unreadable, a save still moves the last day, but the saved value
        // reads back as 0.
        TrainProgress.saveProgress(context, "5", 1);
        assertEquals("5", TrainProgress.getLastTrainDay(context));
        assertEquals(0, TrainProgress.getProgress(context, "5"));
    }

    @Test
    public void workoutResumesAfterTheDoneExercisesAndRestartsAFinishedDay() {
        // Plan index 1 is day 2, which has three exercises.
        HWDailyActionActivity.ExerciseProgress day = new HWDailyActionActivity.ExerciseProgress(context,
                WorkoutDataCache.getInstance(context).getPlan().get(1));
        // An index of 2 means two exercises are done, so step 3 resumes at the third exercise,
        // Lunges.
        day.setIndex(2);
        assertEquals(3, day.getStep());
        assertEquals("Lunges", day.getCurrentTitle());
        // An index of 3 covers the whole day, so the day starts over at step 1.
        day.setIndex(3);
        assertEquals(1, day.getStep());
        day.advance();
        day.advance();
        day.advance();
        assertTrue(day.isLast());
        // After three advances from the restart, the day reports it is on its last step and has no
        // current action, which is -1.
        assertEquals(-1, day.getCurrentActionId());
    }
}
