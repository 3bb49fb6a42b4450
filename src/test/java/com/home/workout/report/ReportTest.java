/*
 * Robolectric tests for the report and history screens, each starting from a fresh
 * WorkoutDatabase. Rows are saved with saveWorkout and saveWeight, then an activity is built, and
 * its views, dialogs and database contents are read back. The private helpers click a button and
 * take the newest dialog, feed a date to the dialog's calendar, set text fields and press the
 * positive button, so each dialog step runs as open, pick or type, then save. Weights are keyed by
 * the int from key(daysAgo), the same key the assertions read from getWeights.
 */
package com.home.workout.report;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.c.a.a.c.d;
import com.c.a.a.d.i;
import com.c.a.a.e.l;
import com.c.a.a.e.n;
import com.home.workout.R;
import com.home.workout.activities.HWHistoryActivity;
import com.home.workout.activities.HWReportActivity;
import com.home.workout.data.WorkoutDatabase;
import com.home.workout.util.AppUtils;
import com.home.workout.widget.HeightInputDialogBuilder;
import com.home.workout.widget.WeightHeightDialog;
import com.home.workout.widget.WeightInputDialog;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The report and the history. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {
    /**
     * Milliseconds in one day. Eight days back always lands outside the current week and its
     * seven-day strip.
     */
    private static final long DAY = 86400000L;
    private final Context app = RuntimeEnvironment.getApplication();
    private WorkoutDatabase db;

    @Before
    public void setUp() {
        WorkoutDatabase.instance = null; // the singleton outlives Robolectric's per-test application
        db = WorkoutDatabase.getInstance(app);
    }

    @Test
    public void reportShowsTotalsWeekStripAndWeightChart() {
        // Arguments are a time, a calorie count, a duration in seconds and a day label. The totals
        // below are 120 + 60 = 180 kcal and 300 + 200 = 500 s, which shows as 8m20s.
        db.saveWorkout(System.currentTimeMillis(), 120, 300, "1");
        db.saveWorkout(System.currentTimeMillis() - 8 * DAY, 60, 200, "2");
        // Two weights, three days apart. The chart should list them oldest first, the current
        // weight takes the newest (72) and the lightest takes the minimum (70).
        db.saveWeight(key(3), 70f);
        db.saveWeight(key(0), 72f);
        HWReportActivity a = Robolectric.setupActivity(HWReportActivity.class);

        assertEquals("2", text(a, R.id.text_total_workouts));
        assertEquals("180", text(a, R.id.text_total_calories));
        assertEquals("8m20s", text(a, R.id.text_total_times));
        ViewGroup week = a.findViewById(R.id.calendar_view);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so minus one gives today's index in the strip.
        // Today is completed, earlier days are not completed, and later days have no drawable,
        // because the workout eight days back lies in an earlier week.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
        for (int i = 0; i < 7; i++) {
            ImageView icon = week.getChildAt(i).findViewById(R.id.image_week_day);
            // A missing drawable counts as resource 0, so later days go through the same
            // assertEquals.
            int res = icon.getDrawable() == null ? 0 : shadowOf(icon.getDrawable()).getCreatedFromResId();
            assertEquals(i == today ? R.drawable.ic_calendar_completed
                    : i < today ? R.drawable.ic_calendar_not_completed : 0, res);
        }
        View chart = ((ViewGroup) a.findViewById(R.id.chart_group)).getChildAt(0);
        // The chart's field named data is read by reflection. The entries of its first data set
        // hold one point per saved weight.
        List<n> entries = ReflectionHelpers.<l>getField(chart, "data").lineData.dataSets.get(0).entries;
        assertEquals(2, entries.size());
        assertEquals(70f, entries.get(0).y, 0.01f);
        assertEquals(72f, entries.get(1).y, 0.01f);
        assertEquals("72.0 KG", text(a, R.id.current_weight_text));
        assertEquals("70.0 KG", text(a, R.id.lightest_weight_text));
    }

    @Test
    public void addWeightForADateInKgAndLb() {
        HWReportActivity a = Robolectric.setupActivity(HWReportActivity.class);
        // no weight yet: the chart's range holds its placeholder point
        i axis = ((d) ((ViewGroup) a.findViewById(R.id.chart_group)).getChildAt(0)).getAxisLeft();
        assertTrue(axis.getMin(0) < 70 && 70 < axis.getMax(0));
        // The first entry uses kg, the default unit: three days back gets 70, stored under key(3).
        Dialog d = open(a, R.id.add_weight);
        pick(d, 3);
        type(d, R.id.weight_editText, "70");
        save(d);
        assertEquals(70f, db.getWeights().get(key(3)), 0.01f);

        // Second pass in pounds. Picking the day that already holds 70 kg fills the field with 154
        // LB, since 70 kg is 154.3 lb shown as a whole number.
        d = open(a, R.id.add_weight);
        d.findViewById(R.id.unit_weight_lb).performClick();
        pick(d, 3);
        assertEquals("154 LB", text(d, R.id.weight_editText));
        // One day back has no weight. Saving 154 lb stores about 69.9 kg and closes the dialog,
        // and the report then shows that newest weight in pounds, the unit just chosen.
        pick(d, 1);
        type(d, R.id.weight_editText, "154");
        save(d);
        assertFalse(d.isShowing());
        assertEquals(69.9f, db.getWeights().get(key(1)), 0.1f);
        assertEquals("154 LB", text(a, R.id.current_weight_text));
    }

    @Test
    public void bmiAndHeightDialogsSave() {
        HWReportActivity a = Robolectric.setupActivity(HWReportActivity.class);
        // The BMI dialog saves weight and height together. 154 lb goes under today's key as about
        // 69.9 kg, and 175 goes to sp_height in cm.
        Dialog d = open(a, R.id.bmi_edit);
        d.findViewById(R.id.unit_weight_lb).performClick();
        type(d, R.id.weight_editText, "154");
        type(d, R.id.height_editText, "175");
        save(d);
        assertFalse(d.isShowing());
        assertEquals(69.9f, db.getWeights().get(key(0)), 0.1f);
        assertEquals(175, AppUtils.getInt(app, "sp_height"));
        assertEquals("175 CM", text(a, R.id.text_height));

        d = open(a, R.id.height_edit);
        // 5 ft 7 in is 67 in, and 67 × 2.54 = 170.18, which is stored as 170 cm.
        d.findViewById(R.id.unit_height_in).performClick();
        type(d, R.id.ft_editText, "5");
        type(d, R.id.in_editText, "7");
        save(d);
        assertEquals(170, AppUtils.getInt(app, "sp_height"));
        assertTrue(text(a, R.id.text_height).startsWith("5 FT 7"));

        // back to ft/in at whole feet: the inches read 0, not the 7 shown before
        d = open(a, R.id.height_edit);
        // 152 / 2.54 = 59.8 in, which rounds to 60 in, that is five feet with no remainder. Saving
        // 60 in gives 60 × 2.54 = 152.4, so 152 stays stored.
        d.findViewById(R.id.unit_height_cm).performClick();
        type(d, R.id.height_editText, "152");
        d.findViewById(R.id.unit_height_in).performClick();
        assertEquals("0 IN", text(d, R.id.in_editText));
        save(d);
        assertEquals(152, AppUtils.getInt(app, "sp_height"));
    }

    /** Enter confirms a weight dialog once: a weight out of range shows one toast, not two. */
    @Test
    public void enterKeyConfirmsOnce() {
        HWReportActivity a = Robolectric.setupActivity(HWReportActivity.class);
        // Both buttons open a dialog with a weight field, and 10 is rejected with a toast. Key
        // down and key up are both sent, yet the count must rise by exactly one. Dismissing closes
        // the dialog before the next button opens its own.
        for (int button : new int[]{R.id.add_weight, R.id.bmi_edit}) {
            Dialog d = open(a, button);
            type(d, R.id.weight_editText, "10");
            int shown = ShadowToast.shownToastCount();
            d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
            assertEquals(shown + 1, ShadowToast.shownToastCount());
            d.dismiss();
        }
    }

    /** A neutral button set through the dialog builders calls its listener. */
    @Test
    public void neutralButtonsCallTheirListener() {
        HWReportActivity a = Robolectric.setupActivity(HWReportActivity.class);
        // A one-element array lets the lambda count clicks, since a captured local must be
        // effectively final. Three builders mean three expected calls.
        int[] calls = {0};
        AlertDialog.Builder[] builders = {new WeightHeightDialog(a), new WeightInputDialog(a), new HeightInputDialogBuilder(a)};
        for (AlertDialog.Builder builder : builders) {
            builder.setNeutralButton("Later", (dialog, which) -> calls[0]++);
            builder.show().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        }
        assertEquals(builders.length, calls[0]);
    }

    @Test
    public void historyMarksWorkoutDaysAndListsWeeks() {
        long now = System.currentTimeMillis();
        // One workout today and one eight days back give two marked calendar days and two weeks.
        // Each week is listed as a header row followed by its workout row, four children in all.
        // Headers total the week's seconds: 300 s reads 05:00 and 125 s reads 02:05.
        db.saveWorkout(now, 150, 300, "3");
        db.saveWorkout(now - 8 * DAY, 50, 125, "2");
        HWHistoryActivity a = Robolectric.setupActivity(HWHistoryActivity.class);

        List<CalendarDay> marked = ((MaterialCalendarView) a.findViewById(R.id.calendarView)).getSelectedDates();
        assertEquals(2, marked.size());
        assertTrue(marked.contains(CalendarDay.today()));
        ViewGroup list = a.findViewById(R.id.listview);
        assertEquals(4, list.getChildCount());
        assertEquals("1 workouts 05:00", text(list.getChildAt(0), R.id.workoutDescView));
        assertEquals("DAY 3", text(list.getChildAt(1), R.id.courseView));
        assertEquals("150", text(list.getChildAt(1), R.id.kcalView));
        assertEquals("1 workouts 02:05", text(list.getChildAt(2), R.id.workoutDescView));
    }

    /**
     * Formats the day daysAgo before now as yyyyMMdd and parses it to an int, the key shape
     * saveWeight and getWeights use. The default time zone decides which day that is.
     */
    private static int key(int daysAgo) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -daysAgo);
        return Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(c.getTime()));
    }

    /**
     * Returns the dialog this click opened, because ShadowDialog keeps the most recently shown
     * one.
     */
    private static Dialog open(Activity a, int button) {
        a.findViewById(button).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /** A tap on a day of the dialog's calendar, as the calendar passes it on. */
    private static void pick(Dialog d, int daysAgo) {
        // Steps back daysAgo days from now and calls the calendar's onDateClicked by reflection
        // with selected set to true. This runs the dialog's own date handling without a touch
        // event.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -daysAgo);
        ReflectionHelpers.callInstanceMethod(d.findViewById(R.id.calendarView), "onDateClicked",
                ClassParameter.from(CalendarDay.class, CalendarDay.from(c)), ClassParameter.from(boolean.class, true));
    }

    private static void type(Dialog d, int field, String value) {
        ((TextView) d.findViewById(field)).setText(value);
    }

    /**
     * The cast limits this to support AlertDialogs. Clicking the positive button runs the dialog's
     * save and its range check.
     */
    private static void save(Dialog d) {
        ((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(Dialog d, int id) {
        return text(d.getWindow().getDecorView(), id);
    }

    /**
     * Every text helper ends here. A missing id gives null and so a NullPointerException, and a
     * view that is not a TextView fails the cast.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
