/*
 * Stand-in for the weight chart library (not served): a part of the chart that can be shown or
 * hidden. getDescription() and getLegend() of the chart return one (this chart draws no text, so
 * neither shows), and the axes extend it.
 */
package com.c.a.a.d;

public class b {
    public boolean enabled = true;

    /** d(boolean): show (true) or hide (false) this part. */
    public void d(boolean enabled) {
        this.enabled = enabled;
    }
}
