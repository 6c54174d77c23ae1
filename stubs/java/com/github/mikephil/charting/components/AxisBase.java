/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves:
 * own minimal code written from this project's callers, not the library.
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.AxisValueFormatter;

import java.util.Locale;

/**
 * An axis: label settings, its formatter and its range. A minimum or maximum that was not set
 * follows the data given to the chart.
 */
public abstract class AxisBase extends ComponentBase {

    private float fGranularity = 1f;
    private int nLabelCount = 6;
    private AxisValueFormatter oValueFormatter;
    private boolean isDrawGridLines = true;
    private boolean isCustomMin = false;
    private boolean isCustomMax = false;
    private float fAxisMinimum = 0f;
    private float fAxisMaximum = 0f;

    public void setGranularity(float fGranularity) {
        this.fGranularity = fGranularity;
    }

    public float getGranularity() {
        return fGranularity;
    }

    public void setLabelCount(int nCount) {
        nLabelCount = nCount;
    }

    public int getLabelCount() {
        return nLabelCount;
    }

    public void setValueFormatter(AxisValueFormatter oFormatter) {
        oValueFormatter = oFormatter;
    }

    /** The formatter given, else one that prints the value with its decimals as needed. */
    public AxisValueFormatter getValueFormatter() {
        if (oValueFormatter != null) return oValueFormatter;
        return new AxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return value == (long) value ? String.valueOf((long) value) : String.format(Locale.US, "%.1f", value);
            }

            @Override
            public int getDecimalDigits() {
                return 1;
            }
        };
    }

    public void setDrawGridLines(boolean isEnabled) {
        isDrawGridLines = isEnabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return isDrawGridLines;
    }

    public void setAxisMinValue(float fMin) {
        isCustomMin = true;
        fAxisMinimum = fMin;
    }

    public void setAxisMaxValue(float fMax) {
        isCustomMax = true;
        fAxisMaximum = fMax;
    }

    public float getAxisMinimum() {
        return fAxisMinimum;
    }

    public float getAxisMaximum() {
        return fAxisMaximum;
    }

    /** Called by the chart with the data range; only the bounds not set by hand follow it. */
    public void calculate(float fDataMin, float fDataMax) {
        if (!isCustomMin) fAxisMinimum = fDataMin;
        if (!isCustomMax) fAxisMaximum = fDataMax;
        if (fAxisMaximum <= fAxisMinimum) {
            if (!isCustomMax) fAxisMaximum = fAxisMinimum + 1f;
            else if (!isCustomMin) fAxisMinimum = fAxisMaximum - 1f;
        }
    }
}
