/*
 * Builds the workout report screen: totals of logged workouts, a row for the current week, the
 * latest, heaviest and lightest weights, the height, a BMI gauge, a weight chart and a bottom
 * native ad. initData reads the training records and a map of weights by day from WorkoutDatabase,
 * plus the stored height from preferences, and fills the views that initViews looked up. Weight
 * and height edits come through three dialogs opened from onClick. Each save goes through
 * saveWeightRecord or saveHeight, which keep the map, the current weight, the chart and the BMI
 * gauge in step. Weights are held in kilograms and heights in centimetres, and the show methods
 * convert only for display.
 */
package com.home.workout.activities;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c.a.a.c.d;
import com.c.a.a.d.h;
import com.c.a.a.d.i;
import com.c.a.a.e.l;
import com.c.a.a.e.n;
import com.c.a.a.e.o;
import com.c.a.a.e.p;
import com.home.workout.R;
import com.home.workout.analytics.AnalyticsTracker;
import com.home.workout.base.BaseActivity;
import com.home.workout.data.WorkoutDatabase;
import com.home.workout.info.TrainRecord;
import com.home.workout.log.Logger;
import com.home.workout.util.AppUtils;
import com.home.workout.util.YearCalendar;
import com.home.workout.widget.BmiGaugeView;
import com.home.workout.widget.HeightInputDialogBuilder;
import com.home.workout.widget.WeightHeightDialog;
import com.home.workout.widget.WeightInputDialog;
import com.home.workout.widget.listener.OnScrollListener;
import com.home.workout.widget.listener.OnValueChangeListener;
import com.ralveren.adsdk.AdConfig;
import com.ralveren.adsdk.AdManager;
import com.ralveren.adsdk.listener.AdListenerAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HWReportActivity extends BaseActivity implements View.OnClickListener {
    private final String TAG = HWReportActivity.class.getSimpleName();

    private TextView totalWorkoutsText;
    private TextView totalCaloriesText;
    private TextView totalTimesText;

    private TextView historyText;
    private LinearLayout calendarView ;
    private LinearLayout weekCalendarView;
    private RelativeLayout addWeightLayout;
    private RelativeLayout chartGroup;
    private TextView heightText;
    private BmiGaugeView bmiGaugeView;
    private Button bmiEditButton;
    private Button heightEditButton;
    private TextView currentWeightText;
    private Button historyButton;
    private TextView heaviestWeightText;
    private TextView lightestWeightText;
    private LinearLayout bmiViewLayout;

    private ViewGroup nativeAdLayout;
    private LinearLayout reportBar;

    private WorkoutDatabase database;
    /**
     * Weight per day, keyed by an int date whose latest key gives the current weight. It is null
     * when the database returns none, and saveWeightRecord creates it on the first save.
     */
    private Map<Integer, Float> weightByDate;
    private List<TrainRecord> records;

    /**
     * Cap on charted points: buildChartData plots only the newest 30 dates, at x positions 0 to
     * 29.
     */
    private final int maxPoints = 30;
    private d lineChart;
    private YearCalendar chartHelper;

    /**
     * Today as a yyyyMMdd int, so a later day always gives a larger number. It marks today in the
     * week row and is the date used by saves from the BMI dialog.
     */
    private int todayKey;
    private int currentYear;
    private int selectedYear;

    private int daysInYear;
    private int[] monthDays;
    private String[] dayNumbers;
    private float bmiValue = 0.0f;
    private int heightCm = 0;

    /**
     * Largest key in weightByDate. It starts at 0 so that any real key exceeds it.
     */
    private int maxDateKey = 0;
    private float currentWeight = 0;
    /**
     * buildChartData recomputes these over every stored weight, not just the charted ones; 0 means
     * no weight yet.
     */
    private float heaviestWeight = 0;
    private float lightestWeight = 0;
    private float averageWeight = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.hw_report_activity;
    }

    @Override
    public void initViews() {
        reportBar = findViewById(R.id.report_bar);
        reportBar.setOnClickListener(this);

        totalWorkoutsText = (TextView) findViewById(R.id.text_total_workouts);
        totalCaloriesText = (TextView) findViewById(R.id.text_total_calories);
        totalTimesText = (TextView) findViewById(R.id.text_total_times);

        historyText = (TextView) findViewById(R.id.text_history);
        calendarView = findViewById(R.id.calendar_view);
        calendarView.setOnClickListener(this);
        historyButton = findViewById(R.id.button_history);
        historyButton.setOnClickListener(this);

        weekCalendarView = findViewById(R.id.calendar_view);
        weekCalendarView.setOnClickListener(this);
        addWeightLayout = findViewById(R.id.add_weight);
        addWeightLayout.setOnClickListener(this);
        chartGroup = findViewById(R.id.chart_group);

        bmiEditButton = findViewById(R.id.bmi_edit);
        bmiEditButton.setOnClickListener(this);
        bmiViewLayout = findViewById(R.id.bmi_view_layout);
        currentWeightText =  findViewById(R.id.current_weight_text);
        heaviestWeightText = findViewById(R.id.heaviest_weight_text);
        lightestWeightText = findViewById(R.id.lightest_weight_text);
        heightEditButton = findViewById(R.id.height_edit);
        heightEditButton.setOnClickListener(this);
        heightText = findViewById(R.id.text_height);

        nativeAdLayout = findViewById(R.id.report_native_ad_layout);
    }

    @SuppressLint({"SetTextI18n", "WrongConstant"})
    @Override
    public void initData() {
        // A height of 0 counts as unset, both here and in updateBmi.
        heightCm = AppUtils.getInt(this, "sp_height");
        SimpleDateFormat dateKeyFormat = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
        Calendar calendar = Calendar.getInstance();
        // Formatting as yyyyMMdd and parsing as an int turns the date into an ordered key, since
        // year, month and day digits run from most to least significant.
        todayKey = Integer.valueOf(dateKeyFormat.format(calendar.getTime()));
        currentYear = Integer.valueOf(yearFormat.format(calendar.getTime()));
        selectedYear = currentYear;

        database = WorkoutDatabase.getInstance(this);
        int times = 0;
        int workouts = 0;
        int calories = 0;

        // Records are loaded before the week row is built, because hasWorkoutOn scans this list.
        records = database.getTrainRecords();
        if (records != null) {
            for (TrainRecord r : records) {
                workouts += 1;
                calories += r.getCalories();
                times += r.getDuration();
            }
        }

        // Each total is written only when it is nonzero, so with no records the views keep the
        // text from the layout.
        if (workouts != 0) {
            totalWorkoutsText.setText(workouts + "");
        }

        if (calories != 0) {
            totalCaloriesText.setText(calories + "");
        }

        if (times != 0) {
            totalTimesText.setText(formatDuration(times));
        }

        weightByDate = database.getWeights();

        if (weightByDate != null) {
            // Scans every key for the largest one, since map order says nothing about date order.
            for (Map.Entry<Integer, Float> e : weightByDate.entrySet()) {
                int key = e.getKey();
                if (key > maxDateKey) {
                    maxDateKey = key;
                }
            }
        }

        // the latest recorded weight is the current weight
        if (weightByDate != null && weightByDate.containsKey(maxDateKey)) {
            currentWeight = weightByDate.get(maxDateKey);
            showCurrentWeight(currentWeight);
        }

        // show height
        if (!isNearlyEqual(heightCm, 0)) {
            showHeight(heightCm);
        }


        int offset;

        String[] simWeekdays = getResources().getStringArray(R.array.simple_weekdays);
        // One day-of-month label for each weekday name, taken from the current Sunday-first week.
        String[] weekDates = buildWeekDates(simWeekdays.length);

        for (int i = 0; i < simWeekdays.length; i++) {
            // This key is compared with todayKey below, which decides both the highlight colour
            // and whether a status icon is set.
            int date = YearCalendar.getDateKey(i);
        	/* Load layout */
            View v = getLayoutInflater().inflate(R.layout.item_weekly_calendar_item, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Giving every item a weight of 1 shares the row width evenly among the weekdays.
            layoutParams.weight = 1;
            v.setLayoutParams(layoutParams);
        	/* Set data */
            TextView weekdayText = v.findViewById(R.id.text_week_abbr);
            weekdayText.setText(simWeekdays[i]);

            TextView dateText = v.findViewById(R.id.text_week_date);
            dateText.setText(weekDates[i]);
            if (date == todayKey) {
                dateText.setTextColor(getResources().getColor(R.color.colorPrimary));
            }

            ImageView dayIcon = v.findViewById(R.id.image_week_day);

            // Days after today keep the image from the item layout. Today and earlier days show
            // completed if any record falls on that day.
            if (date <= todayKey) {
                if (hasWorkoutOn(date)) {
                    dayIcon.setImageResource(R.drawable.ic_calendar_completed);
                } else {
                    dayIcon.setImageResource(R.drawable.ic_calendar_not_completed);
                }
            }

            weekCalendarView.addView(v);
        }

        // The gauge must exist before updateBmi runs, because updateBmi writes the value into it.
        bmiGaugeView = new BmiGaugeView(this);
        bmiViewLayout.addView(bmiGaugeView);

        updateBmi(currentWeight, heightCm);
        // resetChart creates lineChart, so it has to run before the call to lineChart.a below.
        resetChart(selectedYear);
        int dayOfYear = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        // The offset is 20, or dayOfYear - 1 early in the year, so the value passed is never
        // negative. Day 10 gives 10 - 9 - 1 = 0, and day 100 gives 100 - 20 - 1 = 79.
        if (dayOfYear - 20 < 0) {
            offset = dayOfYear -1;
        } else {
            offset = 20;
        }
        lineChart.a(dayOfYear - offset - 1);

        setupAds();
    }

    @Override
    public void setupToolbar() {
        getSupportActionBar().setTitle(R.string.report_center_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Uses the same slot id as loadAd in setupAds: the ad resumes here and pauses in onPause.
        AdManager.getInstance(this).resumeAd("Report_bottom");
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdManager.getInstance(this).pauseAd("Report_bottom");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void setupAds() {
        // Maps each part of the small native card layout to a view id under the "common" key, then
        // requests the "Report_bottom" slot.
        AdConfig.AdConfigBuilder builder = new AdConfig.AdConfigBuilder();
        builder.putValue("admob", 1002);
        builder.putLayout("common", R.layout.ad_common_native_card_small);
        builder.putTitleId("common", R.id.common_title);
        builder.putSubTitleId("common", R.id.common_sub_title);

        builder.putIconId("common", R.id.common_icon);
        builder.putActionId("common", R.id.common_action_btn);

        builder.putImageCoverId("common", R.id.common_image_cover);
        builder.putAdChoicesId("common", R.id.common_ad_choices_container);
        builder.putMediaCoverId("common", R.id.common_media_cover);

        AdConfig adConfig = builder.build();

        AdManager.getInstance(this).loadAd("Report_bottom", adConfig, new AdListenerAdapter() {
            @Override
            public void onAdLoaded(String slotID, String sdkName, String adType) {
                // The native ad is placed into nativeAdLayout when onAdLoaded fires for the slot.
                AdManager.getInstance(HWReportActivity.this).showNativeAd(slotID, nativeAdLayout);
            }
        });
    }

    private void showHeight(int height) {
        // The stored height is in centimetres and is printed raw when the cm preference is set;
        // otherwise AppUtils splits it into whole feet and remaining inches.
        boolean isCm = AppUtils.getBoolean(this, "sp_height_is_cm");

        if (isCm) {
            heightText.setText(height + " CM");
        } else {
            int ft = AppUtils.cmToFeet(height);
            float inch = AppUtils.cmToInchRemainder(height);
            heightText.setText(ft + " FT " + inch + " IN");
        }
    }

    private void showCurrentWeight(float weight) {
        // Kilograms print the stored float as is, e.g. "70.5 KG". Otherwise the value is converted
        // and rounded to whole pounds.
        boolean isKg = AppUtils.getBoolean(this, "sp_weight_is_kg");
        if (isKg) {
            currentWeightText.setText(weight + " KG");
        } else {
            float pounds = AppUtils.kgToPounds(weight);
            currentWeightText.setText(Math.round(pounds) + " LB");
        }
    }

    private void showHeaviestWeight(float weight) {
        // Same formatting as showCurrentWeight, applied to the heaviest weight.
        boolean isKg = AppUtils.getBoolean(this, "sp_weight_is_kg");
        if (isKg) {
            heaviestWeightText.setText(weight + " KG");
        } else {
            float pounds = AppUtils.kgToPounds(weight);
            heaviestWeightText.setText(Math.round(pounds) + " LB");
        }
    }

    private void showLightestWeight(float weight) {
        // Same formatting as showCurrentWeight, applied to the lightest weight.
        boolean isKg = AppUtils.getBoolean(this, "sp_weight_is_kg");
        if (isKg) {
            lightestWeightText.setText(weight + " KG");
        } else {
            float pounds = AppUtils.kgToPounds(weight);
            lightestWeightText.setText(Math.round(pounds) + " LB");
        }
    }

    private boolean hasWorkoutOn(int date) {
        // Turns each record's timestamp into a yyyyMMdd int in the default time zone and stops at
        // the first match. It is a linear scan, run once per weekday in the row.
        boolean exists = false;

        if (records != null) {
            Calendar trainDate = Calendar.getInstance();

            SimpleDateFormat dateKeyFormat = new SimpleDateFormat("yyyyMMdd");
            for (TrainRecord r : records) {
                trainDate.setTimeInMillis(r.getTimestamp());
                if (date == Integer.valueOf(dateKeyFormat.format(trainDate.getTime()))) {
                    exists = true;
                    break;
                }
            }
        }

        return exists;
    }

    private String formatDuration(int sec) {
        // Under one day the result shows seconds: 3725 s gives 0 h? no, 1 h, leaving 125 s, which
        // is 2 m 5 s, so "1h2m5s". Only the nonzero leading units appear, e.g. 65 s gives "1m5s".
        int times;
        String result = "";

        times = sec / 86400;

        if (times == 0) {

            times = sec / 3600;
            sec %= 3600;
            int minute = sec / 60;
            sec %= 60;

            if (times == 0 && minute == 0){
                result = sec + "s";
            } else if (times == 0) {
                result = minute + "m" + sec + "s";
            } else {
                result = times + "h" + minute + "m" + sec + "s";
            }

        } else {

            // From one day up, the seconds are dropped: 90061 s gives 1 day with 3661 s left,
            // which is 1 h and 1 m, so "1d1h1m".
            sec %= 86400;

            int hour = sec / 3600;
            sec %= 3600;
            int minute = sec / 60;

            if (times == 0 && hour == 0){
                result = minute + "m";
            } else if (times == 0) {
                result = hour + "h" +  minute + "m";
            } else {
                result = times + "d" + hour + "h" + minute + "m";
            }
        }

        return result;
    }

    @SuppressLint("WrongConstant")
    private String[] buildWeekDates(int days) {
        String[] dates = new String[days];
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd");
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.SUNDAY);

        for (int i = 0; i < days; i++) {
            calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek() + i);
            dates[i] = String.valueOf(Integer.valueOf(dateFormat.format(calendar.getTime())));
        }

        return dates;
    }

    private void setupChart(int selectedYear) {
        // Keeps the YearCalendar values for selectedYear in fields, sets up the new lineChart and
        // its axes, and then attaches the data from buildChartData.
        chartHelper = new YearCalendar(selectedYear);
        daysInYear = chartHelper.getDaysInYear();
        monthDays = chartHelper.getMonthDays();
        dayNumbers = chartHelper.getDayNumbers();
        float padding = getResources().getDimension(R.dimen.dp_10);
        lineChart.b(padding, padding, padding, padding);
        lineChart.getDescription().d(false);
        lineChart.setBackgroundColor(Color.WHITE);
        lineChart.setDrawGridBackground(false);
        lineChart.setDoubleTapToZoomEnabled(false);
        lineChart.setScaleEnabled(false);
        lineChart.setDrawBorders(false);

        lineChart.setDragEnabled(false);
        lineChart.setScaleYEnabled(false);

        // no legend
        lineChart.getLegend().d(false);

        lineChart.getAxisRight().d(false);

        i yAxis = lineChart.getAxisLeft();
        yAxis.b(true);
        yAxis.a(false);
        yAxis.c(false);

        h xAxis = lineChart.getXAxis();
        xAxis.a(h.a_2.BOTTOM);
        xAxis.b(true);
        xAxis.a(false);

        // x axis spans one slot per shown entry
        xAxis.a(1f);
        // The x range is given as 0 and maxPoints - 1, matching the x values 0 to 29 that
        // buildChartData assigns.
        xAxis.b(0f);
        xAxis.c(maxPoints - 1);
        xAxis.c(false);
        l chartData = new l();

        // buildChartData also sets the left-axis range on lineChart, so lineChart must already be
        // assigned when it runs.
        chartData.a(buildChartData());
        lineChart.w();
        lineChart.setData(chartData);

    }


    private void resetChart(int selectedYear) {
        // Replaces the chart view with a new one: full width and dp_180 high, configured before it
        // is added.
        chartGroup.removeView(lineChart);
        lineChart = new d(this);
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (int)getResources().getDimension(R.dimen.dp_180));
        lineChart.setLayoutParams(relativeParams);
        setupChart(selectedYear);
        // Index 0 puts the chart first among chartGroup's children, so any later children draw
        // over it.
        chartGroup.addView(lineChart, 0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            navigateHome();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through navigateHome, so the home screen is started again rather than this
        // screen simply closing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            navigateHome();
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    private void navigateHome() {
        // Calling finish() after starting the home screen removes this screen from the back stack,
        // and the two slide animations play for the switch.
        Intent intent = new Intent(this, HWHomeActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }

    /**
     * On save, the weight is stored under todayKey together with the dialog's height, and then the
     * labels are refreshed from the fields that saveWeightRecord updated. Any exception thrown
     * while building or showing the dialog is logged and dropped.
     */
    public void onBMIInputDialog(View view) {
        try {
            WeightHeightDialog dialogBuilder = new WeightHeightDialog(this);
            dialogBuilder.setPositiveButton("SAVE", new OnScrollListener() {
                @Override
                public boolean onScroll(android.support.v7.app.AlertDialog dialogInterface, float weight, int height) {
                    saveWeightRecord(todayKey, weight, height);
                    showCurrentWeight(currentWeight);
                    showHeaviestWeight(heaviestWeight);
                    showLightestWeight(lightestWeight);
                    showHeight(height);
                    return false;
                }
            }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int which) {
                    dialogInterface.dismiss();
                }
            });
            dialogBuilder.show();
            dialogBuilder.setMeasurements(currentWeight, heightCm);
        } catch (Exception e) {
            Logger.error(TAG, "error info: " + e.toString());
        }
    }

    /**
     * The dialog returns its date as a string, which is parsed into an int key. Height 0 tells
     * saveWeightRecord to leave the stored height alone. The dialog is handed the whole weight
     * map.
     */
    public void onWeightInputDialog(View view) {
        try {
            WeightInputDialog dialogBuilder = new WeightInputDialog(this);
            dialogBuilder.setValidatedPositiveButton("SAVE", new OnValueChangeListener() {
                @Override
                public boolean onValueChanged(android.support.v7.app.AlertDialog dialogInterface, String dateKey, float weight) {
                    saveWeightRecord(Integer.valueOf(dateKey), weight, 0);
                    return false;
                }
            }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int which) {
                    dialogInterface.dismiss();
                }
            });
            dialogBuilder.show();
            dialogBuilder.setWeightMap(weightByDate);
        } catch (Exception e) {
            Logger.error(TAG, "error info: " + e.toString());
        }
    }

    /**
     * Saves through saveHeight and shows the height the dialog returned. The dialog is prefilled
     * with the current heightCm.
     */
    public void onHeightInputDialog(View view) {
        try {
            HeightInputDialogBuilder dialogBuilder = new HeightInputDialogBuilder(this);
            dialogBuilder.setHeightPositiveCallback("SAVE", new OnScrollListener() {
                @Override
                public boolean onScroll(android.support.v7.app.AlertDialog dialogInterface, float weight, int height) {
                    saveHeight(height);
                    showHeight(height);
                    return false;
                }
            }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int which) {
                    dialogInterface.dismiss();
                }
            });
            dialogBuilder.show();
            dialogBuilder.setHeight(heightCm);
        } catch (Exception e) {
            Logger.error(TAG, "error info: " + e.toString());
        }
    }

    private void saveHeight(int height) {
        // Ignores 0 and the current height. Otherwise it persists the new height and recomputes
        // the BMI with the current weight.
        if (!isNearlyEqual(height,0) && !isNearlyEqual(height, heightCm)) {
            heightCm = height;
            AppUtils.saveInt(this, "sp_height", heightCm);
            updateBmi(currentWeight, heightCm);
        }
    }

    private void saveWeightRecord(int date, float weight, int height) {
        // When the same weight is already stored for that date, nothing changes unless a new
        // nonzero height came with it; in that case only the height and BMI steps below run.
        if (weightByDate != null && weightByDate.containsKey(date) && isNearlyEqual(weight,weightByDate.get(date))) {
            // weight unchanged: nothing to do unless a new height was given
            if (isNearlyEqual(height, 0) || isNearlyEqual(height, heightCm)) {
                return;
            }
        } else {
            database.saveWeight(date, weight);
            if (weightByDate == null) {
                weightByDate = new HashMap<>();
            }

            weightByDate.put(date, weight);

            // Using >= lets a second save on the latest date replace the current weight. An older
            // date only updates the map and the chart.
            if (date >= maxDateKey) {
                maxDateKey = date;
                currentWeight = weight;
                showCurrentWeight(currentWeight);
            }

            // refreshChart also recomputes and shows the heaviest and lightest weights through
            // buildChartData.
            refreshChart();
        }

        // Height 0 means none was given, as with saves from the weight dialog, so the stored
        // height is kept.
        if (height != 0 && height != heightCm) {
            heightCm = height;
            AppUtils.saveInt(this, "sp_height", heightCm);
        }
        updateBmi(currentWeight, heightCm);
    }

    private void refreshChart() {
        // Rebuilds the data on the existing chart view and invalidates it to redraw, whereas
        // resetChart creates a new view.
        l chartData = new l();
        chartData.a(buildChartData());
        lineChart.w();
        lineChart.setData(chartData);
        lineChart.invalidate();
    }

    private void updateBmi(float weight, float height) {
        // BMI is kg divided by metres squared: 70 kg at 175 cm gives 70 / (1.75 * 1.75) ≈ 22.86.
        // With a zero height the gauge keeps its previous value.
        if (!isNearlyEqual(height,0)) {
            // height is in cm
            bmiValue = weight / ((height / 100) * (height / 100));
            bmiGaugeView.setBMIValue(bmiValue);
        }
    }

    private boolean isNearlyEqual(float f1, float f2) {
        // Int arguments are widened to float, so for heights any difference of 1 or more counts as
        // unequal.
        return Math.abs(f1 - f2) < 0.000001f;
    }

    private o buildChartData() {
        // Scans every weight for the lightest and heaviest, then plots the newest maxPoints dates
        // in order on x = 0, 1, 2 and so on. It sets the left-axis range around the plotted
        // weights and returns one data set for the line plus one for the newest point.
        lightestWeight = 0f;
        heaviestWeight = 0f;

        int step = 5;
        int weightSum = 0;
        int weightCount = 0;

        List<Integer> dateKeys = new ArrayList<>();
        o lineData = new o();

        ArrayList<n> entries = new ArrayList<>();
        ArrayList<n> lastEntries = new ArrayList<>();
        p weightLine;
        p lastPointLine;

        if (weightByDate != null) {
            for (Map.Entry<Integer, Float> e : weightByDate.entrySet()) {
                int key = e.getKey();
                float weight = e.getValue();
                // A value of 0 doubles as "no minimum yet", so the first weight always becomes the
                // lightest.
                if (isNearlyEqual(lightestWeight,0) || lightestWeight > weight) {
                    lightestWeight = weight;
                }

                if (heaviestWeight < weight) {
                    heaviestWeight = weight;
                }
                weightSum += weight;
                weightCount += 1;
                dateKeys.add(key);
            }
        }
        // Sorting the int keys puts them in date order, so the tail of the list holds the newest
        // dates.
        Collections.sort(dateKeys);

        int size = dateKeys.size();
        // only the latest maxPoints entries are shown
        int start = 0;
        // With 45 dates, start is 15, and dates 15 to 44 are plotted at x 0 to 29.
        if (size > maxPoints) {
            start = size - maxPoints;
        }

        float y;
        float chartMaxWeight = -1;
        float chartMinWeight = -1;

        for (int i = start; i < size; i++) {
            y = weightByDate.get(dateKeys.get(i));

            // The value -1 marks "not set yet", so the first plotted weight initialises both
            // bounds.
            if (chartMaxWeight < 0 || chartMaxWeight < y) {
                chartMaxWeight = y;
            }

            if (chartMinWeight < 0 || chartMinWeight > y) {
                chartMinWeight = y;
            }
            entries.add(new n(i - start, y));

            // the last entry is also drawn as a separate marker set
            if (i == size - 1) {
                lastEntries.add(new n(i - start, y));
            }
        }
        // With no weight shown, the range centres on 70, the placeholder point's weight below.
        if (size == 0) {
            chartMaxWeight = chartMinWeight = 70;
        }
        Logger.debug("WeightChart","#### minWeight = " + chartMinWeight);
        Logger.debug("WeightChart","#### maxWeight = " + chartMaxWeight);
        // y range centred on the shown weights, padded to a multiple of 10 and clamped to 30..300
        float weightSpread = (chartMaxWeight - chartMinWeight);
        // For a minimum of 68.5 and a maximum of 72, the spread of 3.5 truncates to 3, and 3 / 5 =
        // 0, giving (0 + 1) * 5 * 2 = 10. Centred on 70.25, that gives yMin 65.25 and yMax 75.25.
        // A spread of 12 gives a range of 30.
        int yRange = ((int)weightSpread / step + 1) * step *2;
        float yMin = (chartMaxWeight + chartMinWeight)/2 - yRange/2;
        float yMax = (chartMaxWeight + chartMinWeight)/2 + yRange/2;
        // Clamping happens after centring, so a clamped range loses its symmetry: a minimum of 30
        // and a maximum of 32 give 26 to 36, which is raised to 30 to 36.
        if (yMin< 30) {
            yMin = 30;
        }
        if (yMax > 300) {
            yMax = 300;
        }
        Logger.debug("WeightChart","#### yMin = " + yMin);
        Logger.debug("WeightChart","#### yMax = " + yMax);
        i yAxis = lineChart.getAxisLeft();

        // yMax and yMin are passed to the left axis of lineChart, which is why this method needs
        // the chart to exist already.
        yAxis.c(yMax);
        yAxis.b(yMin);

        if (weightCount != 0) {
            averageWeight = weightSum / weightCount;
        }

        if (!isNearlyEqual(lightestWeight,0f)) {
            showLightestWeight(lightestWeight);
        }

        if (!isNearlyEqual(heaviestWeight,0)) {
            showHeaviestWeight(heaviestWeight);
        }

        // The placeholder point at 70 is added only when the map is null; an empty map leaves the
        // weight line without entries.
        if (weightByDate == null) {
            entries.add(new n(0,70));
        }

        weightLine = new p(entries, getResources().getString(R.string.weight));
        weightLine.a(false);
        weightLine.b(false);
        weightLine.c(false);
        weightLine.e(true);
        weightLine.d(false);
        weightLine.a(p.a_2.HORIZONTAL_BEZIER);
        weightLine.b(1.5f);
        weightLine.b(getResources().getColor(R.color.chart_line));
        weightLine.a(getResources().getDrawable(R.drawable.fade_red));
        weightLine.a(i.a_2.LEFT);

        lineData.a(weightLine);

        // The second set holds only the newest plotted point and reuses the chart_line colour. It
        // is added only when at least one weight was plotted.
        if (lastEntries.size() > 0) {
            lastPointLine = new p(lastEntries, "");
            lastPointLine.c(true);
            lastPointLine.a(false);
            lastPointLine.b(false);
            lastPointLine.e(false);
            lastPointLine.d(true);
            lastPointLine.f(getResources().getColor(R.color.chart_line));
            lastPointLine.a(p.a_2.HORIZONTAL_BEZIER);
            lastPointLine.a(i.a_2.LEFT);

            lineData.a(lastPointLine);
        }
        return lineData;
    }

    @Override
    public void onClick(View v) {
        // Each edit view logs an analytics event before opening its dialog.
        int id = v.getId();

        if (id == R.id.bmi_edit) {
            AnalyticsTracker.getInstance(this).trackEvent("report_bmi_edit");
            onBMIInputDialog(v);
        } else if (id == R.id.height_edit) {
            AnalyticsTracker.getInstance(this).trackEvent("report_hight_edit");
            onHeightInputDialog(v);
        } else if (id == R.id.add_weight) {
            AnalyticsTracker.getInstance(this).trackEvent("report_weight_edit");
            onWeightInputDialog(v);
        } else if (id == R.id.button_history || id == R.id.calendar_view || id == R.id.report_bar){
            AnalyticsTracker.getInstance(this).trackEvent("history_click");
            startActivity(new Intent(this,HWHistoryActivity.class));
        }
    }
}
