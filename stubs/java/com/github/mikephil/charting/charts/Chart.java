/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves:
 * own minimal code written from this project's callers, not the library. A plain View that keeps
 * the data and settings it is given and draws them simply; zoom and animation are not done.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Base of LineChart and BarChart: axes, legend, texts, data, tap selection and axis drawing. */
public abstract class Chart<T extends ChartData<?>> extends View {

    protected T oData;
    private final XAxis oXAxis = new XAxis();
    private final YAxis oAxisLeft = new YAxis();
    private final YAxis oAxisRight = new YAxis();
    private final Legend oLegend = new Legend();
    protected final ViewPortHandler oViewPortHandler = new ViewPortHandler();
    private OnChartValueSelectedListener oSelectedListener;
    private Highlight oHighlighted;

    private String strDescription = "";
    /**
     * The text is fixed here, while the library lets setNoDataText change it.
     */
    private final String strNoDataText = "No chart data available.";
    private String strNoDataTextDescription;
    private int nNoDataTextColor = Color.rgb(247, 189, 51);
    private boolean isDrawGridBackground = true;

    protected final Paint oPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final float fDensity;

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        fDensity = context.getResources().getDisplayMetrics().density;
    }

    // ---- data ----

    public void setData(T oData) {
        this.oData = oData;
        oHighlighted = null;
        if (oData != null) {
            oXAxis.calculate(oData.getXMin(), oData.getXMax());
            float fMin = fnGetYRangeMin(), fMax = fnGetYRangeMax();
            oAxisLeft.calculate(fMin, fMax);
            oAxisRight.calculate(fMin, fMax);
        }
        invalidate();
    }

    public T getData() {
        return oData;
    }

    /** Drops the data; the no-data text is drawn until new data is set. */
    public void clear() {
        oData = null;
        oHighlighted = null;
        invalidate();
    }

    public boolean isEmpty() {
        return oData == null || oData.getEntryCount() <= 0;
    }

    /** Lowest y the axes show; subclasses widen it for their look. */
    protected abstract float fnGetYRangeMin();

    protected abstract float fnGetYRangeMax();

    // ---- components and settings ----

    public XAxis getXAxis() {
        return oXAxis;
    }

    public YAxis getAxisLeft() {
        return oAxisLeft;
    }

    public YAxis getAxisRight() {
        return oAxisRight;
    }

    public Legend getLegend() {
        return oLegend;
    }

    public void setDescription(String strDescription) {
        this.strDescription = strDescription == null ? "" : strDescription;
    }

    public void setNoDataTextDescription(String strText) {
        strNoDataTextDescription = strText;
    }

    public void setNoDataTextColor(int nColor) {
        nNoDataTextColor = nColor;
    }

    /** Zoom is not done: nothing to set. */
    public void setPinchZoom(boolean isEnabled) {
    }

    /**
     * This does nothing here too, while the library's setScaleEnabled turns scaling on both axes
     * on or off.
     */
    public void setScaleEnabled(boolean isEnabled) {
    }

    public void setDrawGridBackground(boolean isEnabled) {
        isDrawGridBackground = isEnabled;
    }

    // ---- selection ----

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener oListener) {
        oSelectedListener = oListener;
    }

    public Highlight getHighlighted() {
        return oHighlighted;
    }

    /**
     * Selects the entry at h (data set, x), or nothing for null or no such entry, and tells the
     * listener if asked to.
     */
    public void highlightValue(Highlight h, boolean isCallListener) {
        Entry oEntry = h == null ? null : fnGetEntryForHighlight(h);
        oHighlighted = oEntry == null ? null : h;
        invalidate();
        if (!isCallListener || oSelectedListener == null) return;
        if (oEntry == null) oSelectedListener.onNothingSelected();
        else oSelectedListener.onValueSelected(oEntry, h);
    }

    /** The entry of the highlighted data set whose x is nearest the highlight's x. */
    protected Entry fnGetEntryForHighlight(Highlight h) {
        if (oData == null) return null;
        IDataSet<? extends Entry> oSet = oData.getDataSetByIndex(h.getDataSetIndex());
        if (oSet == null) return null;
        Entry oNearest = null;
        for (int i = 0; i < oSet.getEntryCount(); i++) {
            Entry oEntry = oSet.getEntryForIndex(i);
            if (oNearest == null || Math.abs(oEntry.getX() - h.getX()) < Math.abs(oNearest.getX() - h.getX()))
                oNearest = oEntry;
        }
        return oNearest;
    }

    /** The highlight for a tap at pixel (x, y), or null when it hits nothing. */
    protected abstract Highlight fnGetHighlightByTouchPoint(float fX, float fY);

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isEmpty()) return super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            fnComputeViewPort();
            // A tap on the value already selected keeps it selected here, and dragging does not
            // move the highlight. The library's default tap on the same value clears the
            // selection, and it highlights while dragging.
            highlightValue(fnGetHighlightByTouchPoint(event.getX(), event.getY()), true);
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    // ---- drawing ----

    protected float fnGetPixelX(float fX) {
        RectF oRect = oViewPortHandler.getContentRect();
        float fRange = oXAxis.getAxisMaximum() - oXAxis.getAxisMinimum();
        return oRect.left + (fX - oXAxis.getAxisMinimum()) / (fRange == 0 ? 1 : fRange) * oRect.width();
    }

    protected float fnGetPixelY(float fY) {
        RectF oRect = oViewPortHandler.getContentRect();
        float fRange = oAxisLeft.getAxisMaximum() - oAxisLeft.getAxisMinimum();
        return oRect.bottom - (fY - oAxisLeft.getAxisMinimum()) / (fRange == 0 ? 1 : fRange) * oRect.height();
    }

    /** Pixels per x unit of the content area. */
    protected float fnGetXScale() {
        float fRange = oXAxis.getAxisMaximum() - oXAxis.getAxisMinimum();
        return oViewPortHandler.getContentRect().width() / (fRange == 0 ? 1 : fRange);
    }

    protected abstract void fnDrawData(Canvas canvas);

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float fTextSize = 10f * fDensity;
        if (isEmpty()) {
            oPaint.setColor(nNoDataTextColor);
            oPaint.setTextSize(12f * fDensity);
            oPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(strNoDataText, getWidth() / 2f, getHeight() / 2f, oPaint);
            if (strNoDataTextDescription != null && strNoDataTextDescription.length() > 0)
                canvas.drawText(strNoDataTextDescription, getWidth() / 2f, getHeight() / 2f + 16f * fDensity, oPaint);
            return;
        }

        List<String> arrLegendLabels = new ArrayList<>();
        List<Integer> arrLegendColors = new ArrayList<>();
        fnCollectLegend(arrLegendLabels, arrLegendColors);
        boolean isLegend = oLegend.isEnabled() && !arrLegendLabels.isEmpty();
        // Only ABOVE_CHART_LEFT puts the legend on top. Every other position, including the
        // library's right-hand and centred ones, is drawn at the bottom left here.
        boolean isLegendAbove = oLegend.getPosition() == Legend.LegendPosition.ABOVE_CHART_LEFT;
        // Only TOP is told apart. BOTH_SIDED and the inside positions of the library are drawn as
        // BOTTOM here.
        boolean isXTop = oXAxis.getPosition() == XAxis.XAxisPosition.TOP;
        fnComputeViewPort();
        RectF oRect = oViewPortHandler.getContentRect();

        if (isDrawGridBackground) {
            oPaint.setStyle(Paint.Style.FILL);
            oPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(oRect, oPaint);
        }
        fnDrawXAxis(canvas, fTextSize, isXTop);
        fnDrawYAxis(canvas, oAxisLeft, fTextSize, true);
        fnDrawYAxis(canvas, oAxisRight, fTextSize, false);

        fnDrawData(canvas);

        if (isLegend) fnDrawLegend(canvas, arrLegendLabels, arrLegendColors, isLegendAbove, fTextSize);
        if (strDescription.length() > 0) {
            oPaint.setStyle(Paint.Style.FILL);
            oPaint.setColor(Color.BLACK);
            oPaint.setTextSize(fTextSize);
            oPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(strDescription, getWidth() - 4f * fDensity, getHeight() - 4f * fDensity, oPaint);
        }
    }

    /** Sets the data area: the view less room for axis labels and the legend. */
    protected void fnComputeViewPort() {
        List<String> arrLegendLabels = new ArrayList<>();
        fnCollectLegend(arrLegendLabels, new ArrayList<Integer>());
        float fLegendHeight = oLegend.isEnabled() && !arrLegendLabels.isEmpty() ? 20f * fDensity : 0f;
        boolean isLegendAbove = oLegend.getPosition() == Legend.LegendPosition.ABOVE_CHART_LEFT;
        float fXLabelSpace = !oXAxis.isEnabled() ? 0f
                : (oXAxis.getLabelRotationAngle() != 0 ? 48f : 18f) * fDensity;
        boolean isXTop = oXAxis.getPosition() == XAxis.XAxisPosition.TOP;
        oViewPortHandler.setChartDimens(getWidth(), getHeight(),
                (oAxisLeft.isEnabled() ? 32f : 8f) * fDensity,
                8f * fDensity + (isXTop ? fXLabelSpace : 0f) + (isLegendAbove ? fLegendHeight : 0f),
                (oAxisRight.isEnabled() ? 32f : 8f) * fDensity,
                8f * fDensity + (isXTop ? 0f : fXLabelSpace) + (isLegendAbove ? 0f : fLegendHeight));
    }

    private void fnDrawXAxis(Canvas canvas, float fTextSize, boolean isTop) {
        if (!oXAxis.isEnabled()) return;
        RectF oRect = oViewPortHandler.getContentRect();
        float fStep = fnGetLabelStep(oXAxis);
        oPaint.setTextSize(fTextSize);
        for (float fValue = oXAxis.getAxisMinimum(); fValue <= oXAxis.getAxisMaximum() + 0.0001f; fValue += fStep) {
            float fPx = fnGetPixelX(fValue);
            if (oXAxis.isDrawGridLinesEnabled()) {
                oPaint.setStyle(Paint.Style.STROKE);
                oPaint.setStrokeWidth(1f);
                oPaint.setColor(Color.LTGRAY);
                canvas.drawLine(fPx, oRect.top, fPx, oRect.bottom, oPaint);
            }
            String strLabel = oXAxis.getValueFormatter().getFormattedValue(fValue, oXAxis);
            if (strLabel == null || strLabel.length() == 0) continue;
            oPaint.setStyle(Paint.Style.FILL);
            oPaint.setColor(oXAxis.getTextColor());
            float fPy = isTop ? oRect.top - 4f * fDensity : oRect.bottom + fTextSize + 2f * fDensity;
            canvas.save();
            if (oXAxis.getLabelRotationAngle() != 0) {
                // A turned label hangs from the axis, its end at the tick
                oPaint.setTextAlign(Paint.Align.RIGHT);
                fPy = oRect.bottom + 4f * fDensity;
                canvas.rotate(oXAxis.getLabelRotationAngle(), fPx, fPy);
            } else {
                oPaint.setTextAlign(Paint.Align.CENTER);
            }
            canvas.drawText(strLabel, fPx, fPy, oPaint);
            canvas.restore();
        }
    }

    private void fnDrawYAxis(Canvas canvas, YAxis oAxis, float fTextSize, boolean isLeft) {
        if (!oAxis.isEnabled()) return;
        RectF oRect = oViewPortHandler.getContentRect();
        // Exactly this many labels are spaced evenly from the axis minimum to its maximum. The
        // library rounds the step to a readable number unless labels are forced.
        int nCount = Math.max(2, oAxis.getLabelCount());
        float fStep = (oAxis.getAxisMaximum() - oAxis.getAxisMinimum()) / (nCount - 1);
        oPaint.setTextSize(fTextSize);
        for (int i = 0; i < nCount; i++) {
            float fValue = oAxis.getAxisMinimum() + i * fStep;
            float fPy = fnGetPixelY(fValue);
            // Grid lines come only from the left axis here, while the library draws them for each
            // enabled axis that has grid lines on, the right one included.
            if (oAxis.isDrawGridLinesEnabled() && isLeft) {
                oPaint.setStyle(Paint.Style.STROKE);
                oPaint.setStrokeWidth(1f);
                oPaint.setColor(Color.LTGRAY);
                canvas.drawLine(oRect.left, fPy, oRect.right, fPy, oPaint);
            }
            oPaint.setStyle(Paint.Style.FILL);
            oPaint.setColor(oAxis.getTextColor());
            oPaint.setTextAlign(isLeft ? Paint.Align.RIGHT : Paint.Align.LEFT);
            canvas.drawText(oAxis.getValueFormatter().getFormattedValue(fValue, oAxis),
                    isLeft ? oRect.left - 3f * fDensity : oRect.right + 3f * fDensity, fPy + fTextSize / 3f, oPaint);
        }
    }

    /** Step between x labels: a multiple of the granularity giving at most the label count. */
    private float fnGetLabelStep(AxisBase oAxis) {
        float fGranularity = oAxis.getGranularity() > 0 ? oAxis.getGranularity() : 1f;
        float fRange = oAxis.getAxisMaximum() - oAxis.getAxisMinimum();
        int nCount = Math.max(1, oAxis.getLabelCount());
        float fStep = fGranularity;
        while (fRange / fStep > nCount) fStep += fGranularity;
        return fStep;
    }

    /** One legend item per stack label of a bar set, else one per labelled set. */
    private void fnCollectLegend(List<String> arrLabels, List<Integer> arrColors) {
        for (IDataSet<? extends Entry> oSet : oData.getDataSets()) {
            String[] arrStackLabels = oSet instanceof IBarDataSet ? ((IBarDataSet) oSet).getStackLabels() : null;
            if (arrStackLabels != null && arrStackLabels.length > 0) {
                for (int i = 0; i < arrStackLabels.length; i++) {
                    arrLabels.add(arrStackLabels[i]);
                    arrColors.add(oSet.getColor(i));
                }
            } else if (oSet.getLabel() != null && oSet.getLabel().length() > 0) {
                arrLabels.add(oSet.getLabel());
                arrColors.add(oSet.getColor(0));
            }
        }
        if (oLegend.getDirection() == Legend.LegendDirection.RIGHT_TO_LEFT) {
            Collections.reverse(arrLabels);
            Collections.reverse(arrColors);
        }
    }

    private void fnDrawLegend(Canvas canvas, List<String> arrLabels, List<Integer> arrColors, boolean isAbove, float fTextSize) {
        float fFormSize = oLegend.getFormSize() * fDensity;
        float fX = 8f * fDensity;
        float fY = isAbove ? 6f * fDensity : getHeight() - 6f * fDensity - fFormSize;
        oPaint.setTextSize(fTextSize);
        oPaint.setTextAlign(Paint.Align.LEFT);
        oPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < arrLabels.size(); i++) {
            oPaint.setColor(arrColors.get(i));
            canvas.drawRect(fX, fY, fX + fFormSize, fY + fFormSize, oPaint);
            fX += fFormSize + oLegend.getFormToTextSpace() * fDensity;
            oPaint.setColor(oLegend.getTextColor());
            canvas.drawText(arrLabels.get(i), fX, fY + fFormSize, oPaint);
            fX += oPaint.measureText(arrLabels.get(i)) + oLegend.getXEntrySpace() * fDensity;
        }
    }
}
