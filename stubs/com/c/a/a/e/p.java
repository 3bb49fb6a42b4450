/*
 * Stand-in for the weight chart library (not served): a line data set, its entries and a label,
 * and how it is drawn: the line, the area under it, point circles, guide lines and values.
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

    private final List<n> entries;
    private final String label;
    private a_2 mode = a_2.LINEAR;
    private i.a_2 axis = i.a_2.LEFT;
    private boolean drawValues = true;
    private boolean drawGuides = true;
    private boolean drawCircleHole = true;
    private boolean drawCircles = true;
    private boolean drawFilled;
    private float lineWidth = 1f;
    private int color = Color.GRAY;
    private int circleColor = Color.GRAY;
    private Drawable fill;

    public p(List<n> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    /** a(boolean): write each point's value above it. */
    public void a(boolean drawValues) {
        this.drawValues = drawValues;
    }

    /** b(boolean): draw a guide line from each point down to the X axis. */
    public void b(boolean drawGuides) {
        this.drawGuides = drawGuides;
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

    /** a(i.a_2): the Y axis (left or right) the set is scaled against. */
    public void a(i.a_2 axis) {
        this.axis = axis;
    }

    /** b(float): the line width in dp. */
    public void b(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    /** b(int): the line colour (also of the guides and values). */
    public void b(int color) {
        this.color = color;
    }

    /** a(Drawable): what the area under the line is filled with. */
    public void a(Drawable fill) {
        this.fill = fill;
    }

    public List<n> getEntries() { return entries; }
    public String getLabel() { return label; }
    public a_2 getMode() { return mode; }
    public i.a_2 getAxis() { return axis; }
    public boolean isDrawValues() { return drawValues; }
    public boolean isDrawGuides() { return drawGuides; }
    public boolean isDrawCircleHole() { return drawCircleHole; }
    public boolean isDrawCircles() { return drawCircles; }
    public boolean isDrawFilled() { return drawFilled; }
    public float getLineWidth() { return lineWidth; }
    public int getColor() { return color; }
    public int getCircleColor() { return circleColor; }
    public Drawable getFill() { return fill; }
}
