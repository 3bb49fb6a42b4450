/*
 * Shows and hides a pause overlay for a running exercise plan. showPause binds the overlay's
 * views, requests an ad, fills the current action's name and image slideshow from the plan, builds
 * a segmented progress bar, and then shows a time from the plan that a time-tick receiver
 * refreshes each minute. hidePause hides the overlay, stops the slideshow and unregisters that
 * receiver. setPlan must be called before showPause, because the time update calls the plan
 * without a null check. Subclasses supply the elapsed seconds and the continue action through
 * protected hooks.
 */
package com.home.workout.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.home.workout.R;
import com.home.workout.activities.HWDailyActionActivity;
import com.home.workout.activities.HWIntroduceActivity;
import com.home.workout.base.BlankFragment;
import com.home.workout.info.ActionInfo;
import com.home.workout.info.ExerciseInfo;
import com.home.workout.info.RecordInfo;
import com.home.workout.log.Logger;
import com.home.workout.widget.ImageSlideshow;
import com.ralveren.adsdk.AdConfig;
import com.ralveren.adsdk.AdManager;
import com.ralveren.adsdk.listener.AdListenerAdapter;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 暂停.
 */
public abstract class PauseFragment extends BlankFragment implements View.OnClickListener {

    /**
     * Shared by every instance; updateTime sets it to GMT+0 before each format, so a duration in
     * milliseconds prints as minutes and seconds rather than as a local clock time.
     */
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss", Locale.getDefault());
    private RelativeLayout pauseView;
    LinearLayout actionItemView;
    ImageView actionIcon;
    TextView actionName;
    ImageView continueIcon;
    TextView pauseText;
    TextView timeText;
    private LinearLayout progressBgContainer;
    private FrameLayout adContainer;
    private ProgressBar progressBar;
    private ImageSlideshow slideshow;
    /**
     * Source of the action count, current step, images and time estimate; it is read each time the
     * overlay is shown.
     */
    protected HWDailyActionActivity.ExerciseProgress plan;
    protected PauseListener listener;

    public void setListener(PauseListener listener) {
        this.listener = listener;
    }

