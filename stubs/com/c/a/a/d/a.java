/*
 * Stand-in for the weight chart library (not served): what the X axis (h) and the Y axes (i)
 * share: which of grid lines, axis line and labels are drawn, and the axis range.
 */
package com.c.a.a.d;

public class a extends b {

    private boolean drawGrid = true;
    private boolean drawLine = true;
    private boolean drawLabels = true;
    private float min = Float.NaN;
    private float max = Float.NaN;

    /** a(boolean): draw grid lines across the plot at the label positions. */
    public void a(boolean drawGrid) {
        this.drawGrid = drawGrid;
    }

    /** b(boolean): draw the axis line along the plot's edge. */
    public void b(boolean drawLine) {
        this.drawLine = drawLine;
    }

    /** c(boolean): draw the value labels beside the axis. */
    public void c(boolean drawLabels) {
        this.drawLabels = drawLabels;
    }

    /** b(float): the axis minimum; unset, the lowest value of the data. */
    public void b(float min) {
        this.min = min;
    }

    /** c(float): the axis maximum; unset, the highest value of the data. */
    public void c(float max) {
        this.max = max;
    }

    public boolean isDrawGrid() {
        return drawGrid;
    }

    public boolean isDrawLine() {
        return drawLine;
    }

    public boolean isDrawLabels() {
        return drawLabels;
    }

    /** The set minimum, else dataMin. */
    public float getMin(float dataMin) {
        return Float.isNaN(min) ? dataMin : min;
    }

    /** The set maximum, else dataMax. */
    public float getMax(float dataMax) {
        return Float.isNaN(max) ? dataMax : max;
    }
}
