/*
 * Displays an about screen. initViews looks up the version label and initData fills it with the
 * app's version name, formatted into a string resource, so initViews has to run first or
 * versionText is still null. The action bar's up arrow closes the screen with a slide transition.
 */
package com.home.workout.activities;

import android.view.MenuItem;
import android.widget.TextView;

import com.home.workout.R;
import com.home.workout.base.BaseActivity;
import com.home.workout.util.AppUtils;

public class HWAboutActivity extends BaseActivity {
    private TextView versionText;

    @Override
    public int getLayoutId() {
        return R.layout.hw_about_activity;
    }

    @Override
    public void initViews() {
        versionText = (TextView) findViewById(R.id.version);
    }

    @Override
    public void initData() {
        versionText.setText(getResources().getString(R.string.version_name,
            AppUtils.getAppVersionName(HWAboutActivity.this)));
    }


    @Override
    public void setupToolbar() {
        getSupportActionBar().setTitle(R.string.about);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            // The transition is set right after finish so this screen slides out to the right as
            // it closes.
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
