/*
 * Stand-in for the weight chart library (not served): a line chart View under the names the
 * report uses. It draws the shown axes' lines and each data set's line, fill and point circles,
 * scaled into the axis ranges. It takes no touch input and draws no text, grid or border: the
 * report turns all of those off.
 */
package com.c.a.a.c;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import com.c.a.a.d.b;
import com.c.a.a.d.h;
import com.c.a.a.d.i;
import com.c.a.a.e.l;
import com.c.a.a.e.n;
import com.c.a.a.e.p;

public class d extends View {
    private final b description = new b();
    private final b legend = new b();
    private final h xAxis = new h();
    private final i axisLeft = new i();
    private final i axisRight = new i();
    private final float[] offsets = new float[4];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private l data;

    public d(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
    }

    public b getDescription() {
        return description;
    }

    public b getLegend() {
        return legend;
    }

    public h getXAxis() {
        return xAxis;
    }

    public i getAxisLeft() {
        return axisLeft;
    }

    public i getAxisRight() {
        return axisRight;
    }

    public void setData(l data) {
        this.data = data;
        invalidate();
    }

    /** The background behind the plot; none is drawn here. */
    public void setDrawGridBackground(boolean enabled) {
    }

    /** A border around the plot; none is drawn here. */
    public void setDrawBorders(boolean enabled) {
    }

    /** Touch: this chart takes none, so it neither drags nor zooms. */
    public void setDragEnabled(boolean enabled) {
    }

    /**
     * This stub ignores the flag, whereas the chart library's own chart uses it to turn pinch zoom
     * on both axes on or off.
     */
    public void setScaleEnabled(boolean enabled) {
    }

    /**
     * This stub ignores the flag, whereas the library chart uses it to turn zooming along the Y
     * axis on or off.
     */
    public void setScaleYEnabled(boolean enabled) {
    }

    /**
     * This stub ignores the flag, whereas the library chart uses it to allow or block zooming in
     * on a double tap.
     */
    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    /** b(left, top, right, bottom): extra space around the plot, in pixels. */
    public void b(float left, float top, float right, float bottom) {
        offsets[0] = left;
        offsets[1] = top;
        offsets[2] = right;
        offsets[3] = bottom;
        invalidate();
    }

    /** a(x): moves the view to start at x. The whole X range is always in view here. */
    public void a(float x) {
    }

    /** w(): fits the whole data into the view again and redraws. */
    public void w() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF plot = new RectF(offsets[0], offsets[1], getWidth() - offsets[2], getHeight() - offsets[3]);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);
        paint.setColor(Color.GRAY);
        if (xAxis.enabled && xAxis.drawLine) {
            canvas.drawLine(plot.left, plot.bottom, plot.right, plot.bottom, paint);
        }
        if (axisLeft.enabled && axisLeft.drawLine) {
            canvas.drawLine(plot.left, plot.top, plot.left, plot.bottom, paint);
        }
        // With no data this stub draws only the axis lines; the library chart shows its no-data
        // text instead.
        if (data == null || data.lineData == null) {
            return;
        }
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (p set : data.lineData.dataSets) {
            for (n e : set.entries) {
                minX = Math.min(minX, e.x);
                maxX = Math.max(maxX, e.x);
                minY = Math.min(minY, e.y);
                maxY = Math.max(maxY, e.y);
            }
        }
        minX = xAxis.getMin(minX);
        maxX = xAxis.getMax(maxX);
        minY = axisLeft.getMin(minY);
        maxY = axisLeft.getMax(maxY);
        for (p set : data.lineData.dataSets) {
            if (set.entries.isEmpty()) {
                continue;
            }
            Path line = new Path();
            float lastX = 0, lastY = 0;
            for (int k = 0; k < set.entries.size(); k++) {
                n e = set.entries.get(k);
                float x = plot.left + plot.width() * scale(e.x, minX, maxX);
                float y = plot.bottom - plot.height() * scale(e.y, minY, maxY);
                if (k == 0) {
                    line.moveTo(x, y);
                } else if (set.mode == p.a_2.HORIZONTAL_BEZIER) {
                    float mid = (lastX + x) / 2;
                    line.cubicTo(mid, lastY, mid, y, x, y);
                } else {
                    line.lineTo(x, y);
                }
                lastX = x;
                lastY = y;
            }
            if (set.drawFilled) {
                Path area = new Path(line);
                area.lineTo(lastX, plot.bottom);
                area.lineTo(plot.left + plot.width() * scale(set.entries.get(0).x, minX, maxX), plot.bottom);
                area.close();
                canvas.save();
                canvas.clipPath(area);
                if (set.fill != null) {
                    set.fill.setBounds((int) plot.left, (int) plot.top, (int) plot.right, (int) plot.bottom);
                    set.fill.draw(canvas);
                } else {
                    canvas.drawColor(set.color);
                }
                canvas.restore();
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(set.lineWidth * density);
            paint.setColor(set.color);
            canvas.drawPath(line, paint);
            if (set.drawCircles) {
                paint.setStyle(Paint.Style.FILL);
                for (n e : set.entries) {
                    float x = plot.left + plot.width() * scale(e.x, minX, maxX);
                    float y = plot.bottom - plot.height() * scale(e.y, minY, maxY);
                    paint.setColor(set.circleColor);
                    canvas.drawCircle(x, y, 4 * density, paint);
                    if (set.drawCircleHole) {
                        paint.setColor(Color.WHITE);
                        canvas.drawCircle(x, y, 2 * density, paint);
                    }
                }
            }
        }
    }

    /** Where value stands between min and max, as a fraction (the middle when they are equal). */
    private static float scale(float value, float min, float max) {
        return max > min ? (value - min) / (max - min) : 0.5f;
    }
}
