/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves:
 * own minimal code written from this project's callers, not the library.
 */
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

/** The area of the chart view that the data is drawn in. */
public class ViewPortHandler {

    private final RectF oContentRect = new RectF();

    /** Sets the drawing area: the view size less the given offsets. */
    public void setChartDimens(float fWidth, float fHeight, float fLeft, float fTop, float fRight, float fBottom) {
        oContentRect.set(fLeft, fTop, Math.max(fLeft, fWidth - fRight), Math.max(fTop, fHeight - fBottom));
    }

    public RectF getContentRect() {
        return oContentRect;
    }
}
