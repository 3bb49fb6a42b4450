/*
 * Loads the shipped plan, actions and picture lists through WorkoutDataCache and checks their
 * shape. Every one of the 30 days must be named by its number, and every exercise on a non-rest
 * day must point to an action with a name and enough frames. The second test feeds
 * WorkoutJsonParser text that is not JSON, has the wrong shape or has incomplete entries. It
 * checks which input yields null and which entries are dropped or kept.
 */
package com.home.workout.workout;

import com.home.workout.info.ActionInfo;
import com.home.workout.info.ExerciseInfo;
import com.home.workout.info.PlanInfo;
import com.home.workout.info.RecordInfo;
import com.home.workout.manager.WorkoutDataCache;
import com.home.workout.parser.WorkoutJsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The shipped plan and actions as the parser reads them, and its error paths. */
@RunWith(RobolectricTestRunner.class)
public class WorkoutDataTest {

    @Test
    public void thirtyDaysWhoseActionsAllResolve() {
        // One cache instance per application serves the plan, the actions and their pictures.
        WorkoutDataCache cache = WorkoutDataCache.getInstance(RuntimeEnvironment.getApplication());
        List<PlanInfo> plans = cache.getPlan();
        Map<Integer, ActionInfo> actions = cache.getActionInfos();
        Map<Integer, List<RecordInfo>> images = cache.getActionImages();
        assertEquals(30, plans.size());
        for (int day = 1; day <= 30; day++) {
            PlanInfo plan = plans.get(day - 1);
            assertEquals(String.valueOf(day), plan.getName());
            // every fourth day rests
            assertEquals(day % 4 == 0, plan.getExerciseInfoList() == null);
            // Rest days carry a null exercise list, not an empty one, so they are skipped here.
            if (plan.getExerciseInfoList() == null) continue;
            for (ExerciseInfo exercise : plan.getExerciseInfoList()) {
                ActionInfo action = actions.get(exercise.getActionId());
                assertTrue(exercise.getTime() > 0);
                assertNotNull(action.getName());
                List<RecordInfo> frames = images.get(exercise.getActionId());
                // An alternating action needs at least 4 frames, and any other action at least 2.
                assertTrue(frames.size() >= (action.isAlternation() ? 4 : 2));
                // The shipped data starts every action's frames with a time of 1000.
                assertEquals(1000, frames.get(0).getTime());
            }
        }
        assertEquals("s", actions.get(4).getUnit());
    }

    @Test
    public void badTextGivesNothingAndBadEntriesAreSkipped() {
        WorkoutJsonParser parser = new WorkoutJsonParser();
        // Text that is not JSON gives null, and so does an empty array.
        assertNull(parser.parsePlan("not json"));
        assertNull(parser.parsePlan("[]"));
        // An action list given as a single object rather than an array gives null.
        assertNull(parser.parseActionInfos("{\"id\":1}"));
        // A day whose exercise array is empty reads as a rest day, with a null list.
        assertNull(parser.parsePlan("[{\"name\":\"1\",\"exercise\":[]}]").get(0).getExerciseInfoList());

        // Of three picture entries, the one with no uris and the one with no id are dropped, so
        // only id 2 is kept. Its speed is read into the frame's time, which gives 250.
        Map<Integer, List<RecordInfo>> images = parser.parseActionImages(
                "[{\"id\":1,\"uris\":[]},{\"uris\":[{\"uri\":\"a.png\"}]},{\"id\":2,\"uris\":[{\"uri\":\"b.png\",\"speed\":250}]}]");
        assertEquals(1, images.size());
        assertEquals("b.png", images.get(2).get(0).getName());
        assertEquals(250, images.get(2).get(0).getTime());

        // In the Java literal, four backslashes make two in the JSON text. JSON turns those into
        // one backslash followed by n, and the parser turns that pair into a real newline.
        ActionInfo action = parser.parseActionInfos(
                "[{\"id\":3,\"name\":\"Lunges\",\"introduce\":\"Step.\\\\nRepeat.\"}]").get(3);
        assertEquals("Step.\nRepeat.", action.getIntroduce());
    }
}
