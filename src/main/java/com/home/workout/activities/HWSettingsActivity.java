/*
 * Runs the settings screen: each row click goes through onClick to a store page, a share sheet, a
 * feedback mail with device details, the privacy page or the about screen. The notification
 * setting lives in the boolean preference sp_notification_switch, which defaults to true. Both the
 * toggle and its row write that preference, log an analytics event and show or cancel the resident
 * notification. A hidden view counts rapid taps, and the activity itself serves as the Runnable
 * that resets the count.
 */
package com.home.workout.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.home.workout.R;
import com.home.workout.analytics.AnalyticsTracker;
import com.home.workout.base.BaseActivity;
import com.home.workout.manager.LocaleHelper;
import com.home.workout.state.AppState;
import com.home.workout.util.AppUtils;
import com.home.workout.util.NotificationHelper;

import java.util.TimeZone;

public class HWSettingsActivity extends BaseActivity implements View.OnClickListener, Runnable {

    /**
     * Counts taps on the fade view in the current burst; run() resets it to 0, and so does
     * reaching ten.
     */
    private int tapCount = 0;
    private Handler handler;
    ToggleButton notificationToggle;

    @Override
    public int getLayoutId() {
        return R.layout.hw_settings_activity;
    }

    @Override
    public void initViews() {
        // Created here because countSecretTap posts to it; a Handler built with no argument uses
        // this thread's looper, which is the main one.
        handler = new Handler();
        findViewById(R.id.language_option_layout).setOnClickListener(this);
        findViewById(R.id.rate_us_layout).setOnClickListener(this);
        findViewById(R.id.share_layout).setOnClickListener(this);
        findViewById(R.id.feedback_layout).setOnClickListener(this);
        findViewById(R.id.privacy_policy_layout).setOnClickListener(this);
        findViewById(R.id.about_us_layout).setOnClickListener(this);
        findViewById(R.id.fade_view).setOnClickListener(this);
        findViewById(R.id.notification_layout).setOnClickListener(this);
        notificationToggle = (ToggleButton) findViewById(R.id.toggle_btn);
        // The listener is set before the stored value is applied, so if that value differs from
        // the toggle's starting state, applying it runs this listener and repeats the save, event
        // and notification call.
        notificationToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    AnalyticsTracker.getInstance(HWSettingsActivity.this).trackEvent("notification_switch", "ON");
                    AppUtils.saveBoolean(HWSettingsActivity.this, "sp_notification_switch", true);
                    NotificationHelper.showResident(HWSettingsActivity.this);
                } else {
                    AnalyticsTracker.getInstance(HWSettingsActivity.this).trackEvent("notification_switch", "OFF");
                    AppUtils.saveBoolean(HWSettingsActivity.this, "sp_notification_switch", false);
                    NotificationHelper.cancelResident(HWSettingsActivity.this);
                }
            }
        });
        notificationToggle.setChecked(AppUtils.getBoolean(this, "sp_notification_switch", true));
    }

    @Override
    public void initData() {

    }

    @Override
    public void setupToolbar() {
        getSupportActionBar().setTitle(R.string.setting);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        // The up arrow closes the screen with a slide animation; overridePendingTransition follows
        // finish so that it applies to this exit.
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.language_option_layout) {
        } else if (view.getId() == R.id.rate_us_layout) {
            openRateUsPage();
        } else if (view.getId() == R.id.share_layout) {
            shareApp();
        } else if (view.getId() == R.id.feedback_layout) {
            sendFeedbackEmail();
        } else if (view.getId() == R.id.privacy_policy_layout) {
            openPrivacyPolicy();
        } else if (view.getId() == R.id.about_us_layout) {
            startActivity(new Intent(this, HWAboutActivity.class));
        } else if (view.getId() == R.id.fade_view) {
            countSecretTap();
        } else if (view.getId() == R.id.notification_layout) {
            // The row flips the stored value rather than reading the toggle, then sets the toggle
            // to match; that state change also runs the toggle's own listener.
            boolean switchValue = AppUtils.getBoolean(this, "sp_notification_switch", true);
            if (switchValue) {
                AnalyticsTracker.getInstance(HWSettingsActivity.this).trackEvent("notification_switch", "OFF");
                AppUtils.saveBoolean(HWSettingsActivity.this, "sp_notification_switch", false);
                NotificationHelper.cancelResident(HWSettingsActivity.this);
            } else {
                AnalyticsTracker.getInstance(HWSettingsActivity.this).trackEvent("notification_switch", "ON");
                AppUtils.saveBoolean(HWSettingsActivity.this, "sp_notification_switch", true);
                NotificationHelper.showResident(HWSettingsActivity.this);
            }
            notificationToggle.setChecked(!switchValue);
        }
    }


    // Ten taps within a second of each other finish the screen and set the flag.
    private void countSecretTap() {
        // Each tap cancels the pending reset and posts a fresh one a second out, so taps at 0.0s,
        // 0.6s and 1.2s keep counting, while a gap over a second lets run() zero the count. The
        // tenth tap zeroes the count and posts nothing.
        tapCount++;
        handler.removeCallbacks(this);
        if (tapCount >= 10) {
            tapCount = 0;
            finishWithUnlock();
        } else {
            handler.postDelayed(this, 1000);
        }

    }

    private void finishWithUnlock() {
        finish();
        // finish() only schedules the close, so the static flag is still set after it.
        AppState.debugEnabled = true;

    }

    @Override
    public void run() {
        // Runs one second after the last tap if no further tap came.
        tapCount = 0;
    }

    private void openRateUsPage() {
        String url = "https://play.google.com/store/apps/details?id=" + getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // When the store app is installed the intent is bound to it; otherwise any app that opens
        // web links may take it.
        if (AppUtils.isPackageInstalled(this, "com.android.vending")) {
            intent.setPackage("com.android.vending");
        }
        // If no app can handle the intent, startActivity throws and the catch leaves the tap with
        // no effect.
        try {
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    private void shareApp() {
        // The share text resource is formatted with the package name as its argument.
        String shareText = getResources().getString(R.string.ms_share_content, getPackageName());
        AppUtils.shareText(this, shareText);
    }

    private void sendFeedbackEmail() {
        Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
        String[] tos = {"support@app.example"};
        sendIntent.putExtra(android.content.Intent.EXTRA_EMAIL, tos);
        // The message/rfc822 type narrows the chooser to apps that accept mail messages.
        sendIntent.setType("message/rfc822");
        String extra_subject = getResources().getString(R.string.app_name);
        String extra_text = buildSystemInfo();
        sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, extra_subject);
        sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, extra_text);
        // The package is set only when that mail app is installed; with a package set, the chooser
        // offers just that app.
        if (AppUtils.isPackageInstalled(this, "com.google.android.gm")) {
            sendIntent.setPackage("com.google.android.gm");
        }
        try {
            startActivity(Intent.createChooser(sendIntent, "Select email application."));
        } catch (Exception e) {
        }
    }


    private String buildSystemInfo() {

        String appVersion = AppUtils.getAppVersionName(this);
        String model = Build.MODEL;
        String osVersion = Build.VERSION.RELEASE;
        DisplayMetrics display = getResources().getDisplayMetrics();

        // Builds one line of the shape System info(App <version>, Model <model>, OS <release>,
        // Screen <width>x<height>, <language>_<zone>).
        StringBuilder builder = new StringBuilder();
        builder.append("System info(");
        builder.append("App ").append(appVersion);
        builder.append(", Model ").append(model);
        builder.append(", OS ").append(osVersion);
        // Width and height are in pixels for the current orientation.
        builder.append(", Screen ").append(display.widthPixels).append("x").append(display.heightPixels);
        builder.append(", ").append(LocaleHelper.getInstance(this).getLanguage()).append("_").append(getTimeZoneName());
        builder.append(")");

        return builder.toString();
    }


    public static String getTimeZoneName() {
        // Uses the default zone and locale; passing false gives the standard-time name, so
        // America/Los_Angeles reads PST even in summer.
        TimeZone timeZone = TimeZone.getDefault();
        return timeZone.getDisplayName(false, TimeZone.SHORT);
    }


    private void openPrivacyPolicy() {
        // No package is set, so the system picks the browser, and a failure is dropped by the
        // catch.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://policy.example/privacy"));
        try {
            startActivity(browserIntent);
        } catch (Exception e) {
        }
    }


}
