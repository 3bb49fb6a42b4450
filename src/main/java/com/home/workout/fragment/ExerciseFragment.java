/*
 * Runs one action of a workout plan and hands control back to the host when the action's count is
 * reached. initLogic reads the current action from the shared plan and sizes the progress bar to
 * its duration. It then wires an ImageSlideshow whose slide events advance the count; a full bar
 * posts nextRunnable, which saves progress and calls onStageFinished. A remaining-time clock runs
 * alongside, ticked by slide events for timed actions and by a one-second Timer for rep actions.
 * The pause overlay and the lifecycle methods stop and restart the clock and the slideshow
 * together, which keeps the two in step.
 */
package com.home.workout.fragment;

import android.app.AlertDialog;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.home.workout.R;
import com.home.workout.analytics.AnalyticsTracker;
import com.home.workout.info.ActionInfo;
import com.home.workout.info.ExerciseInfo;
import com.home.workout.info.RecordInfo;
import com.home.workout.manager.VoiceCoach;
import com.home.workout.util.AppUtils;
import com.home.workout.util.SoundPlayer;
import com.home.workout.util.TrainProgress;
import com.home.workout.widget.ImageSlideshow;
import com.ralveren.adsdk.AdConfig;
import com.ralveren.adsdk.AdManager;
import com.ralveren.adsdk.listener.AdListenerAdapter;

import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Workout step that plays one action. A slideshow drives the rep or second count, and a full count
 * moves the host on with onStageFinished(1).
 */
public class ExerciseFragment extends PauseFragment implements View.OnClickListener {

    private ImageButton backButton;
    private TextView countDownText;
    private ImageView soundIcon;
    private ImageView watchVideoIcon;
    private ImageView actionIconView;
    private TextView actionCount;
    private TextView actionNameView;
    private RelativeLayout progressItem;
    private FloatingActionButton finishFab;
    private ImageSlideshow actionWidget;
    private ProgressBar actionProgress;
    private TextView actionCountDown;
    private TextView secondSymbol;
    /**
     * Used only for rep actions. A new Timer is made on each start because a cancelled
     * java.util.Timer cannot schedule again.
     */
    private Timer countDownTimer;
    /**
     * Seconds left in the whole plan, as shown in countDownText. updateRemainingTime seeds it, and
     * each clock tick lowers it by one.
     */
    private int remainingSeconds = 0;
    private LinearLayout nativeAdLayout;
    /**
     * Set in initLogic from the action unit. It chooses whether slide events or the Timer lower
     * remainingSeconds.
     */
    private boolean isSecondsUnit = false;

    /**
     * Target count for this action, taken from plan.getCurrentDuration(). It is both the progress
     * bar's max and the starting value of actionCountDown.
     */
    private int totalProgress = 0;

    @Override
    public int getLayoutId() {
        return R.layout.action_fragment;
    }

    @Override
    public void initViews() {
        backButton = (ImageButton) findView(R.id.action_back_btn);
        countDownText = (TextView) findView(R.id.exercise_count_down);
        soundIcon = (ImageView) findView(R.id.iv_sound);
        watchVideoIcon = (ImageView) findView(R.id.btn_watch_video);
        actionIconView = (ImageView) findView(R.id.action_icon);
        actionCount = (TextView) findView(R.id.action_count);
        actionNameView = (TextView) findView(R.id.action_name);
        actionCountDown = (TextView) findView(R.id.action_count_down);
        secondSymbol = (TextView) findView(R.id.second_symbol);
        progressItem = (RelativeLayout) findView(R.id.progress_item);
        actionProgress = (ProgressBar) findView(R.id.progress_action);
        finishFab = (FloatingActionButton) findView(R.id.fab_finish);
        progressItem.setOnClickListener(this);
        finishFab.setOnClickListener(this);
        backButton.setOnClickListener(this);
        // The finish button, which ends the action at once, is offered only when debug mode is on.
        finishFab.setVisibility(AppUtils.isDebugEnabled() ? View.VISIBLE : View.GONE);
        watchVideoIcon.setOnClickListener(this);
        soundIcon.setOnClickListener(this);
        nativeAdLayout = (LinearLayout) findView(R.id.native_ad_layout);
        loadBottomAd();
    }

