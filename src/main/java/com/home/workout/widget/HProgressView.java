/*
 * Draws a row of equal cells, one per day, and colors each by whether its day number is in the
 * progress list. setMax and setProgressList only store the value and invalidate; onDraw reads both
 * at drawing time.
 */
package com.home.workout.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.home.workout.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal bar of max cells, one per day. Cells whose day number (1-based) is in the progress
 * list are filled; the others show the track color.
 */
public class HProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int trackColor;
    private final int doneColor;
    private int max;
    private List<Integer> progressList = new ArrayList<>();

    public HProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackColor = context.getResources().getColor(R.color.progress_bg_color);
        doneColor = context.getResources().getColor(R.color.progress_color);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgressList(List<Integer> progressList) {
        this.progressList = progressList;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float gap = getResources().getDisplayMetrics().density;
        // Example: with width 300 px, max 30 and density 2, each cell spans 10 px and its bar is
        // drawn 8 px wide, leaving a 2 px (1 dp) gap on its right. With max 0 the loop draws
        // nothing.
        float cell = (float) getWidth() / max;
        for (int i = 0; i < max; i++) {
            // Day numbers are 1-based, so cell i matches day i + 1.
            paint.setColor(progressList.contains(i + 1) ? doneColor : trackColor);
            canvas.drawRect(i * cell, 0, (i + 1) * cell - gap, getHeight(), paint);
        }
    }
}
