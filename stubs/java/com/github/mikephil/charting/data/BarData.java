/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves:
 * own minimal code written from this project's callers, not the library.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

/** The bar sets of a BarChart and the bar width in x units. */
public class BarData extends ChartData<IBarDataSet> {

    private float fBarWidth = 0.85f;

    public BarData(List<IBarDataSet> arrDataSets) {
        super(arrDataSets);
    }

    public void setBarWidth(float fWidth) {
        fBarWidth = fWidth;
    }

    public float getBarWidth() {
        return fBarWidth;
    }
}
