/*
 * Shows one day of a workout plan received through the intent: either a list of its exercises with
 * names, amounts and animated images, or a rest-day panel when the plan is missing or has no
 * exercises. preInit reads the plan, initViews binds the views, and initData picks the mode, takes
 * action names, units and image lists from WorkoutDataCache and attaches the adapter. The adapter
 * collects each inflated row's ImageSlideshow in imageHelpers, and onPause, onResume and onDestroy
 * stop, restart and release them together. The start button either opens the exercise screen with
 * the same plan or returns home. A bottom banner ad follows the screen's lifecycle.
 */
package com.home.workout.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.home.workout.R;
import com.home.workout.base.BaseActivity;
import com.home.workout.analytics.AnalyticsTracker;
import com.home.workout.info.ActionInfo;
import com.home.workout.info.ExerciseInfo;
import com.home.workout.info.PlanInfo;
import com.home.workout.info.RecordInfo;
import com.home.workout.log.Logger;
import com.home.workout.manager.WorkoutDataCache;
import com.home.workout.util.TrainProgress;
import com.home.workout.widget.ImageSlideshow;
import com.ralveren.adsdk.AdConfig;
import com.ralveren.adsdk.AdManager;
import com.ralveren.adsdk.listener.AdListenerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HWDailyActionListActivity extends BaseActivity implements View.OnClickListener {
    class ActionListAdapter extends ArrayAdapter<ExerciseInfo> {

        public ActionListAdapter(Context context, List<ExerciseInfo> objects) {
            // Passes resource 0 to the superclass because getView below inflates its own row
            // layout and never calls the superclass getView.
            super(context, 0, objects);
        }

        /**
         * A recycled row keeps its ImageSlideshow, so each slideshow is created and registered in
         * imageHelpers only when a row is inflated. This relies on initData creating
         * imageHelpers before the adapter is attached.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            if (convertView == null) {
                holder = new ViewHolder();
                // The row is inflated with a null parent, so the inflater does not apply the root
                // layout params from the XML.
                convertView = getLayoutInflater().inflate(R.layout.hw_item_action_intro_list, null);
                holder.titleView = (TextView) convertView.findViewById(R.id.tv_action_name);
                holder.numView = (TextView) convertView.findViewById(R.id.tv_action_num);
                holder.imageView = (ImageView) convertView.findViewById(R.id.tv_action_image);
                holder.imageHelper = new ImageSlideshow(getContext(), holder.imageView, 0, 0);
                imageHelpers.add(holder.imageHelper);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ExerciseInfo item = getItem(position);
            if (item != null) {
                // The amount text depends on the action's unit. Unit "s" turns getTime() 30 into
                // "30 s" with looping images. Any other unit gives "x30". An action missing from
                // actionInfoMap gives a bare "30" with a null title.
                String time_units = "";
                String counts_units = "";
                String actionname = null;
                boolean is_time=false;
                if (actionInfoMap != null) {
                    ActionInfo action = actionInfoMap.get(item.getActionId());
                    if (action != null) {
                        actionname = action.getName();
                        if (TextUtils.equals("s", action.getUnit())) {
                            time_units = " s";
                            is_time=true;
                        }else {
                            counts_units = "x";
                        }
                    }
                }
                // getTime is the amount for both timed and counted actions; only the unit text
                // differs.
                String amount = String.valueOf(item.getTime());
                holder.titleView.setText(actionname);
                holder.numView.setText(counts_units + amount + time_units);

                List<RecordInfo> urls = null;
                // The image list is looked up by the same action id. It stays null when the cache
                // map is absent or has no entry for that id.
                if (actionItemsMap != null) {
                    urls = actionItemsMap.get(item.getActionId());
                }
                // Timed actions loop their images, counted ones play once
                holder.imageHelper.setImages(urls);
                holder.imageHelper.setLooping(is_time);
                // resetImage and setStopped(false) restart the slideshow for the current item,
                // because a recycled holder may still be showing another row's images.
                holder.imageHelper.resetImage();
                holder.imageHelper.setStopped(false);
            }
            return convertView;
        }

        class ViewHolder {
            TextView titleView;
            TextView numView;
            ImageView imageView;
            ImageSlideshow imageHelper;
        }
    }

    private PlanInfo planInfo;
    /**
     * Action details keyed by action id. They are filled from WorkoutDataCache only on an exercise
     * day and left null on a rest day, which getView tolerates.
     */
    private Map<Integer, ActionInfo> actionInfoMap = null;
    /**
     * Image records keyed by action id. They are filled and left null under the same conditions as
     * actionInfoMap.
     */
    private Map<Integer, List<RecordInfo>> actionItemsMap = null;
    private ListView actionListView;
    private View restDayView;
    private TextView dayText;
    private LinearLayout adContainer;
    private TextView startText;
    private View startButton;
    /**
     * Every slideshow the adapter has created, so the lifecycle methods can reach rows that are
     * off screen. It stays null on a rest day because no adapter is created.
     */
    private List<ImageSlideshow> imageHelpers = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The bottom banner is requested here. The start-exercise interstitial is only preloaded,
        // and startExercise shows it if it is ready.
        loadAds();
        AdManager.getInstance(this).preloadAd("Start_exercise");
    }

    private void loadAds() {
        // This tag must match the one passed to pauseAd and resumeAd in onPause and onResume.
        String tag = "Items_list_bottom";
        AdConfig adConfig = new AdConfig.AdConfigBuilder()
                .putValue("adx", 1006)
                .putValue("admob", 1006)
                .putValue("fb", 1000)
                .build();
        final Context context = this;
        // The banner is placed into adContainer from the load callback, so initViews must already
        // have bound adContainer when the ad finishes loading.
        AdManager.getInstance(this).loadAd(tag, adConfig, new AdListenerAdapter() {
            @Override
            public void onAdLoaded(String adTag, String adUnit, String adNet) {
                AdManager.getInstance(context).showBanner(adTag, adContainer);
            }
        });
    }

    @Override
    public void preInit() {
        Intent intent = getIntent();
        if (intent != null) {
            // The plan arrives as a Serializable extra. A missing extra leaves planInfo null,
            // which later methods treat as a rest day.
            planInfo = (PlanInfo) intent.getSerializableExtra("com.wb.loseweight.extra.PLANINFO");
            Logger.debug("hwo", "mPlanInfo : "+planInfo);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.hw_daily_action_list_activity;
    }

    @Override
    public void initViews() {
        adContainer = (LinearLayout) findViewById(R.id.ad_layout);
        actionListView = (ListView) findViewById(R.id.ly_actionlist);
        View headView = getLayoutInflater().inflate(R.layout.hw_item_action_intro_list_header, null);
        View footer = getLayoutInflater().inflate(R.layout.hw_item_action_intro_list_footer, null);
        // Passing false makes the header and footer non-selectable.
        actionListView.addHeaderView(headView, null, false);
        actionListView.addFooterView(footer, null, false);
        dayText = (TextView) headView.findViewById(R.id.tv_day);
        restDayView = findViewById(R.id.layout_rest_day);
        startButton = findViewById(R.id.btn_start);
        startText = (TextView) findViewById(R.id.text_start);
    }

    @Override
    public void initData() {
        String txtStart;

        List<ExerciseInfo> itemList = null;
        // setupToolbar and onStartClick repeat this non-empty exercise-list test. All three must
        // agree so the title, button label and button action match.
        if (planInfo != null && planInfo.getExerciseInfoList() != null && !planInfo.getExerciseInfoList().isEmpty()) {
            restDayView.setVisibility(View.GONE);
            actionListView.setVisibility(View.VISIBLE);
            txtStart = getResources().getString(R.string.start);
            itemList = planInfo.getExerciseInfoList();
            actionInfoMap = WorkoutDataCache.getInstance(this).getActionInfos();
            actionItemsMap = WorkoutDataCache.getInstance(this).getActionImages();
        } else {
            restDayView.setVisibility(View.VISIBLE);
            actionListView.setVisibility(View.GONE);
            txtStart = getResources().getString(R.string.finished_txt);
            // On a rest day with a named plan, progress -1 is saved under the plan's name, which
            // serves as the plan id here. A null plan or an empty name saves nothing.
            if (planInfo != null) {
                String planId = planInfo.getName();
                if (!TextUtils.isEmpty(planId)) {
                    TrainProgress.saveProgress(this, planId, -1);
                }
            }
        }
        startText.setText(txtStart);
        startButton.setOnClickListener(this);
        if (itemList != null && !itemList.isEmpty()) {
            imageHelpers = new ArrayList<>();
            ActionListAdapter adapter = new ActionListAdapter(this, itemList);
            actionListView.setAdapter(adapter);
        }
    }

    @Override
    public void setupToolbar() {
        String titleStr;

        if (planInfo != null && planInfo.getExerciseInfoList() != null && !planInfo.getExerciseInfoList().isEmpty()) {
            // Exercise days format the dayx string with the plan name; rest days use the fixed
            // rest_day string.
            titleStr = getResources().getString(R.string.dayx, planInfo.getName());
        } else {
            titleStr = getResources().getString(R.string.rest_day);
        }
        // dayText belongs to the list header bound in initViews. The null check skips it if that
        // header was never bound.
        if (dayText != null) {
            dayText.setText(titleStr);
        }
        // The same title goes to the list header and the action bar. The up arrow is enabled so
        // that android.R.id.home reaches onOptionsItemSelected.
        getSupportActionBar().setTitle(titleStr);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean mHandled=true;
        switch (item.getItemId()) {
            // The up arrow logs an exit event and explicitly starts the home screen rather than
            // only finishing.
            case android.R.id.home:
                AnalyticsTracker.getInstance(this).trackEvent("items_exit");
                goHome();
                mHandled = true;
                break;
            default:
                mHandled = super.onOptionsItemSelected(item);
        }
        return mHandled;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean mHandled=false;
        switch (keyCode){
            // Back logs the same exit event and goes home like the up arrow, then reports the key
            // as unhandled without calling the superclass.
            case KeyEvent.KEYCODE_BACK:
                AnalyticsTracker.getInstance(this).trackEvent("items_exit");
                goHome();
                mHandled=false;
                break;
            default:
                mHandled=super.onKeyDown(keyCode, event);
        }
        return mHandled;
    }

    private void goHome() {
        // Finishing after starting the home screen removes this list from the back stack.
        startActivity(new Intent(this, HWHomeActivity.class));
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }

    private void startExercise() {
        Intent intent = new Intent(this, HWDailyActionActivity.class);
        // Uses the same extra key that preInit reads.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.putExtra("com.wb.loseweight.extra.PLANINFO", planInfo);
        startActivity(intent);
        // This screen finishes before the interstitial is requested. Nothing is shown when the
        // preloaded ad is not ready.
        finish();
        if (AdManager.getInstance(this).isAdReady("Start_exercise"))
            AdManager.getInstance(this).showInterstitial("Start_exercise");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // initData registers this listener only on the start button.
        if (id == R.id.btn_start) {
            onStartClick();
        }
    }

    /**
     * 开始训练
     */
    private void onStartClick() {
        AnalyticsTracker.getInstance(this).trackEvent("items_start_click");
        // The same button starts training on an exercise day and returns home on a rest day,
        // matching the label set in initData.
        if (planInfo != null && planInfo.getExerciseInfoList() != null && !planInfo.getExerciseInfoList().isEmpty()) {
            startExercise();
        } else {
            goHome();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing stops the banner and every slideshow, including those in off-screen rows.
        // onResume restarts both the same way.
        AdManager.getInstance(this).pauseAd("Items_list_bottom");
        if (imageHelpers != null && !imageHelpers.isEmpty()) {
            for (ImageSlideshow helper : imageHelpers) {
                if (helper != null) {
                    helper.setStopped(true);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdManager.getInstance(this).resumeAd("Items_list_bottom");
        if (imageHelpers != null && !imageHelpers.isEmpty()) {
            for (ImageSlideshow helper : imageHelpers) {
                if (helper != null) {
                    helper.setStopped(false);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each slideshow is released and the list is cleared, so no row's helper outlives the
        // activity.
        if (imageHelpers != null && !imageHelpers.isEmpty()) {
            for (ImageSlideshow helper : imageHelpers) {
                if (helper != null) {
                    helper.release(true);
                }
            }
            imageHelpers.clear();
        }
    }
}
