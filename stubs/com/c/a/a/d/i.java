/*
 * Stand-in for the weight chart library (not served): a Y axis of the chart, on the left or the
 * right side of the plot. A data set is scaled against the axis it depends on.
 */
package com.c.a.a.d;

public class i extends a {

    /** The side of the plot an axis stands on, and so the axis a data set depends on. */
    public enum a_2 {
        LEFT, RIGHT
    }

    private final a_2 side;

    public i(a_2 side) {
        this.side = side;
    }

    public a_2 getSide() {
        return side;
    }
}