    /**
     * The ad is put into nativeAdLayout from the listener's onAdLoaded callback.
     */
    private void loadBottomAd(){
        // The slot name "Action_bottom" must match the name that onPause and onResume pause and
        // resume.
        AdConfig.AdConfigBuilder builder = new AdConfig.AdConfigBuilder();
        builder.putValue("adx", 1006);
        builder.putValue("admob", 1006);
        builder.putValue("fb", 1000);
        AdConfig nativeAdConfig = builder.build();
        AdManager.getInstance(getActivity()).loadAd("Action_bottom", nativeAdConfig, new AdListenerAdapter() {
            @Override
            public void onAdLoaded(String slot, String psid, String requestId) {
                // Only onAdLoaded is handled here, so the ad is placed into nativeAdLayout only
                // after a successful load.
                AdManager.getInstance(getActivity()).showAd(slot, nativeAdLayout);
            }
        });
    }

    @Override
    public void initLogic() {
        ActionInfo actionInfo = null;
        ExerciseInfo exerciseInfo = null;
        List<RecordInfo> recordInfoList = null;
        String actionName = null;
        int step = 0;
        int totalActions = 0;
        // Reset here so a reused fragment does not keep the previous action's count when plan is
        // null.
        totalProgress = 0;
        if (plan != null) {
            actionInfo = plan.getCurrentActionInfo();
            recordInfoList = plan.getCurrentImages();
            totalProgress = plan.getCurrentDuration();
            exerciseInfo = plan.getCurrentAction();
            totalActions = plan.getActionCount();
            step = plan.getStep();
            actionName = plan.getCurrentTitle();
            plan.getCurrentDescription();
        }

        // Without an action or an exercise, the method stops here and leaves actionWidget null and
        // the views unfilled. The actionWidget null checks in the lifecycle methods cover this
        // case.
        if (actionInfo == null) {
            return;
        }

        if (exerciseInfo == null) {
            return;
        }

        actionProgress.setMax(totalProgress);
        actionProgress.setProgress(0);

        boolean isLeftRight = actionInfo.isAlternation();
        // Unit "s" marks a timed action. The slideshow loops, the seconds symbol shows, and the
        // clock is moved by slide events rather than by the timer in startCountDownTimer.
        isSecondsUnit = TextUtils.equals(actionInfo.getUnit(), "s");
        actionWidget = new ImageSlideshow(getContext(), actionIconView, recordInfoList, 0, 0);
        actionWidget.setLooping(isSecondsUnit);
        actionWidget.setHalfMode(isLeftRight);
        actionWidget.setListener(new ImageSlideshow.SlideListener() {
            @Override
            public void onSlide(ImageSlideshow.SlideEvent event) {
                if (event == ImageSlideshow.SlideEvent.START || event == ImageSlideshow.SlideEvent.TIME) {
                    // Each START or TIME event adds one to the bar, and a bar already at max wraps
                    // to 0 first, so the next event reads 1. With totalProgress 10 and progress 3,
                    // the bar goes to 4 and actionCountDown shows 6.
                    int progress = actionProgress.getProgress();
                    if (progress >= actionProgress.getMax()) {
                        progress = 0;
                    }
                    actionProgress.setProgress(++progress);
                    actionCountDown.setText(String.valueOf(totalProgress - actionProgress.getProgress()));
                    // For timed actions, each such event also takes one second off the
                    // remaining-time clock in place of the Timer.
                    if (isSecondsUnit) {
                        remainingSeconds--;
                        countDownText.setText(timeFormat.format(remainingSeconds * 1000));
                    }
                }
                if (event == ImageSlideshow.SlideEvent.START) {
                    // The spoken count follows the bar, so the fourth counted event speaks 4.
                    if (actionProgress.getProgress() > 0) {
                        VoiceCoach.getInstance(getContext()).speakCount(actionProgress.getProgress());
                    }
                }

                if (event == ImageSlideshow.SlideEvent.TIME) {
                    // Ticks play only strictly between 0 and max, so the event that fills the bar
                    // gets no tick.
                    if (actionProgress.getProgress() > 0 && actionProgress.getProgress() < actionProgress.getMax()) {
                        if (VoiceCoach.getInstance(getContext()).isVoiceGuideEnabled()) {
                            SoundPlayer.getInstance(getActivity()).play(R.raw.td_tick, true, false, false);
                        }
                    }
                }
                // When the bar is full, plan is known to be non-null here, because initLogic
                // returns earlier otherwise.
                if (actionProgress.getProgress() >= actionProgress.getMax()) {
                    if (event == ImageSlideshow.SlideEvent.TIME) {
                        // The whistle plays only on the plan's last action, where step equals the
                        // action count.
                        if (plan.getStep() == plan.getActionCount()) {
                            if (VoiceCoach.getInstance(getContext()).isVoiceGuideEnabled()) {
                                SoundPlayer.getInstance(getActivity()).play(R.raw.td_whistle, true, false, false);
                            }
                        }
                    }
                    if (event == ImageSlideshow.SlideEvent.END || event == ImageSlideshow.SlideEvent.TIME) {
                        // The next stage waits half a slide delay, or 1000 ms when that half is 0;
                        // a 2000 ms delay gives 1000 ms. Posting on the progress bar's handler
                        // runs finishAction on the UI thread.
                        long delayTime = actionWidget.getDelay() / 2;
                        if (delayTime == 0) {
                            delayTime = 1000;
                        }
                        actionProgress.getHandler().postDelayed(nextRunnable, delayTime);
                    }
                }
            }
        });
        actionWidget.resetImage();
        actionWidget.setStopped(false);
        // The countdown starts at the full count, and onSlide lowers it.
        actionCountDown.setText(String.valueOf(totalProgress));
        if (isSecondsUnit) {
            secondSymbol.setVisibility(View.VISIBLE);
        } else {
            secondSymbol.setVisibility(View.INVISIBLE);
        }

        // Shown as step over total, for example "3/10".
        actionCount.setText(step + "/" + totalActions);
        actionNameView.setText(actionName);
        // This must run after the early returns, because updateRemainingTime reads plan without a
        // null check.
        updateRemainingTime();
        if (listener != null) {
            listener.setToolbarVisibility(View.GONE);
        }
    }

