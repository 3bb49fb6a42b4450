/*
 * Runs a workout plan one exercise at a time, starting with a ready screen and then alternating
 * exercise and rest fragments until the plan's list is used up. It then opens
 * HWActionResultActivity. One ExerciseProgress, holding the plan and an index into its exercise
 * list, is shared by all three fragments, and onStageFinished advances it and picks the next
 * fragment. A Timer counts seconds only while the current fragment reports that it is running.
 * That count goes to the result screen and is saved with an estimated calorie figure in onDestroy.
 * Back presses go to the fragment first, then to an exit dialog whose snooze choice lets the
 * activity close.
 */
package com.home.workout.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.home.workout.R;
import com.home.workout.analytics.AnalyticsTracker;
import com.home.workout.base.BaseActivity;
import com.home.workout.base.BlankFragment;
import com.home.workout.state.AppState;
import com.home.workout.data.WorkoutDatabase;
import com.home.workout.fragment.ExerciseFragment;
import com.home.workout.fragment.PauseFragment;
import com.home.workout.fragment.ReadyFragment;
import com.home.workout.fragment.RestFragment;
import com.home.workout.info.ActionInfo;
import com.home.workout.info.ExerciseInfo;
import com.home.workout.info.PlanInfo;
import com.home.workout.info.RecordInfo;
import com.home.workout.log.Logger;
import com.home.workout.manager.VoiceCoach;
import com.home.workout.manager.WorkoutDataCache;
import com.home.workout.util.AppUtils;
import com.home.workout.util.NotificationHelper;
import com.home.workout.util.TrainProgress;
import com.home.workout.widget.SnoozeDialog;
import com.home.workout.widget.listener.OnDialogListener;
import com.ralveren.adsdk.AdManager;
import com.ralveren.adsdk.listener.AdListenerAdapter;

