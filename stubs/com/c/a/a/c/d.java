/*
 * Stand-in for the weight chart library (not served): a line chart View. It draws its line data
 * inside the X and Y axis ranges, the axes (lines, labels, grid) and a legend of the data sets'
 * labels, and can be dragged and zoomed unless told not to. The description holds no text here
 * (nothing sets one), so there is nothing of it to draw.
 */
package com.c.a.a.c;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.c.a.a.d.a;
import com.c.a.a.d.b;
import com.c.a.a.d.h;
import com.c.a.a.d.i;
import com.c.a.a.e.l;
import com.c.a.a.e.n;
import com.c.a.a.e.p;

import java.util.Collections;
import java.util.List;

public class d extends View {

    private final b description = new b();
    private final b legend = new b();
    private final h xAxis = new h();
    private final i axisLeft = new i(i.a_2.LEFT);
    private final i axisRight = new i(i.a_2.RIGHT);
    private l data;

    private boolean drawGridBackground = true;
    private boolean drawBorders;
    private boolean dragEnabled = true;
    private boolean scaleXEnabled = true;
    private boolean scaleYEnabled = true;
    private boolean doubleTapToZoom = true;
    private final float[] offsets = new float[4];

    // The view on the data: zoom factors and the visible window's start, as fractions of the
    // axis ranges (0 = the range's start).
    private float zoomX = 1f;
    private float zoomY = 1f;
    private float startX;
    private float startY;

    private final float density;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF content = new RectF();
    private final float[] xRange = new float[2];
    private final float[] leftRange = new float[2];
    private final float[] rightRange = new float[2];
    private final GestureDetector gestures;
    private final ScaleGestureDetector scaleGestures;

