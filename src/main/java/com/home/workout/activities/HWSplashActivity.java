/*
 * Shows a full-screen splash and, two seconds after creation, moves on once: to the guide screen
 * when the sp_is_first preference is missing or true, otherwise to the home screen with a slide
 * animation. Returning launches also log an Open_app event.
 */
package com.home.workout.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.home.workout.R;
import com.home.workout.base.BaseActivity;
import com.home.workout.util.AppUtils;
import com.ralveren.adsdk.AdManager;

public class HWSplashActivity extends BaseActivity {

    private boolean isFirstLaunch = false;
    private Handler handler = new Handler();
    /**
     * Reads isFirstLaunch when it runs, after onCreate has set it.
     */
    Runnable navigateRunnable = new Runnable() {
        @Override
        public void run() {
            if (isFirstLaunch) {
                startActivity(new Intent(HWSplashActivity.this, HWGuideReminderActivity.class));
                finish();
            } else {
                startActivity(new Intent(HWSplashActivity.this, HWHomeActivity.class));
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both window calls come before super.onCreate because the base class sets the content
        // view there, and a window feature cannot be requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        isFirstLaunch = AppUtils.getBoolean(this, "sp_is_first", true);
        handler.postDelayed(navigateRunnable, 2000);
        if (!isFirstLaunch) {
            AdManager.getInstance(this).logEvent("Open_app");
        }
    }

    /**
     * Leaving during the delay, as with Back, cancels the pending navigation.
     */
    @Override
    protected void onDestroy() {
        handler.removeCallbacks(navigateRunnable);
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.hw_splash_activity;
    }

    @Override
    public void initViews() {
        super.initViews();
    }

    @Override
    public void initData() {
        super.initData();
    }
}
