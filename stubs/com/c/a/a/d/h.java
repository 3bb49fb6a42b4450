/*
 * Stand-in for the weight chart library (not served): the chart's X axis, drawn below the plot,
 * with labels and grid lines at multiples of its granularity.
 */
package com.c.a.a.d;

public class h extends a {

    /** Where the X axis is drawn. */
    public enum a_2 {
        BOTTOM
    }

    private a_2 position = a_2.BOTTOM;
    private float granularity;

    /** a(a_2): the side of the plot the axis is drawn on. */
    public void a(a_2 position) {
        this.position = position;
    }

    /** a(float): the step between labels (and grid lines); 0 lets the chart choose. */
    public void a(float granularity) {
        this.granularity = granularity;
    }

    public a_2 getPosition() {
        return position;
    }

    public float getGranularity() {
        return granularity;
    }
}
