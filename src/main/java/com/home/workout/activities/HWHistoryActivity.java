/*
 * Shows the workout history: train records from WorkoutDatabase are marked on a calendar capped at
 * today, then listed under one header per Sunday-to-Saturday week with that week's workout count
 * and summed duration, and a native ad is loaded into a bottom container. initData makes two
 * passes over the same records list: the first builds weekSummaries from runs of adjacent records
 * that share a week label, and the second walks the summaries and takes each one's count of
 * records with a running index, so both passes must see the records in the same order. loadAd,
 * onResume and onPause all use the same ad slot name, and toolbar Up and the back key both return
 * to HWReportActivity.
 */
package com.home.workout.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.home.workout.R;
import com.home.workout.base.BaseActivity;
import com.home.workout.data.WorkoutDatabase;
import com.home.workout.info.SetInfo;
import com.home.workout.info.TrainRecord;
import com.home.workout.util.AppUtils;
import com.home.workout.widget.SelectedDayDecorator;
import com.ralveren.adsdk.AdConfig;
import com.ralveren.adsdk.AdManager;
import com.ralveren.adsdk.listener.AdListenerAdapter;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HWHistoryActivity extends BaseActivity {
	private WorkoutDatabase workoutStore;

	private LinearLayout listContainer;
	private ViewGroup adContainer;

	private MaterialCalendarView calendarView;
	/**
	 * Kept as a field so the listing pass can index into the same list the grouping pass walked.
	 */
	private List<TrainRecord> records;

	/**
	 * One entry per run of adjacent records in the same week: name holds the week label, count the
	 * number of records and interval their summed durations.
	 */
	private List<SetInfo> weekSummaries = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public int getLayoutId() {
		return R.layout.hw_history_activity;
	}

	@Override
	public void initViews() {
		super.initViews();
		calendarView = (MaterialCalendarView) findViewById(R.id.calendarView);
		// Caps the calendar at today so it cannot page into later months.
		calendarView.state()
				.edit()
				.setMaximumDate(com.prolificinteractive.materialcalendarview.CalendarDay.today())
				.commit();
		listContainer = (LinearLayout) findViewById(R.id.listview);
		adContainer = (ViewGroup)findViewById(R.id.history_native_ad_layout);
	}

	@Override
	public void initData() {
		super.initData();
		// User taps do not change the selection; the days that have records are marked from code
		// in the loop below.
		calendarView.setSelectionMode(MaterialCalendarView.SELECTION_MODE_NONE);


		calendarView.addDecorator(new SelectedDayDecorator(this));
		workoutStore = WorkoutDatabase.getInstance(this);
		records = workoutStore.getTrainRecords();
		if (records != null) {
			Calendar calendar = Calendar.getInstance();
			int weekSeconds = 0;
			int workouts = 0;
			String week = null;
			// Only neighbouring records are compared, so if the records of one week are not
			// adjacent in the list, that week shows up as more than one summary.
			for (TrainRecord record : records) {
				calendar.setTimeInMillis(record.getTimestamp());
				calendarView.setDateSelected(calendar.getTime(), true);

				String currentWeek = getWeekRange( record.getTimestamp());
				// The first record seeds the current week so that the comparison below starts out
				// equal.
				if (week == null) {
					week = currentWeek;
				}
				// A new week label flushes the previous week's totals and then restarts the
				// counters with this record as the first of the new week. For example, durations
				// 300 and 420 in one week followed by 600 in the next give a summary (2, 720) here
				// and, after the loop, (1, 600).
				if (!week.equals(currentWeek)) {
					SetInfo setInfo = new SetInfo();
					setInfo.setName(week);
					setInfo.setCount(workouts);
					// The sum of getDuration() goes into the interval field and is later shown
					// through formatSeconds.
					setInfo.setInterval(weekSeconds);
					weekSummaries.add(setInfo);
					workouts = 1;
					weekSeconds = record.getDuration();
				} else {
					workouts++;
					weekSeconds = weekSeconds + record.getDuration();
				}
				week = currentWeek;
			}
			// Flushes the last run, because the loop never sees a week change for it; with an
			// empty list this still adds one summary whose name is null and whose count is 0.
			SetInfo setInfo = new SetInfo();
			setInfo.setName(week);
			setInfo.setCount(workouts);
			setInfo.setInterval(weekSeconds);
			weekSummaries.add(setInfo);
		}

		if (weekSummaries != null) {
			int index = 0;
			Calendar calendar = Calendar.getInstance();
			// index counts the records already listed, so each week's rows are records[index] up
			// to records[index + count - 1].
			for (SetInfo weekInfo : weekSummaries) {
				View topView = getLayoutInflater().inflate(R.layout.history_workout_top, null);
				((TextView) topView.findViewById(R.id.weekView)).setText(weekInfo.getName());
				TextView workoutDescView = ((TextView) topView.findViewById(R.id.workoutDescView));

				int workoutsCount = weekInfo.getCount();
				workoutDescView.setText(workoutsCount + " workouts " + AppUtils.formatSeconds(weekInfo.getInterval()));
				listContainer.addView(topView);
				for (int i = 0; i < workoutsCount; i++) {
					View itemView = getLayoutInflater().inflate(R.layout.history_workout_item, null);

					TextView courseView = (TextView) itemView.findViewById(R.id.courseView);
					TextView durationView = (TextView) itemView.findViewById(R.id.durationView);
					TextView kcalView = (TextView) itemView.findViewById(R.id.kcalView);
					TextView dateView = (TextView) itemView.findViewById(R.id.dateView);
					TextView timeView = (TextView) itemView.findViewById(R.id.timeView);

					TrainRecord record = records.get(index + i);
					courseView.setText("DAY " + record.getCourseName());
					// getDuration() is shown as minutes:seconds here, the same way the weekly
					// header treats its sum.
					durationView.setText(formatDuration(record.getDuration()));
					kcalView.setText(record.getCalories() + "");
					calendar.setTimeInMillis(record.getTimestamp());

					// HH gives a 24-hour clock, e.g. 18:05.
					String time = new SimpleDateFormat("HH:mm").format(calendar.getTime());
					dateView.setText(formatMonthDay(calendar.getTime()));
					timeView.setText(time);
					listContainer.addView(itemView);
				}
				index += workoutsCount;
			}
		}


		loadAd();
	}

	/**
	 * Fills the shared "common" view ids into a native card layout and requests the History_bottom
	 * slot; onResume and onPause resume and pause that same slot.
	 */
	private void loadAd() {
		AdConfig.AdConfigBuilder adConfigBuilder = new AdConfig.AdConfigBuilder();
		adConfigBuilder.putValue("admob", 1004);
		adConfigBuilder.putLayout("common", R.layout.ad_common_native_card_medium_upbtn);
		adConfigBuilder.putTitleId("common", R.id.common_title);
		adConfigBuilder.putSubTitleId("common", R.id.common_sub_title);
		adConfigBuilder.putIconId("common", R.id.common_icon);
		adConfigBuilder.putActionId("common", R.id.common_action_btn);
		adConfigBuilder.putImageCoverId("common", R.id.common_image_cover);
		adConfigBuilder.putAdChoicesId("common", R.id.common_ad_choices_container);
		adConfigBuilder.putMediaCoverId("common", R.id.common_media_cover);

		AdConfig config = adConfigBuilder.build();

		// The ad is put into adContainer once the SDK reports it loaded.
		AdManager.getInstance(this).loadAd("History_bottom", config, new AdListenerAdapter() {
			@Override
			public void onAdLoaded(String slot, String adId, String adType) {
				//show the ad in the bottom container
				AdManager.getInstance(HWHistoryActivity.this).showAd(slot, adContainer);
			}
		});
	}


	@Override
	public void setupToolbar() {
		getSupportActionBar().setTitle(R.string.history);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean consume = true;
		if (item.getItemId() == android.R.id.home) {
			goBack();
		} else {
			consume = super.onOptionsItemSelected(item);
		}
		return consume;
	}

	@Override
	protected void onResume() {
		super.onResume();
		AdManager.getInstance(HWHistoryActivity.this).resumeAd("History_bottom");
	}

	@Override
	protected void onPause() {
		super.onPause();
		AdManager.getInstance(HWHistoryActivity.this).pauseAd("History_bottom");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Splits seconds into zero-padded minutes and seconds with no hour part, e.g. 125 gives 02:05
	 * and 3725 gives 62:05.
	 */
	private String formatDuration(int second) {
		int min = second / 60;
		int sec = second % 60;
		String r = min < 10 ? "0" + min : "" + min;
		r += ":";
		r += sec < 10 ? "0" + sec : "" + sec;
		return r;
	}
	/**
	 * Returns how many days to step back to reach the Sunday of tm's week. DAY_OF_WEEK runs from
	 * Sunday 1 to Saturday 7, so Wednesday (4) gives -3, and Sunday gives 0, the same value that 1
	 * - 1 would give.
	 */
	private int getWeekOffset(long tm) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(tm);
		int weekDay = calendar.get(Calendar.DAY_OF_WEEK);

		int offset = 0;
		if (weekDay == Calendar.SUNDAY) {
			offset = 0;
		} else {
			offset = 1 - weekDay;
		}

		return offset;
	}

	/**
	 * Looks up the month name in the custom_months array by the MM digits and appends the day
	 * without padding, e.g. MMdd 0307 gives the third array entry followed by " 7".
	 */
	private String formatMonthDay(Date date) {
		String[] monthCn = getResources().getStringArray(R.array.custom_months);
		String monthDayStr = new SimpleDateFormat("MMdd").format(date);
		int month = Integer.valueOf(monthDayStr.substring(0, 2));
		int day = Integer.valueOf(monthDayStr.substring(2, 4));

		return monthCn[month - 1] + " " + day;
	}

	/**
	 * Builds the label that groups records, running from the Sunday (offset) to the Saturday
	 * (offset + 6) of tm's week, each formatted by formatMonthDay. A Wednesday gives the Sunday
	 * three days earlier and the Saturday three days later joined by " - ", so records in the same
	 * Sunday-based week get equal labels.
	 */
	public String getWeekRange(long tm){
		int weekOffset = getWeekOffset(tm);

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(tm);
		calendar.add(Calendar.DAY_OF_MONTH, weekOffset);
		Date firstDayDate = calendar.getTime();

		calendar = Calendar.getInstance();
		calendar.setTimeInMillis(tm);
		calendar.add(Calendar.DAY_OF_MONTH, weekOffset + 6);
		Date lastDayDate = calendar.getTime();

		// 格式化日期
		String firstDay = formatMonthDay(firstDayDate);
		String lastDay = formatMonthDay(lastDayDate);

		return firstDay + " - " + lastDay;
	}

	/**
	 * Opens HWReportActivity with a slide animation and finishes this activity, so this activity
	 * does not stay on the back stack.
	 */
	private void goBack() {
		Intent intent = new Intent(this, HWReportActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consume = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			consume = false;
		} else {
			consume = super.onKeyDown(keyCode, event);
		}

		return consume;
	}
}
