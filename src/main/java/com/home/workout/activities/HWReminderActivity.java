/*
 * Lists the user's reminder alarms in a RecyclerView backed by alarmClocks, a local list refilled
 * from AlarmRepository. Adding and editing happen in other activities started for result with
 * request codes 1 and 2. onActivityResult writes the returned AlarmClock to the repository and
 * refreshes the list, scheduling enabled alarms through AlarmScheduler. Deletions and on/off
 * changes arrive as Otto bus events, so the activity registers in onCreate and unregisters in
 * onDestroy. The back key and the toolbar up button both leave by opening the home screen.
 */
package com.home.workout.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import com.home.workout.R;
import com.home.workout.alarm.AlarmAdapter;
import com.home.workout.analytics.AnalyticsTracker;
import com.home.workout.base.BaseActivity;
import com.home.workout.data.AlarmRepository;
import com.home.workout.info.AlarmClock;
import com.home.workout.listener.ItemListener;
import com.home.workout.util.ActivityStack;
import com.home.workout.util.AlarmScheduler;
import com.home.workout.util.HttpClientHolder;
import com.home.workout.widget.reminder.ErrorCatchLinearLayoutManager;
import com.home.workout.widget.reminder.ReminderItem;
import com.home.workout.widget.reminder.ReminderPlaceholder;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class HWReminderActivity extends BaseActivity {
    private RecyclerView alarmList;
    /**
     * Assigned once in initViews and afterwards only cleared and refilled in place; the adapter
     * notifications describe changes to this list.
     */
    private List<AlarmClock> alarmClocks;
    private AlarmAdapter alarmAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().add(this);
        // AlarmDispenseReceiver and AlarmAdapter post here: a switched alarm, or a deleted row.
        HttpClientHolder.getBus().register(this);
    }


    @Override
    public int getLayoutId() {
        return R.layout.hw_reminder_activity;
    }

    @Override
    public void initViews() {
        super.initViews();
        alarmList = (RecyclerView) findViewById(R.id.list_view);

        alarmList.setHasFixedSize(true);
        alarmList.setLayoutManager(new ErrorCatchLinearLayoutManager(this, RecyclerView.VERTICAL, false));

        alarmClocks = new ArrayList<>();
        alarmAdapter = new AlarmAdapter(this, alarmClocks);

        alarmList.setItemAnimator(new b.a.a.a.b_2(new OvershootInterpolator(1f)));

        // Every kind of item animation uses the same 300 ms duration.
        alarmList.getItemAnimator().setAddDuration(300L);
        alarmList.getItemAnimator().setRemoveDuration(300L);
        alarmList.getItemAnimator().setMoveDuration(300L);
        alarmList.getItemAnimator().setChangeDuration(300L);

        alarmList.setAdapter(alarmAdapter);

        ItemClickListener listener = new ItemClickListener();
        alarmAdapter.setItemClickListener(listener);

        // First fill of the list, which also schedules each enabled alarm.
        reloadAlarms();
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void setupToolbar() {
        getSupportActionBar().setTitle(R.string.remind_time_setting);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            goHome();
        } else if (item.getItemId() == R.id.action_add) {
            // Nothing happens when isFastClick reports a fast click, so rapid taps do not open the
            // add screen twice.
            if (!AlarmScheduler.isFastClick()) {
                // Request code 1 marks an add; onActivityResult switches on it.
                startActivityForResult(new Intent(this, HWAlarmNewActivity.class), 1);
                overridePendingTransition(R.anim.zoomin, 0);
            }
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.remind_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean done;
        // The back key goes through goHome like the up button, not the default finish, and the
        // method then returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goHome();
            done = false;
        } else {
            done = super.onKeyDown(keyCode, event);
        }
        return done;

    }

    /**
     * Opens the home activity with a slide animation and finishes this one.
     */
    private void goHome() {
        Intent intent = new Intent(this, HWHomeActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // The add and edit screens both return the alarm under the same extra key.
            AlarmClock alarmClock = (AlarmClock) data.getParcelableExtra("alarm_clock");
            switch (requestCode) {
                case 1:
                    AnalyticsTracker.getInstance(this).trackEvent("reminder_add");
                    // The alarm is stored first, so showAddedAlarm finds it when it rereads the
                    // repository.
                    AlarmRepository.getInstance().addAlarm(alarmClock);
                    showAddedAlarm(alarmClock);
                    break;
                case 2:
                    AnalyticsTracker.getInstance(this).trackEvent("reminder_edit");
                    // An edit can move or change any row, so the whole list is reloaded instead of
                    // animating one item.
                    AlarmRepository.getInstance().updateAlarm(alarmClock);
                    reloadAlarms();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Rebuilds the list from the repository and finds the new alarm by id, so the insert animation
     * and the scroll land on its real position. Only that alarm is scheduled here. Example:
     * repository order [A, new, B] gives target 1. If no id matches, target stays 0.
     */
    private void showAddedAlarm(AlarmClock added) {
        alarmClocks.clear();
        int alarmId = added.getId();
        int index = 0;
        int target = 0;
        for (AlarmClock alarmClock : AlarmRepository.getInstance().getAlarms()) {
            alarmClocks.add(alarmClock);
            if (alarmId == alarmClock.getId()) {
                if (alarmClock.isOnOff()) {
                    AlarmScheduler.scheduleAlarm(this, alarmClock);
                }
                target = index;
            }
            index++;
        }
        alarmAdapter.notifyItemInserted(target);
        alarmList.scrollToPosition(target);
    }

    /**
     * Full refresh: every enabled alarm is scheduled again on each call, not only those that
     * changed.
     */
    private void reloadAlarms() {
        alarmClocks.clear();
        for (AlarmClock alarmClock : AlarmRepository.getInstance().getAlarms()) {
            alarmClocks.add(alarmClock);
            if (alarmClock.isOnOff()) {
                AlarmScheduler.scheduleAlarm(this, alarmClock);
            }

        }
        alarmAdapter.notifyDataSetChanged();
    }

    @Subscribe
    public void onAlarmDeleted(ReminderItem item) {
        // Removes the item's AlarmClock object and animates at the row position the event carries;
        // the animation is correct only when that position was the alarm's index in alarmClocks.
        alarmClocks.remove(item.getAlarmClock());
        alarmAdapter.notifyItemRemoved(item.getPosition());
    }

    @Subscribe
    public void onAlarmChanged(ReminderPlaceholder placeholder) {
        // Any on/off change triggers a full reload, which also reschedules every enabled alarm.
        reloadAlarms();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().remove(this);
        // Pairs with the register call in onCreate, so a destroyed activity gets no more bus
        // events.
        HttpClientHolder.getBus().unregister(this);
    }

    class ItemClickListener implements ItemListener {

        @Override
        public void onItemClick(View view, int position) {
            if (!AlarmScheduler.isFastClick()) {
                // The row position indexes alarmClocks directly, which relies on the adapter rows
                // being in the same order as the list.
                AlarmClock alarmClock = alarmClocks.get(position);

                Intent intent = new Intent(HWReminderActivity.this, HWAlarmEditActivity.class);
                intent.putExtra("alarm_clock", alarmClock);
                // Request code 2 marks an edit; the edited alarm returns through onActivityResult.
                startActivityForResult(intent, 2);
                overridePendingTransition(R.anim.move_in_bottom, 0);
            }

        }

        /**
         * Long presses are ignored.
         */
        @Override
        public void onItemLongClick(View view, int position) {

        }
    }
}
