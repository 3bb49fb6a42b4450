/*
 * Stand-in for the weight chart library (not served): one point of a data set.
 */
package com.c.a.a.e;

public class n {
    public final float x;
    public final float y;

    public n(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
