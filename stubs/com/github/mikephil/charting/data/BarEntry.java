/*
 * Stand-in for MPAndroidChart 2.x, which is not served here: an entry as bar charts name it.
 */
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {

    public BarEntry(float val, int xIndex) {
        super(val, xIndex);
    }
}
