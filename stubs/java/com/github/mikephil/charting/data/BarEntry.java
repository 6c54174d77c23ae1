/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves:
 * own minimal code written from this project's callers, not the library.
 */
package com.github.mikephil.charting.data;

/** A stacked bar at x: y is the sum of the stack values, bottom first. */
public class BarEntry extends Entry {

    private final float[] arrYVals;

    public BarEntry(float fX, float[] arrYVals) {
        super(fX, 0f);
        this.arrYVals = arrYVals;
        float fSum = 0f;
        if (arrYVals != null) {
            for (float fValue : arrYVals) fSum += fValue;
        }
        setY(fSum);
    }

    public float[] getYVals() {
        return arrYVals;
    }
}
