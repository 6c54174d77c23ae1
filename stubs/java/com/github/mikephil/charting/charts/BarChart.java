/*
 * Stand-in for MPAndroidChart's BarChart (com.github.mikephil.charting), which no registry
 * serves: own minimal code written from this project's callers. Draws each entry as a stacked
 * bar scaled to the view, one colour per stack part, with the formatted values in or above it.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarChart extends Chart<BarData> {

    private boolean isDrawValueAboveBar = true;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDrawValueAboveBar(boolean isEnabled) {
        isDrawValueAboveBar = isEnabled;
    }

    /** Bars grow from 0, so 0 is always in range. */
    @Override
    protected float fnGetYRangeMin() {
        return Math.min(0f, oData.getYMin());
    }

    @Override
    protected float fnGetYRangeMax() {
        // Only 5% headroom is added above the top value, where the library's YAxis leaves 10% by
        // default.
        return Math.max(0f, oData.getYMax()) * 1.05f;
    }

    /** The bar under the tap, and the stack part at the tap's height (the nearest one if beside). */
    @Override
    protected Highlight fnGetHighlightByTouchPoint(float fX, float fY) {
        float fHalfWidth = oData.getBarWidth() / 2f * fnGetXScale();
        for (int nSet = 0; nSet < oData.getDataSetCount(); nSet++) {
            IBarDataSet oSet = oData.getDataSetByIndex(nSet);
            for (int i = 0; i < oSet.getEntryCount(); i++) {
                BarEntry oEntry = oSet.getEntryForIndex(i);
                if (Math.abs(fnGetPixelX(oEntry.getX()) - fX) > fHalfWidth) continue;
                return new Highlight(oEntry.getX(), oEntry.getY(), nSet, fnGetStackIndex(oEntry, fY));
            }
        }
        return null;
    }

    private int fnGetStackIndex(BarEntry oEntry, float fY) {
        float[] arrVals = oEntry.getYVals();
        if (arrVals == null || arrVals.length == 0) return 0;
        float fBase = 0f;
        for (int k = 0; k < arrVals.length; k++) {
            fBase += arrVals[k];
            if (fY >= fnGetPixelY(fBase)) return k;
        }
        return arrVals.length - 1;
    }

    @Override
    protected void fnDrawData(Canvas canvas) {
        float fHalfWidth = oData.getBarWidth() / 2f * fnGetXScale();
        Highlight oHighlight = getHighlighted();
        for (int nSet = 0; nSet < oData.getDataSetCount(); nSet++) {
            IBarDataSet oSet = oData.getDataSetByIndex(nSet);
            ValueFormatter oFormatter = oSet.getValueFormatter();
            for (int i = 0; i < oSet.getEntryCount(); i++) {
                BarEntry oEntry = oSet.getEntryForIndex(i);
                float[] arrVals = oEntry.getYVals() != null ? oEntry.getYVals() : new float[]{oEntry.getY()};
                float fPx = fnGetPixelX(oEntry.getX());
                float fBase = 0f;
                for (int k = 0; k < arrVals.length; k++) {
                    float fBottom = fnGetPixelY(fBase), fTop = fnGetPixelY(fBase + arrVals[k]);
                    fBase += arrVals[k];
                    oPaint.setStyle(Paint.Style.FILL);
                    oPaint.setColor(oSet.getColor(k));
                    if (oHighlight != null && oHighlight.getDataSetIndex() == nSet && oHighlight.getX() == oEntry.getX()
                            && oHighlight.getStackIndex() == k)
                        oPaint.setAlpha(160);
                    canvas.drawRect(fPx - fHalfWidth, Math.min(fTop, fBottom), fPx + fHalfWidth, Math.max(fTop, fBottom), oPaint);

                    String strValue = oFormatter.getFormattedValue(arrVals[k], oEntry, nSet, oViewPortHandler);
                    if (strValue == null || strValue.length() == 0 || arrVals[k] == 0) continue;
                    // Values above the bar are always black here; the library uses each data set's
                    // value text colour in both places.
                    oPaint.setColor(isDrawValueAboveBar ? Color.BLACK : oData.getValueTextColor());
                    oPaint.setTextSize(oSet.getValueTextSize() * fDensity);
                    oPaint.setTextAlign(Paint.Align.CENTER);
                    float fTextY = isDrawValueAboveBar && k == arrVals.length - 1 ? fTop - 3f * fDensity
                            : (fTop + fBottom) / 2f + oSet.getValueTextSize() * fDensity / 3f;
                    canvas.drawText(strValue, fPx, fTextY, oPaint);
                }
            }
        }
    }
}
