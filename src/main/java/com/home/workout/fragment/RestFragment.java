/*
 * Runs the rest step between actions: a countdown ring runs while the screen shows the action
 * about to come, a segmented plan progress bar and an ad. initViews builds the ring; initLogic
 * fills in the action, builds one bar segment per action and loads the ad. When the ring finishes
 * or skip is tapped, the slideshow stops, onStageFinished(2) is reported and the bar is cleared.
 * The lifecycle methods and the pause overlay stop and restart the ring and the slideshow
 * together.
 */
package com.home.workout.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.home.workout.R;
import com.home.workout.activities.HWIntroduceActivity;
import com.home.workout.analytics.AnalyticsTracker;
import com.home.workout.info.ActionInfo;
import com.home.workout.info.RecordInfo;
import com.home.workout.manager.VoiceCoach;
import com.home.workout.manager.WorkoutDataCache;
import com.home.workout.util.SoundPlayer;
import com.home.workout.widget.CircularCountdownView;
import com.home.workout.widget.ImageSlideshow;
import com.ralveren.adsdk.AdConfig;
import com.ralveren.adsdk.AdManager;
import com.ralveren.adsdk.listener.AdListenerAdapter;

import java.util.List;

/**
 * Rest step between actions. It shows the upcoming action, one progress segment per action and a
 * native ad, then moves the host on with onStageFinished(2).
 */
public class RestFragment extends PauseFragment implements View.OnClickListener, CircularCountdownView.OnCountDownListener {
    private Button skipButton;
    private ViewGroup adContainer;

    private LinearLayout actionItem;
    private ImageView actionIconView;
    private TextView actionNameView;
    private ProgressBar restProgress;
    private LinearLayout restProgressBg;
    private FrameLayout nativeAdContainer;
    private LinearLayout countdownLayout;
    private CircularCountdownView countdownView;
    private ImageSlideshow actionView;

    @Override
    public int getLayoutId() {
        return R.layout.rest_fragment;
    }

    @Override
    public void initViews() {
        actionItem = (LinearLayout) findView(R.id.action_item);
        actionItem.setOnClickListener(this);
        actionIconView = (ImageView) findView(R.id.action_icon);
        actionNameView = (TextView) findView(R.id.action_name);
        countdownLayout = (LinearLayout) findView(R.id.ly_countdown);
        skipButton = (Button) findView(R.id.btn_skip);
        adContainer = (ViewGroup) findView(R.id.ly_native_ad);
        restProgress = (ProgressBar) findView(R.id.rest_progress);
        restProgressBg = (LinearLayout) findView(R.id.rest_progress_bg);
        // Same view id as adContainer, and the ad is shown into this reference.
        nativeAdContainer = (FrameLayout) findView(R.id.ly_native_ad);
        skipButton.setOnClickListener(this);
        addCountdownView();
    }

