/*
 * Returns layout 0, so the base class inflates no view; every hook is empty.
 */
package com.home.workout.base;

public class BlankFragment extends BaseFragment {
    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initLogic() {

    }
}
