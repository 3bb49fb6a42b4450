/*
 * Shows the introduction screen for one exercise of a plan. preInit reads the plan and step index
 * from the launching intent into an ExerciseProgress. initViews binds the views, and initData uses
 * that progress to start an image slideshow, fill in the exercise name and description, and
 * request a native ad. The ad unit "Details_bottom" is loaded once, then resumed and paused with
 * the activity lifecycle.
 */
package com.home.workout.activities;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.home.workout.R;
import com.home.workout.base.BaseActivity;
import com.home.workout.info.ActionInfo;
import com.home.workout.info.ExerciseInfo;
import com.home.workout.info.PlanInfo;
import com.home.workout.info.RecordInfo;
import com.home.workout.log.Logger;
import com.home.workout.widget.ImageSlideshow;
import com.ralveren.adsdk.AdConfig;
import com.ralveren.adsdk.AdManager;
import com.ralveren.adsdk.listener.AdListenerAdapter;

import java.util.List;

public class HWIntroduceActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Stays null when the activity is started without an intent; initData then fills nothing and
     * requests no ad.
     */
    protected HWDailyActionActivity.ExerciseProgress exerciseProgress;
    private PlanInfo planInfo;

    private ImageView actionIcon;

    private ImageButton backButton;

    private TextView actionName;


    private TextView actionIntroduce;

    private ImageSlideshow iconCarousel;
    private RelativeLayout adContainer;


    @Override
    public void preInit() {
        Intent intent = getIntent();
        if (intent != null) {
            // planInfo stays null when the extra is absent, and the exercise progress is still
            // built with it.
            planInfo = (PlanInfo) intent.getSerializableExtra("com.wb.loseweight.extra.PLANINFO");
            // Index of the current exercise within the plan, 0 when the extra is absent; setIndex
            // below makes the progress point at it before initData reads it.
            int progress = intent.getIntExtra("progress", 0);
            exerciseProgress = new HWDailyActionActivity.ExerciseProgress(this, planInfo);
            exerciseProgress.setIndex(progress);

            Logger.debug("hwo", "mPlanInfo : " + planInfo);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.hw_introduce_activity;
    }

    @Override
    public void initViews() {
        actionIcon = (ImageView) findViewById(R.id.action_icon);
        backButton = (ImageButton) findViewById(R.id.action_back_btn);
        actionName = (TextView) findViewById(R.id.action_name);
        actionIntroduce = (TextView) findViewById(R.id.action_introduce);
        backButton.setOnClickListener(this);
        adContainer = (RelativeLayout) findViewById(R.id.ad_container);

    }

    @Override
    public void initData() {
        ActionInfo actionInfo = null;
        if (exerciseProgress != null) {
            List<RecordInfo> infos = exerciseProgress.getCurrentImages();
            // The slideshow is built only for a non-empty image list, so a null or empty list
            // leaves actionIcon as the layout set it.
            if (infos != null && !infos.isEmpty()) {
                iconCarousel = new ImageSlideshow(this, actionIcon, infos, 0, 0);
                iconCarousel.resetImage();
                iconCarousel.setStopped(false);
            }

            ExerciseInfo exerciseInfo = null;

            if (exerciseProgress != null) {
                actionInfo = exerciseProgress.getCurrentActionInfo();
                exerciseInfo = exerciseProgress.getCurrentAction();
            }
            // The name, the description and the ad all need both lookups to succeed; if either is
            // null the text views keep their layout defaults and no ad is requested.
            if (actionInfo != null && exerciseInfo != null) {
                String introduce = actionInfo.getIntroduce();
                actionIntroduce.setText(introduce);
                actionName.setText(actionInfo.getName());
                loadAd();
            }
        }
    }

    private void loadAd() {

        // Captured so the anonymous listener below reaches the activity when it calls AdManager.
        HWIntroduceActivity activity = HWIntroduceActivity.this;
        //bottom ad
        AdConfig.AdConfigBuilder configBuilder = new AdConfig.AdConfigBuilder();
        // The "common" entries map each part of the native ad (title, subtitle, icon, button,
        // image, media and ad-choices area) to a view ID in the card layout given by putLayout.
        configBuilder.putValue("admob", 1004);
        configBuilder.putLayout("common", R.layout.ad_common_native_card_medium_upbtn);
        configBuilder.putTitleId("common", R.id.common_title);
        configBuilder.putSubTitleId("common", R.id.common_sub_title);
        configBuilder.putIconId("common", R.id.common_icon);
        configBuilder.putActionId("common", R.id.common_action_btn);
        configBuilder.putImageCoverId("common", R.id.common_image_cover);
        configBuilder.putAdChoicesId("common", R.id.common_ad_choices_container);
        configBuilder.putMediaCoverId("common", R.id.common_media_cover);
        AdConfig adConfig = configBuilder.build();
        // The ad is shown in adContainer only after it has loaded, using the unit name passed back
        // by the callback.
        AdManager.getInstance(activity).loadAd("Details_bottom", adConfig, new AdListenerAdapter() {
            @Override
            public void onAdLoaded(String unitName, String adFrom, String adType) {
                AdManager.getInstance(activity).showAd(unitName, adContainer);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Uses the same unit name as loadAd, so it is the bottom ad that follows the screen's
        // resume and pause.
        AdManager.getInstance(this).resume("Details_bottom");
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdManager.getInstance(this).pause("Details_bottom");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
       // The back button is the only view registered with this listener.
       if(id == R.id.action_back_btn){
           finish();
       }
    }

}
