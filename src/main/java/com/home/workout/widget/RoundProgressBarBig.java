/*
 * Draws a circular progress ring: a full track with a colored arc over it. Subclasses reuse paint,
 * strokeWidth, both colors and progress, which is why they are protected. setProgress keeps
 * progress within 0 to 100 before each redraw.
 */
package com.home.workout.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.home.workout.R;

/**
 * Large ring: a full track and, over it, an arc from 12 o'clock clockwise for progress percent.
 */
public class RoundProgressBarBig extends View {
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected float strokeWidth;
    protected int circleColor;
    protected int circleProgressColor;
    protected int progress;

    public RoundProgressBarBig(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokeWidth = 8 * context.getResources().getDisplayMetrics().density;
        circleColor = context.getResources().getColor(R.color.progress_bg_color);
        circleProgressColor = context.getResources().getColor(R.color.progress_color);
    }

    /**
     * Percent from 0 to 100; values outside are clamped.
     */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Subtracting half the stroke keeps the stroke inside the view. Example: in a 200 px view
        // with a 16 px stroke, r is 92 and the outer edge reaches 100.
        float r = Math.min(getWidth(), getHeight()) / 2f - strokeWidth / 2;
        RectF oval = new RectF(-r, -r, r, r);
        // The oval is built around the origin and then moved to the view's centre.
        oval.offset(getWidth() / 2f, getHeight() / 2f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(circleColor);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(circleProgressColor);
        // -90 degrees is 12 o'clock, and a positive sweep runs clockwise. Example: progress 25
        // sweeps 90 degrees, ending at 3 o'clock.
        canvas.drawArc(oval, -90, 360f * progress / 100, false, paint);
    }
}
