/*
 * Stand-in for the weight chart library (not served): the line data of a chart, its data sets
 * in drawing order.
 */
package com.c.a.a.e;

import java.util.ArrayList;
import java.util.List;

public class o {
    public final List<p> dataSets = new ArrayList<>();

    /** a(p): adds a data set, drawn over the ones added before. */
    public void a(p dataSet) {
        dataSets.add(dataSet);
    }
}
