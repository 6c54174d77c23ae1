/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves:
 * own minimal code written from this project's callers, not the library.
 */
package com.github.mikephil.charting.highlight;

/** A selected point: its x / y, its data set and, for a stacked bar, the stack part. */
public class Highlight {

    private final float fX;
    private final float fY;
    private final int nDataSetIndex;
    private final int nStackIndex;

    public Highlight(float fX, float fY, int nDataSetIndex, int nStackIndex) {
        this.fX = fX;
        this.fY = fY;
        this.nDataSetIndex = nDataSetIndex;
        this.nStackIndex = nStackIndex;
    }

    public float getX() {
        return fX;
    }

    public float getY() {
        return fY;
    }

    public int getDataSetIndex() {
        return nDataSetIndex;
    }

    /** Stack part of a stacked bar, -1 for a line point. */
    public int getStackIndex() {
        return nStackIndex;
    }
}
