/*
 * Stand-in for MPAndroidChart's LineChart (com.github.mikephil.charting), which no registry
 * serves: own minimal code written from this project's callers. Draws each set as a polyline
 * scaled to the view, with a circle and the formatted value at each point.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChart extends Chart<LineData> {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The data range with a tenth of space above and below. */
    @Override
    protected float fnGetYRangeMin() {
        float fRange = oData.getYMax() - oData.getYMin();
        return oData.getYMin() - (fRange == 0 ? 1f : fRange * 0.1f);
    }

    @Override
    protected float fnGetYRangeMax() {
        float fRange = oData.getYMax() - oData.getYMin();
        return oData.getYMax() + (fRange == 0 ? 1f : fRange * 0.1f);
    }

    /** The point nearest the tap, over all sets. */
    @Override
    protected Highlight fnGetHighlightByTouchPoint(float fX, float fY) {
        Highlight oNearest = null;
        float fNearestDistance = Float.MAX_VALUE;
        for (int nSet = 0; nSet < oData.getDataSetCount(); nSet++) {
            ILineDataSet oSet = oData.getDataSetByIndex(nSet);
            for (int i = 0; i < oSet.getEntryCount(); i++) {
                Entry oEntry = oSet.getEntryForIndex(i);
                float fDistance = (float) Math.hypot(fnGetPixelX(oEntry.getX()) - fX, fnGetPixelY(oEntry.getY()) - fY);
                if (fDistance < fNearestDistance) {
                    fNearestDistance = fDistance;
                    oNearest = new Highlight(oEntry.getX(), oEntry.getY(), nSet, -1);
                }
            }
        }
        return oNearest;
    }

    @Override
    protected void fnDrawData(Canvas canvas) {
        RectF oRect = oViewPortHandler.getContentRect();
        Highlight oHighlight = getHighlighted();
        for (int nSet = 0; nSet < oData.getDataSetCount(); nSet++) {
            ILineDataSet oSet = oData.getDataSetByIndex(nSet);
            Path oPath = new Path();
            for (int i = 0; i < oSet.getEntryCount(); i++) {
                Entry oEntry = oSet.getEntryForIndex(i);
                if (i == 0) oPath.moveTo(fnGetPixelX(oEntry.getX()), fnGetPixelY(oEntry.getY()));
                else oPath.lineTo(fnGetPixelX(oEntry.getX()), fnGetPixelY(oEntry.getY()));
            }
            oPaint.setStyle(Paint.Style.STROKE);
            oPaint.setStrokeWidth(oSet.getLineWidth() * fDensity);
            oPaint.setColor(oSet.getColor(0));
            canvas.drawPath(oPath, oPaint);

            if (oHighlight != null && oHighlight.getDataSetIndex() == nSet && oSet.isDrawHighlightIndicatorsEnabled()) {
                float fPx = fnGetPixelX(oHighlight.getX());
                oPaint.setStrokeWidth(fDensity);
                // Only a vertical line through the highlighted x is drawn here, whereas
                // MPAndroidChart by default also draws a horizontal line through the highlighted
                // point's y.
                canvas.drawLine(fPx, oRect.top, fPx, oRect.bottom, oPaint);
            }

            ValueFormatter oFormatter = oSet.getValueFormatter();
            float fRadius = oSet.getCircleRadius() * fDensity;
            for (int i = 0; i < oSet.getEntryCount(); i++) {
                Entry oEntry = oSet.getEntryForIndex(i);
                float fPx = fnGetPixelX(oEntry.getX()), fPy = fnGetPixelY(oEntry.getY());
                oPaint.setStyle(Paint.Style.FILL);
                oPaint.setColor(oSet.getCircleColor(i));
                canvas.drawCircle(fPx, fPy, fRadius, oPaint);
                if (oSet.isDrawCircleHoleEnabled()) {
                    oPaint.setColor(Color.WHITE);
                    canvas.drawCircle(fPx, fPy, fRadius / 2f, oPaint);
                }
                String strValue = oFormatter.getFormattedValue(oEntry.getY(), oEntry, nSet, oViewPortHandler);
                if (strValue != null && strValue.length() > 0) {
                    oPaint.setColor(oData.getValueTextColor());
                    oPaint.setTextSize(oSet.getValueTextSize() * fDensity);
                    oPaint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(strValue, fPx, fPy - fRadius - 3f * fDensity, oPaint);
                }
            }
        }
    }
}
