/*
 * Stand-in for MPAndroidChart 2.x, which is not served here: a y axis with its value range and
 * the number of value labels drawn along it.
 */
package com.github.mikephil.charting.components;

public class YAxis extends ComponentBase {

    private int labelCount = 6;
    private boolean startAtZero = true;
    private Float axisMinValue;

    public void setLabelCount(int count, boolean force) {
        labelCount = count;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public void setStartAtZero(boolean startAtZero) {
        this.startAtZero = startAtZero;
    }

    public void setAxisMinValue(float min) {
        axisMinValue = min;
    }

    /**
     * The lowest value shown: the set minimum, else zero when starting at zero, else the data's.
     */
    public float getAxisMinimum(float dataMin) {
        if (axisMinValue != null) {
            return axisMinValue;
        }
        return startAtZero ? Math.min(0f, dataMin) : dataMin;
    }
}
