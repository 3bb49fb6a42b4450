/*
 * Extends the large ring with a thinner 3 dp stroke and draws the percentage text in the middle.
 * It shares the parent's paint, so its onDraw switches to fill style after super.onDraw has drawn
 * the rings with stroke style.
 */
package com.home.workout.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.home.workout.R;

/**
 * Small ring with its progress as "N%" in the centre. The track, arc and text colors are set by
 * the list that shows it.
 */
public class RoundProgressBar extends RoundProgressBarBig {
    private int textColor;

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set after super() so it replaces the parent's 8 dp stroke.
        strokeWidth = 3 * context.getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
        textColor = context.getResources().getColor(R.color.progress_text_color);
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        invalidate();
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
        invalidate();
    }

    public void setCircleProgressColor(int circleProgressColor) {
        this.circleProgressColor = circleProgressColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(textColor);
        paint.setTextSize(size / 4);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Centres the text vertically by placing the baseline half the sum of top and bottom above
        // the middle. Text size is a quarter of the smaller side, for example 25 px in a 100 px
        // view.
        canvas.drawText(progress + "%", getWidth() / 2f, getHeight() / 2f - (fm.top + fm.bottom) / 2, paint);
    }
}