    /**
     * Kept as a field so that the same Runnable instance is posted each time.
     */
    private Runnable nextRunnable = new Runnable() {
        @Override
        public void run() {
            finishAction();
        }
    };

    private void finishAction() {
        // The delayed post can fire after the fragment has been detached; in that case nothing is
        // saved or reported.
        if (getActivity() == null) {
            return;
        }

        // Saved only for a plan with a non-empty name, keyed by that name with the current action
        // step.
        if (plan != null && !TextUtils.isEmpty(plan.getCourseName())) {
            TrainProgress.saveProgress(getActivity(), plan.getCourseName(), plan.getStep());
        }

        if (listener != null) {
            // Stage code 1; ReadyFragment reports 0 and RestFragment reports 2.
            listener.onStageFinished(1);
        }
        // Cleared after reporting, so a later slide event counts up again from zero.
        actionProgress.setProgress(0);
    }
    private Handler uiHandler = new Handler();

    /**
     * Starts the once-a-second clock for rep-based actions. It is called from onResume and
     * hidePause.
     */
    private void startCountDownTimer() {
        // timed exercises count down through the slideshow events instead
        if (!isSecondsUnit) {
            // Any running timer is cancelled first, so that two timers never lower
            // remainingSeconds at once.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            countDownTimer = new Timer();
            countDownTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // A TimerTask runs on the Timer's own thread, so the view update is posted to
                    // uiHandler.
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            remainingSeconds--;
                            countDownText.setText(timeFormat.format(remainingSeconds * 1000));
                        }
                    });
                }
            }, 1 * 1000, 1 * 1000);
        }
    }

    /**
     * Stops the clock timer started by startCountDownTimer.
     */
    private void stopCountDownTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private void updateRemainingTime() {
        // The estimate takes the seconds done so far from getElapsedSeconds, which is the bar's
        // progress; at the start of an action that is 0.
        remainingSeconds = plan.estimateTime(true, getElapsedSeconds());

        // Pinned to GMT so the millisecond count is formatted as a duration, without the device's
        // zone offset added.
        timeFormat.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        countDownText.setText(timeFormat.format(remainingSeconds * 1000));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both ad slots are paused here and resumed in onResume, alongside the clock and the
        // slideshow.
        AdManager.getInstance(getActivity()).pauseAd("Pause_top");
        AdManager.getInstance(getActivity()).pauseAd("Action_bottom");
        stopCountDownTimer();
        if (actionWidget != null) {
            actionWidget.setStopped(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AdManager.getInstance(getActivity()).resumeAd("Pause_top");
        AdManager.getInstance(getActivity()).resumeAd("Action_bottom");
        // An open pause overlay stays in effect, because the clock and the slideshow only restart
        // when no overlay is showing.
        if (!isPauseShowing()) {
            startCountDownTimer();
            if (actionWidget != null) {
                actionWidget.setStopped(false);
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (actionWidget != null) {
            actionWidget.release(false);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_watch_video){
            // The video button only records an analytics event.
            AnalyticsTracker.getInstance(getActivity()).trackEvent("exercise_video");
        } else if (view.getId() == R.id.fab_finish) {
            finishAction();
        } else if (view.getId() == R.id.iv_sound) {
            AnalyticsTracker.getInstance(getActivity()).trackEvent("exercise_sound");
            showSoundDialog();
        } else if (view.getId() == R.id.progress_item) {
            AnalyticsTracker.getInstance(getActivity()).trackEvent("exercise_pause");
            showPause();
        } else if (view.getId() == R.id.action_back_btn) {
            getActivity().onBackPressed();
        } else {
            // Any other view id falls through to PauseFragment's click handling.
            super.onClick(view);
        }
    }

    @Override

    public void showPause() {
        super.showPause();
        // The overlay freezes both the clock and the slideshow, so no time or reps pass while
        // paused.
        stopCountDownTimer();
        if (actionWidget != null) {
            actionWidget.setStopped(true);
        }
    }

    @Override
    public void hidePause() {
        super.hidePause();
        // For rep actions, the clock restarts from the current remainingSeconds; timed actions
        // resume through the slideshow.
        startCountDownTimer();
        if (actionWidget != null) {
            actionWidget.setStopped(false);
        }
    }

    @Override
    protected void onContinueClicked() {
        // This acts only while the overlay is open.
        if (isPauseShowing()) {
            hidePause();
        }
    }

    @Override
    public boolean handleBackPressed() {
        boolean result = false;
        // Back first closes an open overlay and consumes the event; otherwise the base class
        // decides.
        if (isPauseShowing()) {
            hidePause();
            result = true;
        } else {
            result = super.handleBackPressed();
        }

        return result;
    }

    @Override
    public boolean isActionRunning() {
        return actionWidget != null ? actionWidget.isRunning() : false;
    }

    @Override
    protected int getElapsedSeconds() {
        // The bar's progress doubles as elapsed seconds for the time estimate; the method returns
        // 0 before the views exist.
        return actionProgress != null ? actionProgress.getProgress() : 0;
    }

    private void showSoundDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setPositiveButton(android.R.string.ok, null);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_dialog_sound, null);
        final SwitchCompat switchSound = (SwitchCompat) view.findViewById(R.id.switch_sound);
        final SwitchCompat switchVoice = (SwitchCompat) view.findViewById(R.id.switch_voice);
        // The two switches exclude each other: turning mute on turns the voice guide off, and
        // turning the voice guide on turns mute off.
        switchSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                VoiceCoach.getInstance(getContext()).setMuted(isChecked);
                if (isChecked) {
                    switchVoice.setChecked(false);
                }
            }
        });

        switchVoice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                VoiceCoach.getInstance(getContext()).setVoiceGuideEnabled(isChecked);
                if (isChecked) {
                    switchSound.setChecked(false);
                }
            }
        });

        // The listeners are attached first, so these calls write back to VoiceCoach whenever they
        // change a switch. If both settings are stored as on, mute is applied first and switches
        // the voice guide off.
        switchSound.setChecked(VoiceCoach.getInstance(getContext()).isMuted());
        switchVoice.setChecked(VoiceCoach.getInstance(getContext()).isVoiceGuideEnabled());

        builder.setView(view);
        builder.create().show();
    }
}
