/*
 * Stand-in for the weight chart library (not served): what the X axis (h) and the Y axes (i)
 * share: the axis line and the axis range. Grid lines and labels are not drawn by this chart;
 * the report turns both off.
 */
package com.c.a.a.d;

public class a extends b {
    public boolean drawLine = true;
    private float min = Float.NaN;
    private float max = Float.NaN;

    /** a(boolean): grid lines across the plot; none are drawn here. */
    public void a(boolean drawGrid) {
    }

    /** b(boolean): draw the axis line along the plot's edge. */
    public void b(boolean drawLine) {
        this.drawLine = drawLine;
    }

    /** c(boolean): value labels beside the axis; none are drawn here. */
    public void c(boolean drawLabels) {
    }

    /** b(float): the axis minimum; unset, the lowest value of the data. */
    public void b(float min) {
        this.min = min;
    }

    /** c(float): the axis maximum; unset, the highest value of the data. */
    public void c(float max) {
        this.max = max;
    }

    public float getMin(float dataMin) {
        return Float.isNaN(min) ? dataMin : min;
    }

    public float getMax(float dataMax) {
        return Float.isNaN(max) ? dataMax : max;
    }
}
