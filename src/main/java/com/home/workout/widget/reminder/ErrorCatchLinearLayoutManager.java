/*
 * Lays out RecyclerView children just as LinearLayoutManager does, but an
 * IndexOutOfBoundsException from that pass is logged and dropped instead of reaching the caller.
 */
package com.home.workout.widget.reminder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.home.workout.log.Logger;

/**
 * Swallows index errors thrown by RecyclerView while laying out children.
 */
public class ErrorCatchLinearLayoutManager extends LinearLayoutManager {


    public ErrorCatchLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // If this throws, the layout pass stops partway and the log line is its only trace;
            // any other exception still propagates.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Logger.error("ErrorCatchLinearLayoutManager", "RecyclerView 错误：" + e.toString());
        }
    }

}
