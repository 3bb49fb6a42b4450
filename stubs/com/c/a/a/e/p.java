/*
 * Stand-in for the weight chart library (not served): a line data set, its entries and a label,
 * and how it is drawn: the line, the area under it and point circles. Values and guide lines are
 * not drawn by this chart; the report turns both off.
 */
package com.c.a.a.e;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.c.a.a.d.i;

import java.util.List;

public class p {
    /** How the line runs from point to point. */
    public enum a_2 {
        /** straight segments (the default) */
        LINEAR,
        /** curves that leave and reach each point level */
        HORIZONTAL_BEZIER
    }

    public final List<n> entries;
    public final String label;
    public a_2 mode = a_2.LINEAR;
    public boolean drawCircleHole = true;
    public boolean drawCircles = true;
    public boolean drawFilled;
    public float lineWidth = 1f;
    public int color = Color.GRAY;
    public int circleColor = Color.GRAY;
    public Drawable fill;

    public p(List<n> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    /** a(boolean): each point's value written above it; not drawn here. */
    public void a(boolean drawValues) {
    }

    /** b(boolean): a guide line from each point down to the X axis; not drawn here. */
    public void b(boolean drawGuides) {
    }

    /** c(boolean): leave a white hole in each point circle. */
    public void c(boolean drawCircleHole) {
        this.drawCircleHole = drawCircleHole;
    }

    /** d(boolean): draw a circle on each point. */
    public void d(boolean drawCircles) {
        this.drawCircles = drawCircles;
    }

    /** e(boolean): fill the area under the line (with the fill drawable, else the line colour). */
    public void e(boolean drawFilled) {
        this.drawFilled = drawFilled;
    }

    /** f(int): the colour of the point circles. */
    public void f(int circleColor) {
        this.circleColor = circleColor;
    }

    /** a(a_2): how the line runs between points. */
    public void a(a_2 mode) {
        this.mode = mode;
    }

    /** a(i.a_2): the Y axis the set is scaled against; the left one is the only one here. */
    public void a(i.a_2 axis) {
    }

    /** b(float): the line width in dp. */
    public void b(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    /** b(int): the line colour. */
    public void b(int color) {
        this.color = color;
    }

    /** a(Drawable): what the area under the line is filled with. */
    public void a(Drawable fill) {
        this.fill = fill;
    }
}
