/*
 * Robolectric tests of the day list screen, opened the way Home opens it: the plan for a day is
 * taken from WorkoutDataCache and passed under the PLANINFO extra. A workout day lists its
 * exercises and hands the same plan to the player on Start. A rest day shows its rest layout and
 * is marked done, and Start returns to Home. open and text are static so other tests in the
 * package can reuse them.
 */
package com.home.workout.workout;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.home.workout.R;
import com.home.workout.activities.HWDailyActionActivity;
import com.home.workout.activities.HWDailyActionListActivity;
import com.home.workout.activities.HWHomeActivity;
import com.home.workout.info.PlanInfo;
import com.home.workout.manager.WorkoutDataCache;
import com.home.workout.util.TrainProgress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The day list as Home opens it. */
@RunWith(RobolectricTestRunner.class)
public class DayListTest {

    static Activity open(int day) {
        // Days are numbered from 1 while the plan list starts at 0, so day 1 reads element 0.
        PlanInfo plan = WorkoutDataCache.getInstance(RuntimeEnvironment.getApplication()).getPlan().get(day - 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HWDailyActionListActivity.class)
                .putExtra("com.wb.loseweight.extra.PLANINFO", plan);
        return Robolectric.buildActivity(HWDailyActionListActivity.class, intent).setup().get();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void dayListsItsExercisesAndStartOpensThePlayer() {
        Activity activity = open(1);
        ListView list = activity.findViewById(R.id.ly_actionlist);
        ListAdapter adapter = list.getAdapter();
        // header "Day 1", the four exercises, the footer
        assertEquals(6, adapter.getCount());
        assertEquals("Day 1", text(adapter.getView(0, null, list), R.id.tv_day));
        View squats = adapter.getView(1, null, list);
        assertEquals("Squats", text(squats, R.id.tv_action_name));
        // Counted exercises show x before the count. Timed ones show seconds, as at position 3,
        // the third exercise, with 20 s.
        assertEquals("x8", text(squats, R.id.tv_action_num));
        assertEquals("20 s", text(adapter.getView(3, null, list), R.id.tv_action_num));
        assertEquals("Start", text(activity.getWindow().getDecorView(), R.id.text_start));

        activity.findViewById(R.id.btn_start).performClick();
        // The player must get the same day's plan, named 1.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HWDailyActionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", ((PlanInfo) next.getSerializableExtra("com.wb.loseweight.extra.PLANINFO")).getName());
    }

    @Test
    public void restDayIsMarkedDoneAndStartGoesHome() {
        Activity activity = open(4);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_rest_day).getVisibility());
        assertEquals("Finished", text(activity.getWindow().getDecorView(), R.id.text_start));
        // Opening a rest day stores progress -1 for it, which marks it done.
        assertEquals(-1, TrainProgress.getProgress(activity, "4"));

        activity.findViewById(R.id.btn_start).performClick();
        assertEquals(HWHomeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
