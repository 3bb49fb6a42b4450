/*
 * Runs the home screen: it lists the plan days from WorkoutDataCache in a RecyclerView with a
 * footer row, highlights the next unfinished day, and shows overall completion, days left, and
 * today's and total time and calories. Per-day progress comes from the TrainProgress map keyed by
 * plan name, and getDayProgress turns it into a percentage in which a stored -1 counts as a
 * finished day. initViews and initData set up the views, plans and dayActionsMap. refreshData then
 * uses them on every onResume to re-read progress, pick the current day, rebind and scroll the
 * list, and recompute the stats. Leaving takes two back presses within two seconds.
 */
package com.home.workout.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.home.workout.R;
import com.home.workout.analytics.AnalyticsTracker;
import com.home.workout.base.BaseActivity;
import com.home.workout.data.WorkoutDatabase;
import com.home.workout.info.ExerciseInfo;
import com.home.workout.info.PlanInfo;
import com.home.workout.info.TrainRecord;
import com.home.workout.log.Logger;
import com.home.workout.manager.WorkoutDataCache;
import com.home.workout.state.AppState;
import com.home.workout.util.AppUtils;
import com.home.workout.util.NotificationHelper;
import com.home.workout.util.TrainProgress;
import com.home.workout.widget.HProgressView;
import com.home.workout.widget.RoundProgressBar;
import com.home.workout.widget.RoundProgressBarBig;
import com.ralveren.adsdk.AdManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HWHomeActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {

    private DrawerLayout drawerLayout;
    private NavigationView navigationView;

    private RecyclerView recyclerView;

    private ImageView headerImage;

    private List<PlanInfo> plans = new ArrayList<>();
    /**
     * Maps each plan name to that day's exercise list; loadPlans builds it so that updateProgress
     * can look up a day's exercise count from a progress key.
     */
    private Map<String, List<ExerciseInfo>> dayActionsMap;

    /**
     * Shared formatter that turns a timestamp into a yyyyMMdd day key; it is used here only from
     * activity callbacks.
     */
    private static final SimpleDateFormat dayKeyFormat = new SimpleDateFormat("yyyyMMdd");

    private HProgressView weekProgressView;
    private RoundProgressBarBig dayLeftProgress;

	private TextView totalTimeText;
	private TextView totalCaloriesText;
	private TextView dayLeftValue;
	private TextView dayLeftUnit;

    /**
     * Maps each plan name to its stored progress value from TrainProgress, re-read on each
     * refreshData.
     */
    private Map<String, Integer> progressMap;

    private PlanAdapter planAdapter;
    /**
     * Position of the day to highlight; findNextDayIndex returns 0 when it finds no unfinished day
     * from the last trained day onward.
     */
    private int currentDayIndex = 0;

	private WorkoutDatabase workoutStore;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setupStatusBar();

		// The app-open full-screen ad is shown only if it has already finished loading.
		if (AdManager.getInstance(this).isAdLoaded("Open_app")) {
			AdManager.getInstance(this).showFullScreenAd("Open_app");
		}


		// The notification-listener dialog is offered at most once: the flag is saved as false
		// before the dialog is shown, and only when access is not already enabled.
		boolean isFirst = AppUtils.getBoolean(HWHomeActivity.this, "sp_is_first_notification_listeners", true);
		if(!AppUtils.isNotificationListenerEnabled(HWHomeActivity.this) && isFirst){
			AppUtils.saveBoolean(HWHomeActivity.this, "sp_is_first_notification_listeners", false);
			AppUtils.showNotificationListenerDialog(HWHomeActivity.this);
		}

		NotificationHelper.showResident(HWHomeActivity.this);
	}

	@Override
    public int getLayoutId() {
        return R.layout.hw_home_activity;
    }

	@Override
	protected void onResume() {
		super.onResume();
		// Records when the home screen was last opened, then refreshes, since progress may have
		// changed while another screen was in front.
		AppUtils.saveLong(this, "sp_open_app_time", System.currentTimeMillis());
		refreshData();
	}

	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
		// In debug mode an extra item with id 0 is added; onOptionsItemSelected opens
		// HWActionResultActivity for it and still passes it on to super.
		if(AppUtils.isDebugEnabled()) {
			menu.add(Menu.NONE, 0, 0, "测试");
		}
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == 0){
            startActivity(new Intent(HWHomeActivity.this, HWActionResultActivity.class));
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

	/**
	 * Progress must be read first, because findNextDayIndex, the adapter and updateProgress all go
	 * through getDayProgress and progressMap.
	 */
	private void refreshData(){
        progressMap = TrainProgress.getProgressMap(HWHomeActivity.this);
        String lastDay = TrainProgress.getLastTrainDay(this);
        currentDayIndex = findNextDayIndex(lastDay);
        if(planAdapter != null){
            planAdapter.notifyDataSetChanged();
        }
        if(currentDayIndex > -1){
            LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
            layoutManager.scrollToPositionWithOffset(currentDayIndex, 0);
        }
        updateProgress();

		// The shared today totals are zeroed here because refreshTodayStats only adds to them;
		// without this, every resume would add today's records again.
		AppState.todayCalories = 0;
		AppState.todaySeconds = 0;
		refreshTodayStats();
	}

	private void refreshTodayStats() {
		//Sum up today's and the overall workout stats
		workoutStore = WorkoutDatabase.getInstance(this);
		Calendar calendar = Calendar.getInstance();
		// Day keys are the yyyyMMdd text parsed as an int, so a record counts toward today only
		// when it falls on the same local calendar date.
		int todayKey = Integer.valueOf(dayKeyFormat.format(calendar.getTime()));
		List<TrainRecord> records = workoutStore.getTrainRecords();
		int totalCalories = 0;
		int totalDuration = 0;
		if (records != null) {
			for (TrainRecord record : records) {
				calendar.setTimeInMillis(record.getTimestamp());
				int recordDayKey = Integer.valueOf(dayKeyFormat.format(calendar.getTime()));
				if (todayKey == recordDayKey) {
					AppState.todayCalories += record.getCalories();
					AppState.todaySeconds += record.getDuration();
				}
				totalCalories += record.getCalories();
				totalDuration += record.getDuration();
			}
		}
		totalCaloriesText.setText(totalCalories + " " + getResources().getString(R.string.unit_cal));
		// Whole minutes past the hour stay in the minutes, as in History's week totals.
		totalTimeText.setText(AppUtils.formatSeconds(totalDuration) + " " + getResources().getString(R.string.unit_min));
	}

	/**
	 * A day counts as finished when its percentage is 100 or its stored value is -1. Overall
	 * progress is finished days over plan days, truncated, so 7 of 30 gives 23 percent and 23 days
	 * left with the plural unit. The bar's maximum is fixed at 30.
	 */
	private void updateProgress(){
        weekProgressView.setMax(30);
        List<Integer> dayProgressList = new ArrayList<>();
        int finishedDays = 0;
        if(progressMap != null){
            Set<Map.Entry<String, Integer>> entrySet = progressMap.entrySet();
            for(Map.Entry<String, Integer> entry : entrySet){
                if(entry != null){
                    String key = entry.getKey();
                    int total = 0;
                    try{
						// A key with no matching plan, or a null map, leaves total at 0, so
						// getDayProgress returns the stored value itself rather than a percentage.
						total = dayActionsMap.get(key).size();
                    }catch (Exception e){}
                    int progress = getDayProgress(total, key);
                    if(progress == 100 || progress == -1){
                        finishedDays++;
                        try{
                            // Non-numeric keys are left out of the bar but still counted in
                            // finishedDays.
                            dayProgressList.add(Integer.parseInt(entry.getKey()));
                        }catch (Exception e){}
                    }
                }
            }
        }
        int totalDays = plans != null ? plans.size() : 0;
		String dayUnit = "DAYS";
        int daysLeft = 0;
		int progress = 0;
        if(totalDays > 0){
            progress = (int)((float)finishedDays / totalDays * 100);
            daysLeft = totalDays - finishedDays;

            // One day left, or none, uses the singular unit string.
            if(daysLeft > 1) {
                dayUnit = getResources().getString(R.string.day_left_unit_complex);
            }else {
                dayUnit = getResources().getString(R.string.day_left_unit);
            }
        }

        weekProgressView.setProgressList(dayProgressList);
		dayLeftProgress.setProgress(progress < 0 ? 0 : progress);
		dayLeftValue.setText(String.valueOf(daysLeft));
		dayLeftUnit.setText(dayUnit);

        // The toast appears on every refresh once every plan day counts as finished.
        if(progress >= 100){
			Toast.makeText(this, "All course has been completed", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void initViews() {

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        headerImage = (ImageView) findViewById(R.id.image_workout);

        navigationView = (NavigationView) findViewById(R.id.navigation_view);
        navigationView.setNavigationItemSelectedListener(this);

        weekProgressView = (HProgressView)findViewById(R.id.progress);
		totalTimeText = (TextView) findViewById(R.id.tv_day_left);
		totalCaloriesText = (TextView) findViewById(R.id.tv_progress);

		dayLeftProgress = (RoundProgressBarBig) findViewById(R.id.day_left_progress);
		dayLeftValue = (TextView)findViewById(R.id.day_left_value);
		dayLeftUnit = (TextView)findViewById(R.id.day_left_unit);
    }

    @Override
    public void initData() {
        // Plans must load before setupRecycler, because the adapter reads plans for its item count
        // and rows.
        loadPlans();
        setupDrawer();
        loadHeaderImage();
        setupRecycler();
    }

    @Override
    public void setupToolbar() {
        getSupportActionBar().setTitle(R.string.main_title_name);

    }

	private void loadPlans() {
        // The order of this list is the day order used by the list rows, findNextDayIndex and the
        // adapter positions.
        plans = WorkoutDataCache.getInstance(this).getPlan();
		if (plans != null) {
			dayActionsMap = new HashMap<String, List<ExerciseInfo>>(plans.size());
			for (PlanInfo plan : plans) {
				dayActionsMap.put(plan.getName(), plan.getExerciseInfoList());
			}
		}
    }

    private void setupRecycler(){
        planAdapter = new PlanAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(planAdapter);
    }

    /**
     * The toggle links the toolbar's navigation button to the drawer, and after syncState the
     * indicator is replaced by a custom icon.
     */
    private void setupDrawer(){
        drawerLayout =  (DrawerLayout)findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
				toolbar, R.string.app_name, R.string.app_name);
		drawerToggle.setDrawerIndicatorEnabled(true);
		drawerToggle.syncState();
        drawerLayout.setDrawerListener(drawerToggle);
		toolbar.setNavigationIcon(R.drawable.ic_home_indicator);
    }

    /**
     * On Android 5 and above, the layout extends behind a transparent status bar.
     */
    private void setupStatusBar(){
        // Change statusBar color , at least support Android 5 or above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    private void loadHeaderImage(){
        // If the image fails to load, the error is logged and screen setup goes on.
        try {
			Glide.with(this)
                    .load(R.drawable.easy_new)
                    .centerCrop()
                    .into(headerImage);
        }catch (Exception e){
            Logger.error("hwo", "error : " + e);
        }
    }

    private void showResetDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.reset_progress);
        builder.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // After clearing, refreshData re-reads progress so the list, bar and stats update
                // at once.
                TrainProgress.clearProgress(getApplicationContext());
                refreshData();
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.create().show();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // Closes the drawer before acting on the item; the reset item asks for confirmation before
        // clearing anything.
        drawerLayout.closeDrawer(Gravity.START);
        int itemId = menuItem.getItemId();

		if (itemId == R.id.drawer_action_calendar) {
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			startActivity(new Intent(HWHomeActivity.this, HWReportActivity.class));
		} else if (itemId == R.id.drawer_action_reset) {
			showResetDialog();
		} else if (itemId == R.id.drawer_action_reminder) {
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			startActivity(new Intent(HWHomeActivity.this, HWReminderActivity.class));
        } else if(itemId == R.id.drawer_action_settings) {
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            startActivity(new Intent(HWHomeActivity.this, HWSettingsActivity.class));
        }

        return true;
    }

	/**
	 * Finds the plan named currentDay, then checks that day and the days after it, wrapping past
	 * the end, and returns the first whose progress is neither 100 nor -1. For example, with 30
	 * days and currentDay at index 4 finished, it tries 5, 6 and so on up to 29, then 0 to 3, and
	 * stops before it comes back to 4. Returns 0 when plans are empty, when currentDay is not
	 * found, or when every checked day is finished.
	 */
	public int findNextDayIndex(String currentDay) {
		int nextDay = 0;
		if (plans == null || plans.isEmpty()) {
			return nextDay;
		}
		boolean found = false;
		int totalCount = plans.size();
		int start = -1;
		// Before the current day is found, scan the list once; afterwards wrap around until back at it
		for (int next = 0; start == -1 ? next < totalCount : next != start;
				next = start == -1 ? next + 1 : (next + 1) % totalCount) {
			PlanInfo plan = plans.get(next);
			if (plan != null && (TextUtils.equals(currentDay, plan.getName()) || found)) {
				if (!found) {
					found = true;
					start = next;
				}
				int exerciseCount = 0;
				try {
					exerciseCount = plan.getExerciseInfoList().size();
				} catch (Exception e) {
				}
				int progress = getDayProgress(exerciseCount, plan.getName());
				if (progress != -1 && progress != 100) {
					return next;
				}
			}
		}
		return nextDay;
	}

    /**
     * Turns a stored count of finished exercises into a percentage, e.g. 3 of 4 gives 75 and 1 of
     * 3 gives 33 after truncation. With no exercises, the stored value is returned unchanged,
     * which is how a stored -1 reaches callers that treat it as finished. An empty name, a null or
     * empty map, or a day with no entry gives 0.
     */
    private int getDayProgress(int exercisesCount, String day){
        if(TextUtils.isEmpty(day)){
            return 0;
        }

        int dayProgress = 0;
		if (progressMap != null && !progressMap.isEmpty()) {
			Integer exerciseProgress = progressMap.get(day);
			if (exerciseProgress == null) {
				dayProgress = 0;
			} else {
				if (exercisesCount <= 0) {
					dayProgress = exerciseProgress;
				} else {
					dayProgress = (int)(((float)exerciseProgress / exercisesCount) * 100);
				}
			}
		}

        return dayProgress;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consume = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
            consume = false;
        } else {
            consume = super.onKeyDown(keyCode, event);
        }
        return consume;
    }

    /**
     * The first press shows a hint and sets exitPending; the handler clears the flag 2000 ms
     * later, so only a second press within that window finishes the activity.
     */
    private void handleBackPress() {
        if (!exitPending) {
            exitPending = true;
            Toast.makeText(getApplicationContext(), R.string.exit_info, Toast.LENGTH_SHORT).show();
            exitHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            finish();
        }
    }

    private boolean exitPending = false;
    /**
     * Created while the activity is being built, so the delayed clear runs on that same thread.
     */
    Handler exitHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            exitPending = false;
        }
    };

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// On the result for request code 10000, an event is logged if notification-listener access
		// is now enabled.
		if(requestCode == 10000){
			if(AppUtils.isNotificationListenerEnabled(HWHomeActivity.this)){
				AnalyticsTracker.getInstance(HWHomeActivity.this).trackEvent("notification_listener_opened");
			}
		}
	}

	/**
	 * Positions 0 to plans.size() - 1 are day rows of type 0 bound from plans, and the extra last
	 * position is a footer of type 1 with nothing to bind. The adapter itself is the click
	 * listener for every day row's container, and it reads the PlanInfo from the container's tag.
	 */
	private class PlanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
			RecyclerView.ViewHolder holder;
			if (viewType == 0) {
				View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.hw_item_level_list, viewGroup, false);
				DayViewHolder dayHolder = new DayViewHolder(v);
				dayHolder.container.setOnClickListener(this);
				holder = dayHolder;
			}else {
				View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.hw_item_level_list_footer, viewGroup, false);
				holder = new FooterViewHolder(v);
			}

			return holder;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
			if (viewHolder instanceof DayViewHolder) {
				DayViewHolder dayHolder = ((DayViewHolder) viewHolder);
				if (plans == null || position < 0 || position >= plans.size()) {
					return;
				}
				PlanInfo plan = plans.get(position);
				if (plan == null) {
					return;
				}
				dayHolder.titleView.setText(getResources().getString(R.string.dayx, plan.getName()));

				List<ExerciseInfo> exerciseInfoList = plan.getExerciseInfoList();
				int exerciseSize = exerciseInfoList != null ? exerciseInfoList.size() : 0;
				int dayProgress = getDayProgress(exerciseSize, plan.getName());
				// A day with no exercises is a rest day and shows only an icon: the completed icon
				// when the stored value is -1, otherwise a current or future rest icon depending
				// on whether it is the highlighted day.
				if (exerciseInfoList == null || exerciseInfoList.isEmpty()) {
					dayHolder.statusIcon.setVisibility(View.VISIBLE);
					dayHolder.progressView.setVisibility(View.GONE);
					if(dayProgress == -1){
						dayHolder.statusIcon.setImageResource(R.drawable.ic_day_completed);
					}else{
						if(position == currentDayIndex){
							dayHolder.statusIcon.setImageResource(R.drawable.ic_rest_day_current);
						}else{
							dayHolder.statusIcon.setImageResource(R.drawable.ic_rest_day_future);
						}
					}
				} else {
					// A training day swaps its progress ring for the completed icon once it
					// reaches 100 percent or more.
					if(dayProgress >= 100){
						dayHolder.statusIcon.setImageResource(R.drawable.ic_day_completed);
						dayHolder.statusIcon.setVisibility(View.VISIBLE);
						dayHolder.progressView.setVisibility(View.GONE);
					}else{
						dayHolder.statusIcon.setVisibility(View.GONE);
						dayHolder.progressView.setVisibility(View.VISIBLE);
					}
				}
				// Colors are set in both branches because recycled holders keep the colors of the
				// row they showed before.
				if(position == currentDayIndex){
					dayHolder.container.setBackgroundResource(R.drawable.hw_bg_item_level_list_current);
					dayHolder.titleView.setTextColor(getResources().getColor(R.color.white));
					dayHolder.progressView.setTextColor(getResources().getColor(R.color.progress_text_white));
					dayHolder.progressView.setCircleColor(getResources().getColor(R.color.progress_bg_white));
					dayHolder.progressView.setCircleProgressColor(getResources().getColor(R.color.progress_text_white));
				}else{
					dayHolder.container.setBackgroundResource(R.drawable.hw_bg_item_level_list_normal);
					dayHolder.titleView.setTextColor(getResources().getColor(R.color.index_title_black));
					dayHolder.progressView.setTextColor(getResources().getColor(R.color.progress_text_color));
					dayHolder.progressView.setCircleColor(getResources().getColor(R.color.progress_bg_color));
					dayHolder.progressView.setCircleProgressColor(getResources().getColor(R.color.progress_color));
				}
				// A -1 from getDayProgress shows as 0 on the ring.
				dayHolder.progressView.setProgress(dayProgress < 0 ? 0 : dayProgress);

				// onClick uses this tag to find which day was tapped.
				dayHolder.container.setTag(plan);
			}
		}

		@Override
		public int getItemCount() {
			return plans.size() + 1;
		}

		@Override
		public int getItemViewType(int position) {
			// The position just past the last plan is the footer.
			if(plans != null && plans.size() == position){
				return 1;
			}
			return super.getItemViewType(position);
		}

		class DayViewHolder extends RecyclerView.ViewHolder {
			ViewGroup container;
			TextView titleView;
			ImageView statusIcon;
			RoundProgressBar progressView;

			public DayViewHolder(View v){
				super(v);
				container = (ViewGroup) v.findViewById(R.id.ly_root);
				titleView = (TextView)v.findViewById(R.id.tv_title);
				statusIcon = (ImageView)v.findViewById(R.id.iv_status);
				progressView = (RoundProgressBar) v.findViewById(R.id.progressbar);
			}
		}
		class FooterViewHolder extends RecyclerView.ViewHolder {
			public FooterViewHolder(View v){
				super(v);
			}
		}

		@Override
		public void onClick(View v) {
			if(v.getId() == R.id.ly_root){
				Object tag = v.getTag();
				PlanInfo plan = null;
				if(tag instanceof PlanInfo){
					plan = (PlanInfo)tag;
				}
				if (plan != null) {
					Intent intent = new Intent(v.getContext(), HWDailyActionListActivity.class);
					// Passes the tapped plan under this extra key to HWDailyActionListActivity and
					// logs the tap with the day name.
					intent.putExtra("com.wb.loseweight.extra.PLANINFO", plan);
					AnalyticsTracker.getInstance(HWHomeActivity.this).trackEvent("daily_click", "Day " + plan.getName());
					v.getContext().startActivity(intent);
				}
			}
		}
	}
}
