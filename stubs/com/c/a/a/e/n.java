/*
 * Stand-in for the weight chart library (not served): one point of a data set.
 */
package com.c.a.a.e;

public class n {

    private final float x;
    private final float y;

    public n(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
