/*
 * Checks the home screen against a fixed progress state: the day list with its status icons and
 * bars, the calorie, time and days-left summaries, the drawer's targets and reset, and the double
 * back to exit. setUp seeds progress through TrainProgress and one workout record before any
 * activity is built, so each test starts from the same state. Rows are bound straight through the
 * adapter, so they can be checked without a layout pass.
 */
package com.home.workout.activities;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.home.workout.R;
import com.home.workout.data.WorkoutDatabase;
import com.home.workout.util.TrainProgress;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Clearing the singleton makes the record saved below go to this test's application.
        WorkoutDatabase.instance = null;
        // Day 1 (4 exercises) done, rest day 4 done, day 2 at 1 of 3 and the last one trained.
        TrainProgress.saveProgress(context, "1", 4);
        TrainProgress.saveProgress(context, "4", -1);
        TrainProgress.saveProgress(context, "2", 1);
        // One workout for day 1, saved now; home later shows its 120 and its 3900 seconds as 120
        // kcal and 65:00 min.
        WorkoutDatabase.getInstance(context).saveWorkout(System.currentTimeMillis(), 120, 3900, "1");
    }

    @Test
    public void showsDayRowsTotalsAndDaysLeft() {
        Activity home = Robolectric.buildActivity(HWHomeActivity.class).setup().get();
        RecyclerView list = (RecyclerView) home.findViewById(R.id.recyclerView);
        assertEquals(31, list.getAdapter().getItemCount());

        View done = row(list, 0);
        assertEquals("Day 1", ((TextView) done.findViewById(R.id.tv_title)).getText().toString());
        assertIcon(done, R.drawable.ic_day_completed);
        assertEquals(View.GONE, done.findViewById(R.id.progressbar).getVisibility());
        // Day 2 is the current day and shows its bar: 1 of 3 exercises done is 33 percent,
        // truncated from 33.3.
        View current = row(list, 1);
        assertEquals(View.VISIBLE, current.findViewById(R.id.progressbar).getVisibility());
        assertEquals(33, (int) ReflectionHelpers.getField(current.findViewById(R.id.progressbar), "progress"));
        // Position 3 is day 4, the rest day saved as done with -1. Position 7 is a rest day not
        // reached yet.
        assertIcon(row(list, 3), R.drawable.ic_day_completed);
        assertIcon(row(list, 7), R.drawable.ic_rest_day_future);

        assertEquals("120 kcal", ((TextView) home.findViewById(R.id.tv_progress)).getText().toString());
        assertEquals("65:00 min", ((TextView) home.findViewById(R.id.tv_day_left)).getText().toString());
        // Days 1 and 4 are complete, so 28 of 30 days are left, and the ring shows 2 of 30 as 6
        // percent, truncated from 6.67.
        assertEquals("28", ((TextView) home.findViewById(R.id.day_left_value)).getText().toString());
        assertEquals(home.getString(R.string.day_left_unit_complex),
                ((TextView) home.findViewById(R.id.day_left_unit)).getText().toString());
        assertEquals(6, (int) ReflectionHelpers.getField(home.findViewById(R.id.day_left_progress), "progress"));
        // The top bar's progressList holds the completed days; it is compared as a set so order
        // does not matter.
        List<Integer> bar = ReflectionHelpers.getField(home.findViewById(R.id.progress), "progressList");
        assertEquals(new HashSet<>(Arrays.asList(1, 4)), new HashSet<>(bar));
    }

    @Test
    public void drawerOpensReportRemindersAndSettingsAndResetClearsProgress() {
        Activity home = Robolectric.buildActivity(HWHomeActivity.class).setup().get();
        Toolbar toolbar = (Toolbar) home.findViewById(R.id.toolbar);
        // The navigation icon is an ImageButton child of the toolbar, and clicking it starts the
        // drawer's slide.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        DrawerLayout drawerLayout = (DrawerLayout) home.findViewById(R.id.drawer_layout);
        for (int i = 0; i < 50; i++) { // the slide runs as the layout draws
            // Each of the 50 passes advances the slide and lets 20 ms of clock pass, one second in
            // all.
            drawerLayout.computeScroll();
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        assertTrue(drawerLayout.isDrawerOpen(Gravity.START));

        NavigationView drawer = (NavigationView) home.findViewById(R.id.navigation_view);
        int[] items = {R.id.drawer_action_calendar, R.id.drawer_action_reminder, R.id.drawer_action_settings};
        Class<?>[] screens = {HWReportActivity.class, HWReminderActivity.class, HWSettingsActivity.class};
        for (int i = 0; i < items.length; i++) {
            // Each check consumes the next started intent, so the three items and their screens
            // are matched in order.
            drawer.getMenu().performIdentifierAction(items[i], 0);
            assertEquals(screens[i].getName(),
                    shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }

        drawer.getMenu().performIdentifierAction(R.id.drawer_action_reset, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button of the confirm dialog clears progress. Idling runs work left on the
        // main looper before the checks.
        ShadowLooper.idleMainLooper();
        assertTrue(TrainProgress.getProgressMap(context).isEmpty());
        // After reset all 30 days are left and day 1 is current again, so its row shows the bar.
        assertEquals("30", ((TextView) home.findViewById(R.id.day_left_value)).getText().toString());
        assertEquals(View.VISIBLE, row((RecyclerView) home.findViewById(R.id.recyclerView), 0)
                .findViewById(R.id.progressbar).getVisibility());
    }

    @Test
    public void backTwiceExits() {
        Activity home = Robolectric.buildActivity(HWHomeActivity.class).setup().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back only shows the exit hint toast; a second back right after it finishes the
        // activity.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(home.getString(R.string.exit_info), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(home.isFinishing());
    }

    private static View row(RecyclerView list, int position) {
        // A fresh holder of view type 0 is created and bound at the position, whatever the list
        // has laid out.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static void assertIcon(View row, int drawable) {
        ImageView icon = (ImageView) row.findViewById(R.id.iv_status);
        assertEquals(View.VISIBLE, icon.getVisibility());
        // Constant states are compared because each getDrawable call returns a new object, while
        // drawables from one resource share their state.
        assertEquals(row.getContext().getDrawable(drawable).getConstantState(), icon.getDrawable().getConstantState());
    }
}
