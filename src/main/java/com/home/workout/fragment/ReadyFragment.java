/*
 * Shows the upcoming action with a countdown ring before it starts, then hands over to the host.
 * initViews builds the ring, and initLogic starts a slideshow of the action's images and sets its
 * name. onCountDownFinished stops the slideshow and calls onStageFinished(0); skip and the debug
 * button call it directly. onResume and onPause start and stop the ring and the slideshow
 * together. The last three seconds are spoken, and the other ticks play a sound when the voice
 * guide is on.
 */
package com.home.workout.fragment;

import android.content.Intent;
import android.support.design.widget.FloatingActionButton;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.home.workout.R;
import com.home.workout.activities.HWIntroduceActivity;
import com.home.workout.analytics.AnalyticsTracker;
import com.home.workout.info.ActionInfo;
import com.home.workout.info.RecordInfo;
import com.home.workout.manager.VoiceCoach;
import com.home.workout.manager.WorkoutDataCache;
import com.home.workout.util.AppUtils;
import com.home.workout.util.SoundPlayer;
import com.home.workout.widget.CircularCountdownView;
import com.home.workout.widget.ImageSlideshow;

import java.util.List;

/**
 * Countdown step shown before an action. When the ring finishes or skip is tapped, the host gets
 * onStageFinished(0).
 */
public class ReadyFragment extends PauseFragment implements View.OnClickListener, CircularCountdownView.OnCountDownListener {

    private LinearLayout countdownLayout;
    private LinearLayout actionItem;
    private ImageView actionIconView;
    private TextView actionNameView;
    private FloatingActionButton restFab;
    private TextView skipText;
    private ImageSlideshow actionView;
    private CircularCountdownView countdownView;

    /**
     * Both values are handed to the countdown ring in addCountdownView.
     */
    private int initProgress = 10;
    private int speed = 10;

    @Override
    public int getLayoutId() {
        return R.layout.ready_fragment;
    }

    @Override
    public void initViews() {
        countdownLayout = (LinearLayout) findView(R.id.ly_countdown);
        actionItem = (LinearLayout) findView(R.id.action_item);
        actionItem.setOnClickListener(this);
        actionIconView = (ImageView) findView(R.id.action_icon);
        actionNameView = (TextView) findView(R.id.action_name);
        restFab = (FloatingActionButton) findView(R.id.fab_rest);
        restFab.setOnClickListener(this);
        skipText = (TextView) findView(R.id.tv_skip);
        skipText.setOnClickListener(this);
        // Hidden here; initLogic shows it again when debug mode is on.
        restFab.setVisibility(View.GONE);
        addCountdownView();
    }

    @Override
    public void initLogic() {
        restFab.setVisibility(AppUtils.isDebugEnabled() ? View.VISIBLE : View.GONE);
        List<RecordInfo> recordInfoList = null;
        String actionName = null;
        ActionInfo actionInfo = null;
        if (plan != null) {
            recordInfoList = plan.getCurrentImages();
            actionName = plan.getCurrentTitle();
            plan.getActionCount();
            plan.getStep();
            actionInfo = plan.getCurrentActionInfo();
        }

        // With no images, no slideshow is built; actionView stays null, and the lifecycle null
        // checks skip it.
        if (recordInfoList != null && !recordInfoList.isEmpty()) {
            actionView = new ImageSlideshow(getActivity(), actionIconView, recordInfoList, 0, 0);
            if (actionInfo != null) {
                // Timed actions, whose unit is "s", loop, as in ExerciseFragment.
                actionView.setLooping(TextUtils.equals(actionInfo.getUnit(), "s"));
            }
            actionView.resetImage();
            actionView.setStopped(false);
        }
        actionNameView.setText(actionName);

        if (listener != null) {
            listener.setToolbarVisibility(View.GONE);
        }
    }

    private void addCountdownView() {
        // An attached fragment is needed for the resources and the activity.
        if (!isAdded()) {
            return;
        }

        // The ring's radius is a third of the screen width; 1080 px gives 360.
        int radius = (int)(getResources().getDisplayMetrics().widthPixels/3.0f);
        int color = getResources().getColor(R.color.white);
        countdownView = new CircularCountdownView(getActivity(), radius , color);
        countdownView.setOnCountDownListener(this);
        countdownView.setProgressDirection(WorkoutDataCache.getInstance(getActivity()).getVersion());
        countdownView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        countdownLayout.addView(countdownView);
        countdownView.setSpeed(speed);
        // The ring is only configured here; onResume starts it.
        countdownView.setInitProgress(initProgress);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (actionView != null) {
            actionView.setStopped(false);
        }

        if (countdownView != null) {
            countdownView.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (actionView != null) {
            actionView.setStopped(true);
        }

        if (countdownView != null) {
            countdownView.stop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (actionView != null) {
            actionView.release(false);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.fab_rest) {
            // The debug-only button moves on without logging an event.
            if (listener != null) {
                listener.onStageFinished(0);
            }
        } else if (view.getId() == R.id.tv_skip) {
            if (listener != null) {
                AnalyticsTracker.getInstance(getActivity()).trackEvent("ready_start_click");
                listener.onStageFinished(0);
            }
        } else if (view.getId() == R.id.action_item) {
            Intent intent = new Intent(getActivity(), HWIntroduceActivity.class);
            // This requires plan to be set, because it is read without a null check.
            intent.putExtra("com.wb.loseweight.extra.PLANINFO", plan.getPlanInfo());
            // Opens at the action shown here, which is the resumed one after a saved progress.
            intent.putExtra("progress", plan.getStep() - 1);
            startActivity(intent);
        } else {
            super.onClick(view);
        }
    }

    @Override
    public void onCountDownFinished() {
        if (actionView != null) {
            actionView.setStopped(true);
        }
        if (listener != null) {
            listener.onStageFinished(0);
        }
    }

    @Override
    public void onCountDownTick(int remainSeconds) {
        // Ticks 3, 2 and 1 are spoken, 0 plays a ding, and earlier ticks play a tick. Both sounds
        // need the voice guide to be on.
        if (remainSeconds <= 3 && remainSeconds > 0) {
            VoiceCoach.getInstance(getContext()).speakCount(remainSeconds);
        } else if (remainSeconds == 0) {
            if (VoiceCoach.getInstance(getContext()).isVoiceGuideEnabled()) {
                SoundPlayer.getInstance(getActivity()).play(R.raw.td_ding, true, false, false);
            }
        } else {
            if (VoiceCoach.getInstance(getContext()).isVoiceGuideEnabled()) {
                SoundPlayer.getInstance(getActivity()).play(R.raw.td_tick, true, false, false);
            }
        }
    }
}
