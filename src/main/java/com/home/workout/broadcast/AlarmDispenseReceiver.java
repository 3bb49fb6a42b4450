package com.home.workout.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.home.workout.util.HttpClientHolder;
import com.home.workout.widget.reminder.ReminderPlaceholder;

public class AlarmDispenseReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Posts a new placeholder event on the bus and ignores the intent's contents.
        HttpClientHolder.getBus().post(new ReminderPlaceholder());
    }
}
