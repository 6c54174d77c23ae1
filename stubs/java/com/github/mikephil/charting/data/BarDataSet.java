/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves:
 * own minimal code written from this project's callers, not the library.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

/** Entries drawn as stacked bars; stack i takes colour i and label i. */
public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {

    private String[] arrStackLabels = new String[0];

    public BarDataSet(List<BarEntry> arrEntries, String strLabel) {
        super(arrEntries, strLabel);
    }

    public void setStackLabels(String[] arrLabels) {
        arrStackLabels = arrLabels;
    }

    @Override
    public String[] getStackLabels() {
        return arrStackLabels;
    }
}
