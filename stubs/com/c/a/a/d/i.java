/*
 * Stand-in for the weight chart library (not served): a Y axis of the chart. The left one is
 * drawn and scales every data set; the report hides the right one.
 */
package com.c.a.a.d;

public class i extends a {
    /** The side of the plot an axis stands on, and so the axis a data set depends on. */
    public enum a_2 {
        LEFT
    }
}
