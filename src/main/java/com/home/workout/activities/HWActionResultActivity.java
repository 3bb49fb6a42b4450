/*
 * Shows the summary after a workout. preInit reads the duration, exercise count, exercise time and
 * course from the launching intent, and initData turns them into the exercise, calorie and
 * duration labels and the title. A BMI fragment is added below the labels; its save callback, the
 * back key and the up item all open the history screen and close this one. A screen-bright wake
 * lock is held from onResume to onPause. The once-again button reads the course string as a
 * 1-based plan number and opens that plan's daily action list.
 */
package com.home.workout.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.home.workout.R;
import com.home.workout.analytics.AnalyticsTracker;
import com.home.workout.base.BaseActivity;
import com.home.workout.fragment.BmiFragment;
import com.home.workout.info.PlanInfo;
import com.home.workout.log.Logger;
import com.home.workout.manager.WorkoutDataCache;
import com.home.workout.util.AppUtils;
import com.ralveren.adsdk.AdManager;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class HWActionResultActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Shared by every instance; initData sets its time zone to GMT+0 before each use so a
     * millisecond count formats as elapsed minutes and seconds.
     */
    private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("mm:ss", Locale.getDefault());
    private TextView workoutsText;
    private TextView calText;
    private TextView durationText;
    private TextView titleText;
    private BmiFragment resultFragment;
    private PowerManager.WakeLock wakeLock;
    /**
     * Workout length in seconds; initData multiplies it by 1000 to format it as milliseconds.
     */
    private int duration;
    private int exercises;
    private String course;
    /**
     * Only used for the calorie figure, which is half of this value, truncated.
     */
    private int exerciseTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Created once here, acquired in onResume and released in onPause, so the lock is held
        // only while the screen is in front.
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "Result");
        AnalyticsTracker.getInstance(this).trackEvent("daily_complete_success_show");
        // The ad is shown only when the ad manager reports one ready for this slot.
        if (AdManager.getInstance(this).hasAd("Exercise_finish")) {
            AdManager.getInstance(this).showAd("Exercise_finish");
        }
    }

    @Override
    public void preInit() {
        // Missing int extras default to 0 and a missing course stays null; with no intent at all,
        // every field keeps its Java default.
        Intent intent = getIntent();
        if (intent != null) {
            duration = intent.getIntExtra("extra_duration", 0);
            exercises = intent.getIntExtra("extra_exercises", 0);
            exerciseTime = intent.getIntExtra("extra_exercise_time", 0);
            course = intent.getStringExtra("extra_course");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        wakeLock.acquire();
    }

    @Override
    protected void onPause() {
        super.onPause();
        wakeLock.release();
    }

    @Override
    public int getLayoutId() {
        return R.layout.hw_action_result_activit;
    }

    @Override
    public void setupToolbar() {
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }

    @Override
    public void initViews() {
        workoutsText = (TextView) findViewById(R.id.tv_workouts);
        calText = (TextView) findViewById(R.id.tv_cal);
        durationText = (TextView) findViewById(R.id.tv_duration);
        titleText = (TextView) findViewById(R.id.tv_result_title);
        findViewById(R.id.btn_share).setOnClickListener(this);
        findViewById(R.id.btn_once_again).setOnClickListener(this);
        resultFragment = new BmiFragment();
        resultFragment.setSaveListener(new BmiFragment.SaveListener() {
            @Override
            public void onSave() {
                returnToHistory();
            }
        });
        // Any exception from adding the fragment is swallowed, so the labels still show without
        // it.
        try {
            getSupportFragmentManager().beginTransaction().add(R.id.ly_cal, resultFragment).commit();
        } catch (Exception e) {

        }
    }

    @Override
    public void initData() {
        workoutsText.setText(String.valueOf(exercises) + " Exercise");
        calText.setText(String.valueOf(calculateCalories()) + " Kcal");
        // With GMT+0 the epoch itself formats as 00:00, so the value passed below prints as
        // elapsed time in any device zone. Example: a duration of 125 becomes 125000 ms, which
        // prints as 02:05.
        TIME_FORMAT.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        String formatDuration = TIME_FORMAT.format(duration * 1000);
        durationText.setText(formatDuration + " Duration");
        titleText.setText(getResources().getString(R.string.exercise_result_title, course));
    }

    private int calculateCalories() {
        // Float division, then a cast that truncates. Example: exerciseTime 45 gives 22.5, shown
        // as 22 Kcal.
        return (int) (exerciseTime / 2.0f);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            returnToHistory();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // BMI data is saved before leaving because returnToHistory finishes this screen.
        if (resultFragment != null) {
            resultFragment.saveBmiData();
        }
        returnToHistory();
    }

    private void returnToHistory() {
        // The history screen is started before finish, so the user lands there rather than on
        // whatever was behind this screen.
        startActivity(new Intent(this, HWHistoryActivity.class));
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_share) {
            AnalyticsTracker.getInstance(this).trackEvent("complete_share");
            String packageName = getPackageName();
            AppUtils.shareText(this, getResources().getString(R.string.ms_share_content,
                packageName));
        } else if (view.getId() == R.id.btn_once_again) {
            // Defaults to plan 1 when course is null or does not parse; a parse failure is only
            // logged. The decrement turns it into a list index. Example: course "3" gives index 2,
            // the third plan. Course "0" or a number past the list size fails the bounds check,
            // and nothing opens.
            int courseId = 1;
            try {
                if (course != null) courseId = Integer.valueOf(course);
            } catch (Exception e) {
                Logger.debug("HWActionResultActivity", "e = " + e.toString());
            }
            courseId--;
            List<PlanInfo> plans = WorkoutDataCache.getInstance(this).getPlan();
            if (courseId < plans.size() && courseId >= 0) {
                PlanInfo planInfo = plans.get(courseId);
                Intent i = new Intent(view.getContext(), HWDailyActionListActivity.class);
                // The plan travels as an extra under this key, so the receiving screen must read
                // the same key. Unlike returnToHistory, this path leaves the result screen open.
                i.putExtra("com.wb.loseweight.extra.PLANINFO", planInfo);
                AnalyticsTracker.getInstance(this).trackEvent("once_again", "Day " + planInfo.getName());
                startActivity(i);
            }
        }
    }
}