    @Override
    public void initLogic() {

        showUpcomingAction();
        buildProgressBar();

        if (listener != null) {
            listener.setToolbarVisibility(View.GONE);
        }

        loadRestAd();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void addCountdownView() {
        if (!isAdded()) {
            return;
        }

        // The radius is a quarter of the screen width; 1080 px gives 270, smaller than
        // ReadyFragment's one-third ring.
        int radius = (int)(getResources().getDisplayMetrics().widthPixels/4.0f);
        int color = getResources().getColor(R.color.white);
        countdownView = new CircularCountdownView(getActivity(), radius , color);
        countdownView.setOnCountDownListener(this);
        countdownView.setProgressDirection(WorkoutDataCache.getInstance(getActivity()).getVersion());
        countdownView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        countdownLayout.addView(countdownView);
        countdownView.setSpeed(30);
        // The ring is only configured here; onResume and hidePause start it.
        countdownView.setInitProgress(30);
    }

    private void showUpcomingAction() {
        if (!isAdded()) {
            return;
        }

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

        actionNameView.setText(actionName);

        // This is the same setup as ReadyFragment's, except that here the slideshow is built
        // without checking the image list first.
        actionView = new ImageSlideshow(getActivity(), actionIconView, recordInfoList, 0, 0);
        if (actionInfo != null) {
            actionView.setLooping(TextUtils.equals(actionInfo.getUnit(), "s"));
        }
        actionView.resetImage();
        actionView.setStopped(false);
    }

    private void buildProgressBar() {
        if (!isAdded()) {
            return;
        }

        int actionCount = 0;
        if (plan != null) {
            actionCount = plan.getActionCount();
        }
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // With 1080 px and 7 actions, each segment is 154 px and the last is 1080 - 154 × 6 = 156.
        // A single action takes the first branch and spans the full width. With no actions, the
        // loop adds no segment.
        int itemWidth = (int) (screenWidth / (float) actionCount);
        // one segment per action; the last one takes up the rounding remainder
        for (int i = 0; i < actionCount; i++) {
            View item = LayoutInflater.from(getActivity()).inflate(R.layout.hw_item_progress_bg, null);
            if (i == 0) {
                item.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT));
                // Only the first segment hides its divider line.
                item.findViewById(R.id.divide_line).setVisibility(View.GONE);
            } else if (i == actionCount - 1) {
                item.setLayoutParams(new ViewGroup.LayoutParams(screenWidth - itemWidth * (actionCount - 1), ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                item.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            restProgressBg.addView(item);
        }
        // The filled part is set right after the segments exist.
        updateProgress();
    }

    private void updateProgress() {
        int actionCount = 0;
        int step = 0;
        if (plan != null) {
            actionCount = plan.getActionCount();
            step = plan.getStep();
        }
        // Scaled by 100 so that each action fills one segment; step 3 of 7 sets 300 of 700.
        restProgress.setMax(actionCount * 100);
        restProgress.setProgress(step * 100);
    }

    private void loadRestAd() {
        AdConfig.AdConfigBuilder builder = new AdConfig.AdConfigBuilder();
        builder.putValue("admob", 1004);
        // These set the native card layout and the child view ids that the ad library fills for
        // the "common" template.
        builder.putLayout("common", R.layout.ad_common_native_card_medium);
        builder.putTitleId("common", R.id.common_title);
        builder.putSubTitleId("common", R.id.common_sub_title);
        builder.putIconId("common", R.id.common_icon);
        builder.putActionId("common", R.id.common_action_btn);
        builder.putImageCoverId("common", R.id.common_image_cover);
        builder.putAdChoicesId("common", R.id.common_ad_choices_container);
        builder.putMediaCoverId("common", R.id.common_media_cover);
        AdConfig nativeAdConfig = builder.build();
        AdManager.getInstance(getActivity()).loadAd("Rest_top", nativeAdConfig, new AdListenerAdapter() {
            @Override
            public void onAdLoaded(String slot, String psid, String requestId) {
                // The ad is placed into nativeAdContainer only after a successful load.
                AdManager.getInstance(getActivity()).showAd(slot, nativeAdContainer);
            }
        });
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
        // The slot name "Rest_top" must match the name used in loadRestAd and onResume.
        AdManager.getInstance(getActivity()).pauseAd("Rest_top");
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

        // The bar is recomputed from plan on each resume.
        updateProgress();
        AdManager.getInstance(getActivity()).resumeAd("Rest_top");
    }

    @Override
    public void onCountDownFinished() {
        if (actionView != null) {
            actionView.setStopped(true);
        }
        if (listener != null) {
            // Stage code 2 marks the end of rest.
            listener.onStageFinished(2);
        }
        if (restProgress != null) {
            restProgress.setProgress(0);
        }
    }

    @Override
    public void onCountDownTick(int remainSeconds) {
        // Ticks 3, 2 and 1 are spoken, 0 plays a ding, and earlier ticks play a tick; both sounds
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

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_skip) {
            AnalyticsTracker.getInstance(getActivity()).trackEvent("exercise_rest_skip");
            // Skip reuses the finish path, so skipping and the ring running out behave alike.
            onCountDownFinished();
        } else if (view.getId() == R.id.action_item) {
            Intent intent = new Intent(getActivity(), HWIntroduceActivity.class);
            intent.putExtra("com.wb.loseweight.extra.PLANINFO", plan.getPlanInfo());
            // Passes one less than the current action index, e.g. 4 gives 3.
            intent.putExtra("progress", plan.getStep() - 1);
            startActivity(intent);
        } else {
            super.onClick(view);
        }
    }

    @Override
    public void showPause() {
        super.showPause();
        if (countdownView != null) {
            // The overlay stops the ring and the slideshow; hidePause restarts both.
            countdownView.stop();
        }

        if (actionView != null) {
            actionView.setStopped(true);
        }
    }

    @Override
    public void hidePause() {
        super.hidePause();
        if (countdownView != null) {
            countdownView.start();
        }

        if (actionView != null) {
            actionView.setStopped(false);
        }
    }

    @Override
    protected void onContinueClicked() {
        if (isPauseShowing()) {
            hidePause();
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
}
