package com.home.workout.base;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.home.workout.R;
import com.home.workout.log.Logger;

public abstract class BaseActivity extends AppCompatActivity {

    protected Toolbar toolbar;
    private boolean isLargeScreen = true;
    private boolean isInBackground = false;

    /**
     * Setup runs in a fixed order: preInit, layout, toolbar, initViews, initData, setupToolbar. An
     * exception skips the remaining steps, is logged, and closes the half-built screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            preInit();
            setContentView(getLayoutId());
            toolbar = (Toolbar) this.findViewById(R.id.toolbar);
            // Layouts without R.id.toolbar skip the toolbar setup.
            if (toolbar != null) {
                setSupportActionBar(toolbar);
            }
            // The width is in pixels. A display 320 px wide or narrower clears isLargeScreen.
            if (getWindowManager().getDefaultDisplay().getWidth() <= 320) {
                isLargeScreen = false;
            }
            initViews();
            initData();
            setupToolbar();
            isInBackground = false;
        } catch (Exception e1) {
            Logger.error("hwo", "error : " + e1);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isInBackground = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // isInBackground becomes true after a state save or onStop, and false again on onStart or
        // onResume.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            isInBackground = true;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        isInBackground = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isInBackground = true;
    }

    public abstract int getLayoutId();

    // The setup hooks do nothing by default, so a screen overrides only the steps it needs.

    public void initViews() {
    }

    public void initData() {
    }

    public void setupToolbar() {
    }

    public void preInit() {
    }
}
