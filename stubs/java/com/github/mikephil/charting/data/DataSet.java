/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves:
 * own minimal code written from this project's callers, not the library.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

/** Entries with a label and the drawing settings shared by line and bar sets. */
public abstract class DataSet<T extends Entry> implements IDataSet<T> {

    private final List<T> arrEntries;
    private final String strLabel;
    private int[] arrColors = new int[]{Color.rgb(140, 234, 255)};
    private float fValueTextSize = 10f;
    private ValueFormatter oValueFormatter;

    public DataSet(List<T> arrEntries, String strLabel) {
        this.arrEntries = arrEntries == null ? new ArrayList<T>() : arrEntries;
        this.strLabel = strLabel;
    }

    @Override
    public String getLabel() {
        return strLabel;
    }

    @Override
    public int getEntryCount() {
        return arrEntries.size();
    }

    @Override
    public T getEntryForIndex(int nIndex) {
        return arrEntries.get(nIndex);
    }

    public void setColor(int nColor) {
        arrColors = new int[]{nColor};
    }

    public void setColors(int... arrColors) {
        this.arrColors = arrColors;
    }

    @Override
    public int getColor(int nIndex) {
        return arrColors[nIndex % arrColors.length];
    }

    public void setValueTextSize(float fSize) {
        fValueTextSize = fSize;
    }

    @Override
    public float getValueTextSize() {
        return fValueTextSize;
    }

    public void setValueFormatter(ValueFormatter oFormatter) {
        oValueFormatter = oFormatter;
    }

    /** The formatter given, else one that prints the value with one decimal. */
    @Override
    public ValueFormatter getValueFormatter() {
        if (oValueFormatter != null) return oValueFormatter;
        return new ValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return String.format(java.util.Locale.US, "%.1f", value);
            }
        };
    }

    /** Every set is drawn against the left axis: nothing to keep. */
    public void setAxisDependency(YAxis.AxisDependency eDependency) {
    }
}
