/*
 * Runs a repeating task through a Handler on the main looper. The Runnable reposts itself, so the
 * chain continues until removeCallbacks stops it.
 */
package com.ralveren.basic.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.ralveren.basic.BasicCore;

/**
 * Started by BasicCore. It ticks once when started and then every 15 minutes while it runs: each
 * tick sends the pending report, if any, and calls BasicCore's callback.
 */
public class PService extends Service {
    /**
     * 15 minutes in milliseconds: 15 × 60 × 1000 = 900000.
     */
    private static final long INTERVAL = 15 * 60 * 1000L;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Each tick runs on the main thread, so the work done here blocks the UI thread while
            // it runs.
            BasicCore.flushIfNeeded(PService.this);
            if (BasicCore.callback != null) {
                BasicCore.callback.onCallback();
            }
            handler.postDelayed(this, INTERVAL);
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A second start restarts the ticks instead of adding another chain.
        handler.removeCallbacks(tick);
        tick.run();
        // START_STICKY asks the system to recreate the service after it is killed, which restarts
        // the ticks through onStartCommand.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Without this, the posted tick would keep running after the service is gone.
        handler.removeCallbacks(tick);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
