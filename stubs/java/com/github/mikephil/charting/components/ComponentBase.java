/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves:
 * own minimal code written from this project's callers, not the library.
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;

/** Settings shared by axes and the legend. */
public abstract class ComponentBase {

    private boolean isEnabled = true;
    private int nTextColor = Color.BLACK;

    public void setEnabled(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public void setTextColor(int nColor) {
        nTextColor = nColor;
    }

    public int getTextColor() {
        return nTextColor;
    }
}
