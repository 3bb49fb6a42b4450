/*
 * Clears the whole workout data cache on any broadcast it receives, without checking the intent's
 * action.
 */
package com.home.workout.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.home.workout.manager.WorkoutDataCache;

public class LocaleChangedReceiver extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {
        WorkoutDataCache.getInstance(context).clear();
    }
}
