/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves:
 * own minimal code written from this project's callers, not the library.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

/** The data sets of one chart and their x / y bounds. */
public abstract class ChartData<T extends IDataSet<? extends Entry>> {

    private final List<T> arrDataSets;
    private int nValueTextColor = Color.BLACK;

    public ChartData(List<T> arrDataSets) {
        this.arrDataSets = arrDataSets == null ? new ArrayList<T>() : arrDataSets;
    }

    public List<T> getDataSets() {
        return arrDataSets;
    }

    public int getDataSetCount() {
        return arrDataSets.size();
    }

    public T getDataSetByIndex(int nIndex) {
        return nIndex >= 0 && nIndex < arrDataSets.size() ? arrDataSets.get(nIndex) : null;
    }

    public int getEntryCount() {
        int nCount = 0;
        for (T oSet : arrDataSets) nCount += oSet.getEntryCount();
        return nCount;
    }

    public void setValueTextColor(int nColor) {
        nValueTextColor = nColor;
    }

    public int getValueTextColor() {
        return nValueTextColor;
    }

    public float getXMin() {
        return fnBound(true, true);
    }

    public float getXMax() {
        return fnBound(true, false);
    }

    public float getYMin() {
        return fnBound(false, true);
    }

    public float getYMax() {
        return fnBound(false, false);
    }

    /**
     * Here the bounds are found by scanning every entry on each call, and an empty chart gives 0.
     * MPAndroidChart caches them in calcMinMax and leaves empty data at plus or minus
     * Float.MAX_VALUE.
     */
    private float fnBound(boolean isX, boolean isMin) {
        float fBound = 0f;
        boolean isFirst = true;
        for (T oSet : arrDataSets) {
            for (int i = 0; i < oSet.getEntryCount(); i++) {
                Entry oEntry = oSet.getEntryForIndex(i);
                float fValue = isX ? oEntry.getX() : oEntry.getY();
                if (isFirst || (isMin ? fValue < fBound : fValue > fBound)) fBound = fValue;
                isFirst = false;
            }
        }
        return fBound;
    }
}
