package com.home.workout.base;

/**
 * BaseActivity's setup with empty hooks, so a screen overrides only the steps it needs.
 */
public abstract class BaseActivity2 extends BaseActivity {

    @Override
    public void preInit() {
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void setupToolbar() {
    }
}
