/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves:
 * own minimal code written from this project's callers, not the library.
 */
package com.github.mikephil.charting.data;

/** One chart point at (x, y). */
public class Entry {

    private float fX;
    private float fY;

    public Entry(float fX, float fY) {
        this.fX = fX;
        this.fY = fY;
    }

    public float getX() {
        return fX;
    }

    public float getY() {
        return fY;
    }

    protected void setY(float fY) {
        this.fY = fY;
    }
}