import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class HWDailyActionActivity extends BaseActivity implements PauseFragment.PauseListener {
    private FrameLayout fragmentContainer;
    private Toolbar toolbar;
    /**
     * The fragment now on screen; ticker, back handling and the resume and pause hooks all act on
     * it.
     */
    private PauseFragment currentFragment;
    /**
     * Written by the Timer thread and read on the main thread in openResultActivity and onDestroy,
     * hence volatile.
     */
    private volatile int elapsedSeconds = 0;
    private ReadyFragment readyFragment;
    private ExerciseFragment actionFragment;
    private RestFragment restFragment;
    private ExerciseProgress progress;
    private PlanInfo planInfo;
    private Timer timer;
    private int counter = 0;
    private PowerManager.WakeLock wakeLock;
    private WorkoutDatabase exerciseRecorder;
    private long startTime = 0;
    /**
     * Set by the dialog's snooze path, which lets the next back press fall through to the default
     * close; confirm clears it.
     */
    private boolean snoozed = false;

    /**
     * Listens for ACTION_CLOSE_SYSTEM_DIALOGS. The "homekey" reason posts a pause notification
     * titled with the current exercise, "recentapps" does nothing, and any other reason is
     * ignored. The notification is cancelled again in onResume.
     */
    private BroadcastReceiver homeKeyReceiver = new BroadcastReceiver() {
        String reasonKey = "reason";
        String homeKey = "homekey";
        String recentAppsKey = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(reasonKey);
                if (TextUtils.equals(reason, homeKey)) {
                    NotificationHelper.showPause(HWDailyActionActivity.this, progress.getCurrentTitle());
                } else if (TextUtils.equals(reason, recentAppsKey)) {
                }
            }
        }
    };

    /**
     * Runs on the Timer thread once per second and counts a second only while the current fragment
     * reports isActionRunning().
     */
    private TimerTask ticker = new TimerTask() {
        @Override
        public void run() {
            // Counting only running time keeps rest, pause and dialog time out of elapsedSeconds.
            if (currentFragment != null && currentFragment.isActionRunning()) {
                elapsedSeconds++;
            }
        }
    };

    private void setActionBarTitle(String title) {
        // getSupportActionBar() may return null, so any failure is logged instead of thrown.
        try {
            getSupportActionBar().setTitle(title);
        } catch (Exception e) {
            Logger.error("hwo", "error : " + e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Only created here. onResume acquires it and onPause releases it, so the screen is held
        // bright only while the activity is in front; ON_AFTER_RELEASE also resets the screen
        // timeout when it is released.
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "Exercise");
        super.onCreate(savedInstanceState);
        // Volume keys adjust the music stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        exerciseRecorder = WorkoutDatabase.getInstance(this);
        startTime = System.currentTimeMillis();
        timer = new Timer();
        elapsedSeconds = 0;
        // The first tick comes after one second, then one every second until onDestroy cancels the
        // timer.
        timer.schedule(ticker, 1000, 1000);
        VoiceCoach.getInstance(this).start();

        final IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // Unregistered in onDestroy.
        registerReceiver(homeKeyReceiver, filter);
    }

    @Override
    public void preInit() {
        Intent intent = getIntent();
        if (intent != null) {
            // initData uses planInfo without a null check, so this extra is expected to be
            // present.
            planInfo = (PlanInfo) intent.getSerializableExtra("com.wb.loseweight.extra.PLANINFO");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.hw_daily_action_activity;
    }

    @Override
    public void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        fragmentContainer = (FrameLayout) findViewById(R.id.ly_fragment);
    }

    @Override
    public void setupToolbar() {
        setActionBarTitle(getString(R.string.ready_txt));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void initData() {
        progress = new ExerciseProgress(this, planInfo);
        // Resumes from the stored index for this plan name; setIndex turns an index at or past the
        // end back to 0, so a finished plan starts over.
        int index = TrainProgress.getProgress(this, planInfo.getName());
        progress.setIndex(index);

        readyFragment = new ReadyFragment();
        readyFragment.setPlan(progress);
        readyFragment.setListener(this);

        actionFragment = new ExerciseFragment();
        actionFragment.setPlan(progress);
        actionFragment.setListener(this);

        restFragment = new RestFragment();
        restFragment.setPlan(progress);
        restFragment.setListener(this);

        currentFragment = readyFragment;
        // The ready and rest fragments share the tag "ActionRestFragment"; replace swaps whatever
        // is in the container.
        switchFragment(currentFragment, "ActionRestFragment");
        // getStep() equal to getActionCount() means the current exercise is the last, so the
        // finish ad is preloaded before it is needed.
        if (progress.getStep() == progress.getActionCount()) {
            preloadFinishAd();
        }
        // Its listener finishes the activity once the ad is shown, which is how the snooze path
        // closes when an ad is ready.
        loadBackAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        NotificationHelper.cancelPause(this);
        VoiceCoach.getInstance(this).onReady();
        if (wakeLock != null) {
            // Paired with the release in onPause, so the lock is held at most once at a time.
            wakeLock.acquire();
        }
        if (currentFragment != null) {
            currentFragment.onPauseHide();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        VoiceCoach.getInstance(this).pause();

        if (wakeLock != null) {
            wakeLock.release();
        }

        if (currentFragment != null) {
            currentFragment.onPauseShow();
        }
    }

    // 0: ready finished, 1: action finished, 2: rest finished
    @Override
    public void onStageFinished(int stage) {
        switch (stage) {
            case 0:
                currentFragment = actionFragment;
                switchFragment(currentFragment, "ActionFragment");
                setActionBarTitle(progress.getCurrentTitle());
                break;
            case 1:
                // Advance comes first, so the checks below see the next exercise. For example,
                // with 3 exercises and index 1, advancing gives index 2 and step 3, so the finish
                // ad is preloaded. The next stage-1 call gives index 3, isLast is true, and the
                // results screen opens.
                progress.advance();
                if (progress.getStep() == progress.getActionCount()) {
                    preloadFinishAd();
                }
                if (progress.isLast()) {
                    openResultActivity();
                } else {
                    currentFragment = restFragment;
                    switchFragment(currentFragment, "ActionRestFragment");
                    setActionBarTitle(getResources().getString(R.string.rest_txt));
                }
                break;
            case 2:
                currentFragment = actionFragment;
                switchFragment(currentFragment, "ActionFragment");
                setActionBarTitle(progress.getCurrentTitle());
                break;
            default:
        }
    }

    private void openResultActivity() {
        // getTotalTime is the estimated seconds for the whole plan, while getTotalDuration is the
        // raw sum of every exercise's time value. The raw sum goes under "extra_exercises" and the
        // estimate under "extra_duration".
        final int totalTime = progress.getTotalTime();
        final int totalDuration = progress.getTotalDuration();
        final int exerciseTime = elapsedSeconds;
        Intent intent = new Intent(HWDailyActionActivity.this, HWActionResultActivity.class);
        intent.putExtra("extra_exercises", totalDuration);
        intent.putExtra("extra_exercise_time", exerciseTime);
        intent.putExtra("extra_duration", totalTime);
        intent.putExtra("extra_course", planInfo.getName());
        startActivity(intent);
        // finish() leads to onDestroy, which saves the workout with the same elapsedSeconds.
        finish();
    }

    private void preloadFinishAd() {
        AdManager.getInstance(this).preloadAd("Exercise_finish");
    }

    private void loadBackAd() {
        AdManager.getInstance(this).loadAd("Exercise_back", new AdListenerAdapter() {
            @Override
            public void onAdShown(String tag, String scene, String name) {
                finish();
            }
        });
    }

    @Override
    public void setToolbarVisibility(int visibility) {
        if (toolbar != null) {
            toolbar.setVisibility(visibility);
        }
    }

    private void switchFragment(BlankFragment fragment, String tag) {
        try {
            // commit() can throw, for example after the activity state has been saved, so the
            // error is logged and the fragment stays as it was.
            getSupportFragmentManager().beginTransaction().replace(R.id.ly_fragment, fragment, tag).commit();
        } catch (Exception e) {
            Logger.error("hwo", "error : " + e);
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes no further when the current fragment's handleBackPressed() takes it. Otherwise
        // the first press opens the exit dialog, and only after a snooze does back close the
        // activity.
        if (currentFragment == null || !currentFragment.handleBackPressed()) {
            if (!snoozed) {
                AnalyticsTracker.getInstance(this).trackEvent("exercise_exit_window_show");
                showExitDialog();
            } else {
                // Reached only after a snooze, so the default handling closes the activity.
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate.
        unregisterReceiver(homeKeyReceiver);
        VoiceCoach.getInstance(this).shutdown();
        if (timer != null) {
            // Cancelling stops ticker, so elapsedSeconds no longer changes while it is saved
            // below.
            timer.cancel();
            timer = null;
        }

        if (exerciseRecorder != null) {
            // This runs on every destroy, including an early exit. For example, 125 counted
            // seconds give 62.5, which the int cast truncates to 62 calories.
            final int exerciseTime = elapsedSeconds;
            // calories estimated as half the exercised seconds
            int calories = (int) (exerciseTime / 2f);
            String name = planInfo != null ? planInfo.getName() : null;
            long endTime = System.currentTimeMillis();
            Logger.debug("hwo", "endTime : " + endTime + " , cal : " + calories + " , duration : " + exerciseTime + " , courseName : " + name);
            AnalyticsTracker.getInstance(this).trackEvent("exercise_pause_time",
                    String.valueOf(exerciseTime));
            exerciseRecorder.saveWorkout(endTime, calories, exerciseTime, name);
            // The same figures are also added to the in-memory totals for today in AppState.
            AppState.todayCalories += calories;
            AppState.todaySeconds += exerciseTime;
            NotificationHelper.showResident(this);
        }
    }

    private void showExitDialog() {
        SnoozeDialog dialog = new SnoozeDialog(this);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
            }
        });
        dialog.setCallback(new OnDialogListener() {
            @Override
            public void onConfirm(android.support.v7.app.AlertDialog alertDialog) {
                AnalyticsTracker.getInstance(HWDailyActionActivity.this).trackEvent("exercise_exit_burn");
                if (currentFragment != null) {
                    // Confirm resumes the fragment that was paused when the dialog opened and
                    // keeps the workout going.
                    currentFragment.onResume();
                }
                snoozed = false;
                alertDialog.dismiss();
            }

            @Override
            public void onCancel(android.support.v7.app.AlertDialog alertDialog) {
                AnalyticsTracker.getInstance(HWDailyActionActivity.this).trackEvent("exercise_exit_snooze");
                AppUtils.saveLong(HWDailyActionActivity.this, "sp_notification_snooze_start_time", System.currentTimeMillis());
                snoozed = true;
                // A loaded back ad is shown, and its listener then finishes the activity.
                // Otherwise onBackPressed runs again and, with snoozed now true, closes the
                // activity unless the fragment takes the press.
                if (AdManager.getInstance(getApplicationContext()).isAdLoaded("Exercise_back")) {
                    AdManager.getInstance(getApplicationContext()).showAd("Exercise_back");
                } else {
                    onBackPressed();
                }
                alertDialog.dismiss();
            }
        });
        dialog.show();
        if (currentFragment != null) {
            // The fragment is paused while the dialog is up, and only the confirm path resumes it.
            currentFragment.onPause();
        }
    }

    /**
     * A cursor over the plan's exercise list. The index is 0-based, getStep is 1-based, and after
     * the last advance the index equals the list size, which isLast reports. Its getters catch
     * failures such as an index past the end, log them, and return null, -1 or 0.
     */
    public static class ExerciseProgress {
        private int index = 0;
        private PlanInfo planInfo;
        private Map<Integer, List<RecordInfo>> actionImages;
        private Map<Integer, ActionInfo> actionInfos;

        public ExerciseProgress(Context context, PlanInfo planInfo) {
            this.planInfo = planInfo;
            // Both maps come from the shared cache and are keyed by action id.
            actionImages = WorkoutDataCache.getInstance(context).getActionImages();
            actionInfos = WorkoutDataCache.getInstance(context).getActionInfos();
        }

        public PlanInfo getPlanInfo() {
            return planInfo;
        }

        public List<RecordInfo> getCurrentImages() {
            List<RecordInfo> currentImages = null;
            try {
                currentImages = actionImages.get(getCurrentActionId());
            } catch (Exception e) {
                Logger.error("hwo", "error : " + e);
            }
            return currentImages;
        }

        public String getCurrentTitle() {
            String title = null;
            try {
                title = actionInfos.get(getCurrentActionId()).getName();
            } catch (Exception e) {
                Logger.error("hwo", "error : " + e);
            }
            return title;
        }

        public String getCourseName() {
            String name = null;
            try {
                name = planInfo.getName();
            } catch (Exception e) {
            }
            return name;
        }

        public String getCurrentDescription() {
            String description = null;
            try {
                description = actionInfos.get(getCurrentActionId()).getIntroduce();
            } catch (Exception e) {
                Logger.error("hwo", "error : " + e);
            }
            return description;
        }

        public void advance() {
            index++;
        }

        public void setIndex(int index) {
            // An index at or past the end restarts the plan; for example, 5 with 5 exercises
            // becomes 0.
            this.index = (index >= getActionCount()) ? 0 : index;
        }

        public int getStep() {
            return index + 1;
        }

        public boolean isLast() {
            return index >= getActionCount();
        }

        public int getCurrentActionId() {
            // Returns -1 when the lookup fails, for example once the index is past the end;
            // lookups by this id then return whatever the maps hold for -1.
            int currentActionId = -1;
            try {
                currentActionId = planInfo.getExerciseInfoList().get(index).getActionId();
            } catch (Exception e) {
                Logger.error("hwo", "error : " + e);
            }
            return currentActionId;
        }

        public ActionInfo getCurrentActionInfo() {
            ActionInfo currentActionInfo = null;
            try {
                currentActionInfo = actionInfos.get(getCurrentActionId());
            } catch (Exception e) {
                Logger.error("hwo", "error : " + e);
            }
            return currentActionInfo;
        }

        public ExerciseInfo getCurrentAction() {
            ExerciseInfo exerciseInfo = null;
            try {
                exerciseInfo = planInfo.getExerciseInfoList().get(index);
            } catch (Exception e) {
                Logger.error("hwo", "error : " + e);
            }
            return exerciseInfo;
        }

        public int getActionCount() {
            int actionCount = 0;
            try {
                actionCount = planInfo.getExerciseInfoList().size();
            } catch (Exception e) {
                Logger.error("hwo", "error : " + e);
            }
            return actionCount;
        }

        public int getCurrentDuration() {
            int currentDuration = 0;
            try {
                currentDuration = planInfo.getExerciseInfoList().get(index).getTime();
            } catch (Exception e) {
                Logger.error("hwo", "error : " + e);
            }
            return currentDuration;
        }

        public int getTotalDuration() {
            // Any failure yields 0 rather than a partial sum.
            int totalDuration = 0;
            try {
                for (ExerciseInfo exerciseInfo : planInfo.getExerciseInfoList()) {
                    totalDuration += exerciseInfo.getTime();
                }
            } catch (Exception e) {
                totalDuration = 0;
            }
            return totalDuration;
        }

        public int getTotalTime() {
            return calculateTime(true, 0, 0);
        }

        /**
         * Estimates the seconds left from the current exercise onward, less what has already
         * elapsed on it.
         */
        public int estimateTime(boolean excludeCurrent, int currentElapsed) {
            return calculateTime(excludeCurrent, currentElapsed, index);
        }

        // actions counted in seconds ("s") use their time; others are estimated at 4 seconds per repetition
        private int calculateTime(boolean excludeCurrent, int currentElapsed, int startAt) {
            // Sums from startAt, counting "s" actions as their time and others as four seconds per
            // repetition, and keeps the first action's time apart as currentTime. For example,
            // take [30 s, 10 reps, 20 s] with startAt 0, excludeCurrent true and 12 seconds
            // elapsed. Then currentTime is 30 and totalTime is 40 + 20 = 60, so the result is 30 -
            // 12 + 60 = 78. With excludeCurrent false, the first action's time also goes into
            // totalTime.
            int totalTime = 0;
            int currentTime = 0;
            List<ExerciseInfo> exerciseInfos = planInfo.getExerciseInfoList();
            for (int i = startAt; i < exerciseInfos.size(); i++) {
                ExerciseInfo exerciseInfo = exerciseInfos.get(i);
                ActionInfo actionInfo = actionInfos.get(exerciseInfo.getActionId());
                if (i == startAt) {
                    if (TextUtils.equals(actionInfo.getUnit(), "s")) {
                        totalTime += (!excludeCurrent) ? exerciseInfo.getTime() : 0;
                        currentTime = exerciseInfo.getTime();
                    } else {
                        if (!excludeCurrent) {
                            totalTime += exerciseInfo.getTime() * 4;
                        }
                        currentTime = exerciseInfo.getTime() * 4;
                    }
                } else {
                    if (TextUtils.equals(actionInfo.getUnit(), "s")) {
                        totalTime += exerciseInfo.getTime();
                    } else {
                        totalTime += exerciseInfo.getTime() * 4;
                    }
                }
            }
            return (currentTime - currentElapsed) + totalTime;
        }
    }
}
