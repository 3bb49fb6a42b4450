/*
 * Stand-in for the weight chart library (not served): the chart's X axis, drawn below the plot.
 */
package com.c.a.a.d;

public class h extends a {
    /** Where the X axis is drawn: below the plot, the only place this chart draws it. */
    public enum a_2 {
        BOTTOM
    }

    /** a(a_2): the side of the plot the axis is drawn on. */
    public void a(a_2 position) {
    }

    /** a(float): the step between labels and grid lines, which this chart doesn't draw. */
    public void a(float granularity) {
    }
}
