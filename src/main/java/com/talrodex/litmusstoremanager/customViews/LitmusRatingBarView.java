/*
 * Draws a horizontal row of rounded segments that share the view's width, and maps touches back to
 * a segment index. The setters store count, colours, descriptions and the text flag, then trigger
 * a redraw or relayout so onMeasure and onDraw use them. A touch updates nSelectedSegment,
 * redraws, and notifies the listener only when the index actually changes.
 */
package com.talrodex.litmusstoremanager.customViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.talrodex.litmus.core.utils.LitmusUtilities;
import com.talrodex.litmusstoremanager.interfaces.LitmusOnRatingChange;

/**
 * A row of equal coloured segments; a tap picks one. Unpicked segments are faded once a segment
 * is picked, and the picked segment's description can be written under the bar.
 */
public class LitmusRatingBarView extends View {

    private static final int FADED_ALPHA = 80;

    private int nSegmentsCount = 0;
    private String[] arrSegmentDescription;
    private int[] arrSegmentColors;
    private boolean isShowDescriptionText = false;
    /** -1 until a segment is picked. */
    private int nSelectedSegment = -1;
    private LitmusOnRatingChange oLitmusOnRatingChange;

    private Paint mSegmentPaint;
    private Paint mTextPaint;
    private RectF mSegmentRect = new RectF();
    private int nBarHeight;
    private int nSegmentGap;

    public LitmusRatingBarView(Context context) {
        super(context);
        init();
    }

    public LitmusRatingBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LitmusRatingBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mSegmentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mSegmentPaint.setStyle(Paint.Style.FILL);
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextSize(LitmusUtilities.dpToPx(14, getContext()));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        nBarHeight = LitmusUtilities.dpToPx(24, getContext());
        nSegmentGap = LitmusUtilities.dpToPx(4, getContext());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Reserves two text sizes below the bar when descriptions show; the text baseline sits 1.5
        // text sizes below the bar, leaving room for descenders.
        int nTextHeight = isShowDescriptionText ? (int) (mTextPaint.getTextSize() * 2) : 0;
        int nHeight = getPaddingTop() + nBarHeight + nTextHeight + getPaddingBottom();
        // Width follows the parent's spec, while the computed height is only a request that an
        // exact parent size overrides.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(nHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (nSegmentsCount <= 0)
            return;
        float fSegmentWidth = fnGetSegmentWidth();
        float fTop = getPaddingTop();
        float fRadius = nBarHeight / 4f;

        for (int i = 0; i < nSegmentsCount; i++) {
            // Example: content width 300, 5 segments, gap 10 gives segment width (300 - 40) / 5 =
            // 52, so segment i starts at paddingLeft + i * 62.
            float fLeft = getPaddingLeft() + i * (fSegmentWidth + nSegmentGap);
            mSegmentRect.set(fLeft, fTop, fLeft + fSegmentWidth, fTop + nBarHeight);
            // setColor also resets alpha from the colour, so a fade applied to one segment does
            // not carry over to the next.
            mSegmentPaint.setColor(fnGetSegmentColor(i));
            if (nSelectedSegment != -1 && i != nSelectedSegment)
                mSegmentPaint.setAlpha(FADED_ALPHA);
            canvas.drawRoundRect(mSegmentRect, fRadius, fRadius, mSegmentPaint);
        }

        if (isShowDescriptionText && nSelectedSegment != -1 && arrSegmentDescription != null
                && nSelectedSegment < arrSegmentDescription.length) {
            float fCenterX = getPaddingLeft() + nSelectedSegment * (fSegmentWidth + nSegmentGap) + fSegmentWidth / 2;
            // Keep the text inside the view at the first and last segments.
            float fHalfText = mTextPaint.measureText(arrSegmentDescription[nSelectedSegment]) / 2;
            // If the text is wider than the view, the outer max wins and the text is centred at
            // half its own width.
            fCenterX = Math.max(fHalfText, Math.min(getWidth() - fHalfText, fCenterX));
            mTextPaint.setColor(fnGetSegmentColor(nSelectedSegment));
            canvas.drawText(arrSegmentDescription[nSelectedSegment], fCenterX, fTop + nBarHeight + mTextPaint.getTextSize() * 1.5f, mTextPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (nSegmentsCount <= 0 || !isEnabled())
            return false;
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE
                || event.getAction() == MotionEvent.ACTION_UP) {
            float fX = event.getX() - getPaddingLeft();
            // The touch x is divided by segment width plus gap, so a tap in the gap after a
            // segment counts as that segment; with the numbers above, x = 130 gives 2.09, so
            // segment 2.
            int nSegment = (int) (fX / (fnGetSegmentWidth() + nSegmentGap));
            // Touches left of the padding or past the last segment clamp to the first or last
            // index.
            nSegment = Math.max(0, Math.min(nSegmentsCount - 1, nSegment));
            // MOVE events let dragging change the pick, and the listener fires once per change,
            // not once per event.
            if (nSegment != nSelectedSegment) {
                nSelectedSegment = nSegment;
                invalidate();
                if (oLitmusOnRatingChange != null)
                    oLitmusOnRatingChange.onRatingChange(nSegment);
            }
            // performClick runs only on UP, so click and accessibility handling fire once per
            // gesture.
            if (event.getAction() == MotionEvent.ACTION_UP)
                performClick();
        }
        // Consuming DOWN is what keeps the MOVE and UP events of the same gesture arriving.
        return true;
    }

    private float fnGetSegmentWidth() {
        int nContentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        // Callers reach this only when the count is positive; the max keeps the width at zero when
        // padding and gaps exceed the view's width.
        return Math.max(0, (nContentWidth - (nSegmentsCount - 1) * nSegmentGap) / (float) nSegmentsCount);
    }

    private int fnGetSegmentColor(int nIndex) {
        // Segments without a matching colour entry are drawn gray.
        if (arrSegmentColors != null && nIndex < arrSegmentColors.length)
            return arrSegmentColors[nIndex];
        return Color.GRAY;
    }

    public void setSegmentsCount(int count) {
        nSegmentsCount = count;
        // A pick beyond the new count is cleared without notifying the listener.
        if (nSelectedSegment >= count)
            nSelectedSegment = -1;
        invalidate();
    }

    public void setSegmentDescription(String[] descriptions) {
        arrSegmentDescription = descriptions;
        invalidate();
    }

    public void setSegmentColors(int[] colors) {
        arrSegmentColors = colors;
        invalidate();
    }

    public void setShowDescriptionText(boolean showDescriptionText) {
        isShowDescriptionText = showDescriptionText;
        // A relayout is needed because the measured height depends on this flag.
        requestLayout();
        invalidate();
    }

    public void setLitmusOnRatingChanged(LitmusOnRatingChange listener) {
        oLitmusOnRatingChange = listener;
    }

    /** The picked segment's index from 0, or -1 when none is picked. */
    public int getSelectedSegment() {
        return nSelectedSegment;
    }
}
