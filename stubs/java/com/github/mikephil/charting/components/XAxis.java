/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves:
 * own minimal code written from this project's callers, not the library.
 */
package com.github.mikephil.charting.components;

/** The x axis: where its labels go and how far they are turned. */
public class XAxis extends AxisBase {

    public enum XAxisPosition {
        TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE
    }

    private XAxisPosition ePosition = XAxisPosition.TOP;
    private float fLabelRotationAngle = 0f;

    public void setPosition(XAxisPosition ePosition) {
        this.ePosition = ePosition;
    }

    public XAxisPosition getPosition() {
        return ePosition;
    }

    public void setLabelRotationAngle(float fAngle) {
        fLabelRotationAngle = fAngle;
    }

    public float getLabelRotationAngle() {
        return fLabelRotationAngle;
    }
}
