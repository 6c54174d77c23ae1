/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves:
 * own minimal code written from this project's callers, not the library.
 */
package com.github.mikephil.charting.components;

/** The legend: a coloured square and a label per stack part, with its layout settings. */
public class Legend extends ComponentBase {

    public enum LegendPosition {
        RIGHT_OF_CHART, LEFT_OF_CHART, BELOW_CHART_LEFT, BELOW_CHART_RIGHT, BELOW_CHART_CENTER, ABOVE_CHART_LEFT
    }

    public enum LegendDirection {
        LEFT_TO_RIGHT, RIGHT_TO_LEFT
    }

    private LegendPosition ePosition = LegendPosition.BELOW_CHART_LEFT;
    private LegendDirection eDirection = LegendDirection.LEFT_TO_RIGHT;
    private float fFormSize = 8f;
    private float fFormToTextSpace = 5f;
    private float fXEntrySpace = 6f;

    public void setPosition(LegendPosition ePosition) {
        this.ePosition = ePosition;
    }

    public LegendPosition getPosition() {
        return ePosition;
    }

    public void setDirection(LegendDirection eDirection) {
        this.eDirection = eDirection;
    }

    public LegendDirection getDirection() {
        return eDirection;
    }

    public void setFormSize(float fSize) {
        fFormSize = fSize;
    }

    public float getFormSize() {
        return fFormSize;
    }

    public void setFormToTextSpace(float fSpace) {
        fFormToTextSpace = fSpace;
    }

    public float getFormToTextSpace() {
        return fFormToTextSpace;
    }

    public void setXEntrySpace(float fSpace) {
        fXEntrySpace = fSpace;
    }

    public float getXEntrySpace() {
        return fXEntrySpace;
    }
}
