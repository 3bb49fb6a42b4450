/*
 * Builds its own WorkoutDatabase on the application rather than the shared instance, and writes
 * and reads workout records and weights the way the screens do. Empty tables read back as null.
 * Records come back newest first with their calories, duration and course. Weights are kept as one
 * value per date key, so a second save for a date replaces the first.
 */
package com.home.workout.workout;

import com.home.workout.data.WorkoutDatabase;
import com.home.workout.info.TrainRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Records and weights as Home, History, Report and the result screen read them back. */
@RunWith(RobolectricTestRunner.class)
public class WorkoutDatabaseTest {
    final WorkoutDatabase db = new WorkoutDatabase(RuntimeEnvironment.getApplication());

    @Test
    public void recordsNewestFirstWithTheirCaloriesAndSeconds() {
        // With no records the list is null, not empty.
        assertNull(db.getTrainRecords());
        db.saveWorkout(1000L, 22, 45, "2");
        // The arguments are timestamp, calories, seconds and course, as the reads below show. The
        // 5000 record is newer, so it comes first.
        db.saveWorkout(5000L, 10, 20, "3");
        List<TrainRecord> records = db.getTrainRecords();
        assertEquals(2, records.size());
        assertEquals("3", records.get(0).getCourseName());
        TrainRecord day2 = records.get(1);
        assertEquals(1000L, day2.getTimestamp());
        assertEquals(22, day2.getCalories());
        assertEquals(45, day2.getDuration());
    }

    @Test
    public void oneWeightPerDateAndTheLatestIsCurrent() {
        // With no weights, the latest weight is 0 and the map is null.
        assertEquals(0f, db.getLatestWeight(), 0f);
        assertNull(db.getWeights());
        db.saveWeight(20240102, 71f);
        db.saveWeight(20240101, 73f);
        // This second save for the same date key replaces 71, so two dates remain.
        db.saveWeight(20240102, 70.5f);
        Map<Integer, Float> weights = db.getWeights();
        assertEquals(2, weights.size());
        assertEquals(73f, weights.get(20240101), 0f);
        // 70.5 is both the last weight saved and the one on the later date key.
        assertEquals(70.5f, db.getLatestWeight(), 0f);
    }
}
