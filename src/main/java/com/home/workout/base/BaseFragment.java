package com.home.workout.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {


    protected final <T extends View> T findView(int id) {
        // Returns null when getView() is null. The cast is unchecked, so a wrong T fails with a
        // ClassCastException at the caller.
        return (getView()==null)?null:(T) getView().findViewById(id);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        initLogic();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the view is returned for the fragment to attach, not added
        // to the container here. Layout id 0 means no layout, so no view.
        return getLayoutId() == 0 ? null : inflater.inflate(getLayoutId(), container, false);
    }


    public abstract void initLogic();

    public abstract int getLayoutId();

    public abstract void initViews();
}