    public d(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        textPaint.setTextSize(10 * context.getResources().getDisplayMetrics().scaledDensity);
        textPaint.setColor(Color.DKGRAY);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (!dragEnabled || content.isEmpty()) {
                    return false;
                }
                startX += dx / content.width() / zoomX;
                startY -= dy / content.height() / zoomY;
                invalidate();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (!doubleTapToZoom) {
                    return false;
                }
                zoom(scaleXEnabled ? 2f : 1f, scaleYEnabled ? 2f : 1f, e.getX(), e.getY());
                return true;
            }
        });
        scaleGestures = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float f = detector.getScaleFactor();
                zoom(scaleXEnabled ? f : 1f, scaleYEnabled ? f : 1f, detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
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

    /** a(float): scrolls the view so that x is its left edge (clamped to the X axis range). */
    public void a(float x) {
        computeRanges();
        startX = (x - xRange[0]) / (xRange[1] - xRange[0]);
        invalidate();
    }

    /** b(left, top, right, bottom): extra space in pixels around the plot. */
    public void b(float left, float top, float right, float bottom) {
        offsets[0] = left;
        offsets[1] = top;
        offsets[2] = right;
        offsets[3] = bottom;
        invalidate();
    }

    /** w(): resets the view, unzoomed and unscrolled, so the whole data is shown. */
    public void w() {
        zoomX = 1f;
        zoomY = 1f;
        startX = 0f;
        startY = 0f;
        invalidate();
    }

    /** A grey background behind the plot. */
    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
        invalidate();
    }

    /** A frame around the plot. */
    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
        invalidate();
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    /** Pinch zoom along both axes. */
    public void setScaleEnabled(boolean enabled) {
        scaleXEnabled = enabled;
        scaleYEnabled = enabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        scaleYEnabled = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        doubleTapToZoom = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragEnabled && !doubleTapToZoom && !scaleXEnabled && !scaleYEnabled) {
            return super.onTouchEvent(event);
        }
        scaleGestures.onTouchEvent(event);
        gestures.onTouchEvent(event);
        return true;
    }

    /** Zooms by the factors, keeping the point under (px, py) in place. */
    private void zoom(float fx, float fy, float px, float py) {
        if (content.isEmpty()) {
            return;
        }
        float rx = (px - content.left) / content.width();
        float ry = (content.bottom - py) / content.height();
        float oldX = zoomX;
        float oldY = zoomY;
        zoomX = Math.max(1f, zoomX * fx);
        zoomY = Math.max(1f, zoomY * fy);
        startX += rx / oldX - rx / zoomX;
        startY += ry / oldY - ry / zoomY;
        invalidate();
    }

    private List<p> dataSets() {
        if (data == null || data.getLineData() == null) {
            return Collections.emptyList();
        }
        return data.getLineData().getDataSets();
    }

    /** Axis ranges: what the axes set, else the data's extent; never empty. */
    private void computeRanges() {
        float[] xs = {Float.MAX_VALUE, -Float.MAX_VALUE};
        float[] ls = {Float.MAX_VALUE, -Float.MAX_VALUE};
        float[] rs = {Float.MAX_VALUE, -Float.MAX_VALUE};
        for (p set : dataSets()) {
            float[] ys = set.getAxis() == i.a_2.LEFT ? ls : rs;
            for (n e : set.getEntries()) {
                xs[0] = Math.min(xs[0], e.getX());
                xs[1] = Math.max(xs[1], e.getX());
                ys[0] = Math.min(ys[0], e.getY());
                ys[1] = Math.max(ys[1], e.getY());
            }
        }
        range(xAxis, xs, xRange);
        range(axisLeft, ls, leftRange);
        range(axisRight, rs, rightRange);
    }

    private static void range(a axis, float[] extent, float[] out) {
        boolean empty = extent[0] > extent[1];
        out[0] = axis.getMin(empty ? 0f : extent[0]);
        out[1] = axis.getMax(empty ? 1f : extent[1]);
        if (out[1] <= out[0]) {
            out[1] = out[0] + 1f;
        }
    }

    private float toPixelX(float x) {
        float f = (x - xRange[0]) / (xRange[1] - xRange[0]);
        return content.left + (f - startX) * zoomX * content.width();
    }

    private float toPixelY(float y, float[] yRange) {
        float f = (y - yRange[0]) / (yRange[1] - yRange[0]);
        return content.bottom - (f - startY) * zoomY * content.height();
    }

    /** The value at a fraction (0..1) of the visible window of an axis range. */
    private float visibleValue(float[] range, float start, float zoom, float f) {
        return range[0] + (start + f / zoom) * (range[1] - range[0]);
    }

    private static String label(float v) {
        return v == (int) v ? String.valueOf((int) v) : String.format("%.1f", v);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        computeRanges();
        startX = Math.max(0f, Math.min(startX, 1f - 1f / zoomX));
        startY = Math.max(0f, Math.min(startY, 1f - 1f / zoomY));
        List<p> sets = dataSets();
        float textH = textPaint.getTextSize();
        float gap = 4 * density;
        boolean showLegend = legend.isEnabled() && hasLabels(sets);

        float labelW = textPaint.measureText("000.0") + gap;
        content.set(getPaddingLeft() + offsets[0], getPaddingTop() + offsets[1],
                getWidth() - getPaddingRight() - offsets[2], getHeight() - getPaddingBottom() - offsets[3]);
        if (axisLeft.isEnabled() && axisLeft.isDrawLabels()) content.left += labelW;
        if (axisRight.isEnabled() && axisRight.isDrawLabels()) content.right -= labelW;
        if (xAxis.isEnabled() && xAxis.isDrawLabels()) content.bottom -= textH + gap;
        if (showLegend) content.bottom -= textH + 2 * gap;
        if (content.width() <= 0 || content.height() <= 0) {
            content.setEmpty();
            return;
        }

        paint.setStyle(Paint.Style.FILL);
        if (drawGridBackground) {
            paint.setColor(0xFFF0F0F0);
            canvas.drawRect(content, paint);
        }
        drawYAxis(canvas, axisLeft, leftRange, content.left, labelW, gap);
        drawYAxis(canvas, axisRight, rightRange, content.right, labelW, gap);
        drawXAxis(canvas, textH, gap);
        if (drawBorders) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(density);
            paint.setColor(Color.BLACK);
            canvas.drawRect(content, paint);
        }
        for (p set : sets) {
            drawSet(canvas, set);
        }
        if (showLegend) {
            drawLegend(canvas, sets, textH, gap);
        }
    }

    private void drawYAxis(Canvas canvas, i axis, float[] range, float x, float labelW, float gap) {
        if (!axis.isEnabled()) {
            return;
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);
        paint.setColor(Color.GRAY);
        if (axis.isDrawLine()) {
            canvas.drawLine(x, content.top, x, content.bottom, paint);
        }
        boolean left = axis.getSide() == i.a_2.LEFT;
        for (int k = 0; k <= 5; k++) {
            float v = visibleValue(range, startY, zoomY, k / 5f);
            float y = toPixelY(v, range);
            if (axis.isDrawGrid()) {
                paint.setColor(Color.LTGRAY);
                canvas.drawLine(content.left, y, content.right, y, paint);
            }
            if (axis.isDrawLabels()) {
                String s = label(v);
                float tx = left ? x - gap - textPaint.measureText(s) : x + gap;
                canvas.drawText(s, tx, y + textPaint.getTextSize() / 3, textPaint);
            }
        }
    }

    private void drawXAxis(Canvas canvas, float textH, float gap) {
        if (!xAxis.isEnabled()) {
            return;
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);
        paint.setColor(Color.GRAY);
        // only BOTTOM is known: the axis stands on the plot's lower edge
        float y = content.bottom;
        if (xAxis.isDrawLine()) {
            canvas.drawLine(content.left, y, content.right, y, paint);
        }
        if (!xAxis.isDrawGrid() && !xAxis.isDrawLabels()) {
            return;
        }
        float from = visibleValue(xRange, startX, zoomX, 0f);
        float to = visibleValue(xRange, startX, zoomX, 1f);
        float step = xAxis.getGranularity() > 0 ? xAxis.getGranularity() : (to - from) / 5;
        while ((to - from) / step > 10) {
            step *= 2;
        }
        for (float v = (float) Math.ceil(from / step) * step; v <= to + step / 1000; v += step) {
            float x = toPixelX(v);
            if (xAxis.isDrawGrid()) {
                paint.setColor(Color.LTGRAY);
                canvas.drawLine(x, content.top, x, content.bottom, paint);
            }
            if (xAxis.isDrawLabels()) {
                String s = label(v);
                canvas.drawText(s, x - textPaint.measureText(s) / 2, y + gap + textH, textPaint);
            }
        }
    }

    private void drawSet(Canvas canvas, p set) {
        List<n> entries = set.getEntries();
        if (entries.isEmpty()) {
            return;
        }
        float[] yRange = set.getAxis() == i.a_2.LEFT ? leftRange : rightRange;
        Path line = new Path();
        float px = 0;
        float py = 0;
        for (int k = 0; k < entries.size(); k++) {
            float x = toPixelX(entries.get(k).getX());
            float y = toPixelY(entries.get(k).getY(), yRange);
            if (k == 0) {
                line.moveTo(x, y);
            } else if (set.getMode() == p.a_2.HORIZONTAL_BEZIER) {
                float mid = (px + x) / 2;
                line.cubicTo(mid, py, mid, y, x, y);
            } else {
                line.lineTo(x, y);
            }
            px = x;
            py = y;
        }
        canvas.save();
        canvas.clipRect(content);
        if (set.isDrawFilled()) {
            Path area = new Path(line);
            area.lineTo(px, content.bottom);
            area.lineTo(toPixelX(entries.get(0).getX()), content.bottom);
            area.close();
            Drawable fill = set.getFill();
            if (fill != null) {
                canvas.save();
                canvas.clipPath(area);
                fill.setBounds((int) content.left, (int) content.top, (int) content.right, (int) content.bottom);
                fill.draw(canvas);
                canvas.restore();
            } else {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getColor());
                paint.setAlpha(0x40);
                canvas.drawPath(area, paint);
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(set.getColor());
        paint.setStrokeWidth(set.getLineWidth() * density);
        canvas.drawPath(line, paint);
        canvas.restore();

        float radius = 4 * density;
        for (n e : entries) {
            float x = toPixelX(e.getX());
            float y = toPixelY(e.getY(), yRange);
            if (x < content.left - 1 || x > content.right + 1 || y < content.top - 1 || y > content.bottom + 1) {
                continue;
            }
            if (set.isDrawGuides()) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(set.getColor());
                paint.setStrokeWidth(density / 2);
                canvas.drawLine(x, y, x, content.bottom, paint);
            }
            paint.setStyle(Paint.Style.FILL);
            if (set.isDrawCircles()) {
                paint.setColor(set.getCircleColor());
                canvas.drawCircle(x, y, radius, paint);
                if (set.isDrawCircleHole()) {
                    paint.setColor(Color.WHITE);
                    canvas.drawCircle(x, y, radius / 2, paint);
                }
            }
            if (set.isDrawValues()) {
                String s = label(e.getY());
                textPaint.setColor(set.getColor());
                canvas.drawText(s, x - textPaint.measureText(s) / 2, y - radius - 2 * density, textPaint);
                textPaint.setColor(Color.DKGRAY);
            }
        }
    }

    private static boolean hasLabels(List<p> sets) {
        for (p set : sets) {
            if (set.getLabel() != null && set.getLabel().length() > 0) {
                return true;
            }
        }
        return false;
    }

    private void drawLegend(Canvas canvas, List<p> sets, float textH, float gap) {
        float x = content.left;
        float y = getHeight() - getPaddingBottom() - offsets[3] - gap;
        paint.setStyle(Paint.Style.FILL);
        for (p set : sets) {
            if (set.getLabel() == null || set.getLabel().length() == 0) {
                continue;
            }
            paint.setColor(set.getColor());
            canvas.drawRect(x, y - textH * 0.8f, x + textH * 0.8f, y, paint);
            x += textH * 0.8f + gap;
            canvas.drawText(set.getLabel(), x, y, textPaint);
            x += textPaint.measureText(set.getLabel()) + 3 * gap;
        }
    }
}
