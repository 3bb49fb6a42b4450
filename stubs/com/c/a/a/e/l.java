/*
 * Stand-in for the weight chart library (not served): all the data a chart shows; here its
 * line data.
 */
package com.c.a.a.e;

public class l {
    public o lineData;

    /** a(o): sets the line data. */
    public void a(o lineData) {
        this.lineData = lineData;
    }
}