    public void setPlan(HWDailyActionActivity.ExerciseProgress plan) {
        this.plan = plan;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.pause_action_item) {
            Intent intent = new Intent(getActivity(), HWIntroduceActivity.class);
            // Opens the introduction screen for the current plan and passes the plan's step minus
            // one as the progress extra.
            intent.putExtra("com.wb.loseweight.extra.PLANINFO", plan.getPlanInfo());
            intent.putExtra("progress", plan.getStep() - 1);
            startActivity(intent);
        } else if (v.getId() == R.id.iv_continue || v.getId() == R.id.tv_pause) {
            onContinueClicked();
        }
    }

    /**
     * Hook for subclasses; this default only logs.
     */
    protected void onContinueClicked() {
        Logger.debug("hwo", "");
    }

    public boolean isActionRunning() {
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
    }

    public void onPauseShow() {
        // nothing
    }

    public void onPauseHide() {
        // nothing
    }

    /**
     * A fragment that goes while paused leaves the minute ticks with it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // The catch covers the case where hidePause already unregistered the receiver, because
            // unregistering a receiver that is not registered throws an IllegalArgumentException.
            getActivity().unregisterReceiver(timeTickReceiver);
        } catch (Exception ignore) {
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the image cycling while the fragment is not visible.
        if (slideshow != null) {
            slideshow.setStopped(true);
        }
    }

    public boolean handleBackPressed() {
        return false;
    }

    private void bindViews() {
        actionItemView = (LinearLayout) findView(R.id.pause_action_item);
        actionIcon = (ImageView) findView(R.id.pause_action_icon);
        actionName = (TextView) findView(R.id.pause_action_name);
        continueIcon = (ImageView) findView(R.id.iv_continue);
        pauseText = (TextView) findView(R.id.tv_pause);
        timeText = (TextView) findView(R.id.pause_time);
        progressBgContainer = (LinearLayout) findView(R.id.pause_progress_bg);
        progressBar = (ProgressBar) findView(R.id.pause_progress);
        adContainer = (FrameLayout) findView(R.id.native_ad_layout_pause);

        actionItemView.setOnClickListener(this);
        continueIcon.setOnClickListener(this);
        pauseText.setOnClickListener(this);

        // Runs on every showPause, so each showing requests a new ad for the Pause_top slot.
        loadAd();
    }

    private void loadPlanData() {
        bindViews();
        ExerciseInfo currentAction = null;
        List<RecordInfo> images = null;
        ActionInfo actionInfo = null;
        if (plan != null) {
            images = plan.getCurrentImages();
            actionInfo = plan.getCurrentActionInfo();
            currentAction = plan.getCurrentAction();
        }
        if (images != null && !images.isEmpty()) {
            // The slideshow is only built when the action has images. Otherwise slideshow
            // keeps its previous value or stays null.
            slideshow = new ImageSlideshow(getActivity(), actionIcon, images, 0, 0);
            if (actionInfo != null) {
                // Looping is turned on only when the action's unit is "s".
                slideshow.setLooping(TextUtils.equals(actionInfo.getUnit(), "s"));
            }
            slideshow.resetImage();
            slideshow.setStopped(false);
        }
        // The name is set only when both are present; otherwise the view keeps its previous text.
        if (actionInfo != null && currentAction != null) {
            actionName.setText(actionInfo.getName());
        }
    }

    private void loadAd() {
        AdConfig.AdConfigBuilder builder = new AdConfig.AdConfigBuilder();
        builder.putValue("admob", 1004);
        builder.putLayout("common", R.layout.ad_common_native_card_medium);
        builder.putTitleId("common", R.id.common_title);
        builder.putSubTitleId("common", R.id.common_sub_title);
        builder.putIconId("common", R.id.common_icon);
        builder.putActionId("common", R.id.common_action_btn);
        builder.putImageCoverId("common", R.id.common_image_cover);
        builder.putAdChoicesId("common", R.id.common_ad_choices_container);
        builder.putMediaCoverId("common", R.id.common_media_cover);
        AdConfig adConfig = builder.build();
        AdManager.get(getActivity()).loadAd("Pause_top", adConfig,
            new AdListenerAdapter() {
                @Override
                public void onAdLoaded(String slotId, String adType, String packageName) {
                    // Only the loaded callback is overridden, so the ad is placed in the overlay's
                    // container only after a successful load.
                    AdManager.get(getActivity()).showAd(slotId, adContainer);
                }
            });
    }

    /**
     * Splits the screen width into one segment per action, with the remainder going to the last
     * segment. For example, 1080 px and 7 actions gives 154 px each and 1080 - 6*154 = 156 px for
     * the last. With no plan, total is 0 and no segments are added. Each call replaces the
     * segments of the one before.
     */
    private void buildProgressBar() {
        if (isAdded()) {
            int total = 0;
            if (plan != null) {
                total = plan.getActionCount();
            }
            int wid = getResources().getDisplayMetrics().widthPixels;
            int unit = (int) ((float) wid / total);
            progressBgContainer.removeAllViews();
            for (int i = 0; i < total; i++) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.hw_item_progress_bg, null);
                // The first segment hides its divider line, so dividers appear only between
                // segments.
                if (i == 0) {
                    view.setLayoutParams(new ViewGroup.LayoutParams(unit, ViewGroup.LayoutParams.MATCH_PARENT));
                    view.findViewById(R.id.divide_line).setVisibility(View.GONE);
                } else if (i == total - 1) {
                    view.setLayoutParams(new ViewGroup.LayoutParams((wid - (total - 1) * unit), ViewGroup.LayoutParams.MATCH_PARENT));
                } else {
                    view.setLayoutParams(new ViewGroup.LayoutParams(unit, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                progressBgContainer.addView(view);
            }
            updateProgress();
        }
    }

    private void updateProgress() {
        int total = 0;
        int step = 0;
        if (plan != null) {
            total = plan.getActionCount();
            step = plan.getStep();
        }
        // Both values are scaled by 100. For example, 7 actions at step 3 give a max of 700 and
        // progress of 300, which fills the bar 3/7.
        progressBar.setMax(total * 100);
        progressBar.setProgress(step * 100);

    }

    private void updateTime() {
        // Passes the subclass's elapsed seconds to the plan and formats the returned seconds. For
        // example, 125 s becomes 125000 ms and prints as 02:05.
        int time = plan.estimateTime(true, getElapsedSeconds());
        timeFormat.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        // Only the overlay's layout has the time view.
        if (timeText != null) {
            // The format receives the int product, auto-widened to a long, as milliseconds since
            // the epoch, which GMT+0 turns back into a plain duration.
            timeText.setText(timeFormat.format(time * 1000));
        }

    }

    protected int getElapsedSeconds() {
        return 0;
    }

    /**
     * The order matters: loadPlanData binds the views before buildProgressBar uses
     * progressBgContainer and progressBar.
     */
    public void showPause() {
        if (isAdded()) {
            pauseView = (RelativeLayout) findView(R.id.pause_view);
            if (pauseView != null) {
                loadPlanData();
                pauseView.setVisibility(View.VISIBLE);
                buildProgressBar();
                // Outside HWDailyActionActivity the method stops here, so the slideshow is not
                // restarted, no time is shown and no time-tick receiver is registered.
                if (!(getActivity() instanceof HWDailyActionActivity)) {
                    return;
                }
                if (listener != null) {
                    listener.setToolbarVisibility(View.GONE);
                }
            }
        }
        // Also reached when the fragment is not added or has no pause_view; in that case the
        // overlay stays hidden, but the time still updates and ticks still start.
        if (slideshow != null) {
            slideshow.setStopped(false);
        }
        updateTime();
        // Failures such as a missing activity are swallowed, and the time then stays at its first
        // value.
        try {
            IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
            getActivity().registerReceiver(timeTickReceiver, filter);
        } catch (Exception ignored) {
        }
    }

    /**
     * False until showPause has found the pause_view and made it visible.
     */
    public boolean isPauseShowing() {
        return pauseView != null && pauseView.getVisibility() == View.VISIBLE;
    }

    /**
     * Reverses showPause: hides the overlay, stops the slideshow and stops the minute ticks, each
     * step running even if the earlier ones had nothing to do.
     */
    public void hidePause() {
        if (isAdded()) {
            if (pauseView != null) {
                pauseView.setVisibility(View.GONE);
            }
        }
        if (slideshow != null) {
            slideshow.setStopped(true);
        }
        try {
            getActivity().unregisterReceiver(timeTickReceiver);
        } catch (Exception ignore) {
        }
    }

    /**
     * ACTION_TIME_TICK is broadcast once a minute, so the shown time changes at most once per
     * minute while paused.
     */
    private BroadcastReceiver timeTickReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            updateTime();
        }
    };


    /**
     * Implemented by the host; this class calls only setToolbarVisibility, to hide the toolbar
     * when the overlay opens.
     */
    public interface PauseListener {
        void onStageFinished(int stage);

        void setToolbarVisibility(int visibility);
    }

}
