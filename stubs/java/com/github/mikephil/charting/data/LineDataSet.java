/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves:
 * own minimal code written from this project's callers, not the library.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/** Entries drawn as a line with a circle on each point. */
public class LineDataSet extends DataSet<Entry> implements ILineDataSet {

    private float fLineWidth = 1f;
    private float fCircleRadius = 4f;
    private int[] arrCircleColors;
    private boolean isDrawCircleHole = true;
    private boolean isDrawHighlightIndicators = true;

    public LineDataSet(List<Entry> arrEntries, String strLabel) {
        super(arrEntries, strLabel);
    }

    public void setLineWidth(float fWidth) {
        fLineWidth = fWidth;
    }

    @Override
    public float getLineWidth() {
        return fLineWidth;
    }

    public void setCircleRadius(float fRadius) {
        fCircleRadius = fRadius;
    }

    @Override
    public float getCircleRadius() {
        return fCircleRadius;
    }

    public void setCircleColor(int nColor) {
        arrCircleColors = new int[]{nColor};
    }

    public void setCircleColors(int... arrColors) {
        arrCircleColors = arrColors;
    }

    /** Circle colour of point i; the line colour when none was set. */
    @Override
    public int getCircleColor(int nIndex) {
        if (arrCircleColors == null || arrCircleColors.length == 0) return getColor(nIndex);
        return arrCircleColors[nIndex % arrCircleColors.length];
    }

    public void setDrawCircleHole(boolean isEnabled) {
        isDrawCircleHole = isEnabled;
    }

    @Override
    public boolean isDrawCircleHoleEnabled() {
        return isDrawCircleHole;
    }

    public void setDrawHighlightIndicators(boolean isEnabled) {
        isDrawHighlightIndicators = isEnabled;
    }

    @Override
    public boolean isDrawHighlightIndicatorsEnabled() {
        return isDrawHighlightIndicators;
    }
}
