/*
 * Draws a half-circle gauge over an ImageView: a gray upper arc, a coloured arc from its left end
 * whose length follows the current value between a negative and a positive bound, and the rounded
 * value as text. onMeasure derives the arc's square and the stroke width from the view size, and
 * onDraw uses them with the paints built once in init. setValue redraws at once, while the bound,
 * colour, font and stroke setters change state read on the next draw.
 */
package com.talrodex.litmus.core.components;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.talrodex.litmus.core.R;
import com.talrodex.litmus.core.utils.LitmusUtilities;

public class LitmusNPSScoreImageView extends ImageView {
    Paint mProgressPaint;
    Paint mArcPaint;
    Paint mTextPaint;
    Paint mGrayPaint;

    /**
     * Canvas angles start at three o'clock and grow clockwise, so starting at 180 and sweeping 180
     * draws the upper half from left to right.
     */
    protected final int mAngleOffset = 180;
    protected final int mMaxAngle = 180;

    int progressNve100to0;
    int progress0toPve50;
    int progress50Plus;

    private float fMaxPositiveValue = 100f;
    private float fMaxNegativeValue = -100f;

    private float fCurrentValue = 0;

    private RectF mArcRect = new RectF();
    float mArcWidth = 5;
    float mProgressWidth = 5;
    private boolean mStrokeWidthSet = false;

    public LitmusNPSScoreImageView(Context context) {
        super(context);
        init(context);
    }

    public LitmusNPSScoreImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LitmusNPSScoreImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        Resources resources = getResources();

        int progressBg = resources.getColor(R.color.color_nps_progress_gray_bg);
        progressNve100to0 = resources.getColor(R.color.color_nps_progress_nve_100_to_0);
        progress0toPve50 = resources.getColor(R.color.color_nps_progress_0_to_pve_50);
        progress50Plus = resources.getColor(R.color.color_nps_progress_50_plus);
        int text_color = resources.getColor(R.color.color_black);
        int gray_color = resources.getColor(R.color.color_gray_offers_filter_text);

        mArcPaint = new Paint();
        mArcPaint.setColor(progressBg);
        mArcPaint.setAntiAlias(true);
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeWidth(mArcWidth);

        mProgressPaint = new Paint();
        mProgressPaint.setAntiAlias(true);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(mProgressWidth);

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(text_color);
        mTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
        setTextSize(15);

        mGrayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mGrayPaint.setColor(gray_color);
        mGrayPaint.setTypeface(Typeface.DEFAULT);
        mGrayPaint.setTextSize(LitmusUtilities.dpToPx(12, getContext()));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int height = getDefaultSize(getSuggestedMinimumHeight(),
                heightMeasureSpec);

        int width = getDefaultSize(getSuggestedMinimumWidth(),
                widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int contentHeight = height - getPaddingTop() - getPaddingBottom();
        int halfWidth = width / 2;

        final int min = Math.min(halfWidth, contentHeight);

        // min is an int, so boxHeight is a whole-number fifth of it. Example: 400 x 200 with no
        // padding gives min 200, stroke 40, radius 160 and an arc box from (40, 20) to (360, 340).
        final float boxHeight = min / 5;
        float arcRadius = min - boxHeight;
        float xOffset = getPaddingLeft() + halfWidth - arcRadius;
        // Subtracting half the radius, not the full radius, centres the drawn upper half
        // vertically: in the example its middle is at 20 + 80 = 100.
        float yOffset = getPaddingTop() + contentHeight / 2 - arcRadius / 2.0f;
        float arcDiameter = arcRadius * 2.0f;
        mArcRect.set(xOffset, yOffset, xOffset + arcDiameter, yOffset + arcDiameter);

        // Every measure pass overwrites the initial 5 unless a width was set through setStrokeWidth.
        if (!mStrokeWidthSet) {
            mArcPaint.setStrokeWidth(boxHeight);
            mProgressPaint.setStrokeWidth(boxHeight);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        fnDrawArc(canvas, mArcRect, mAngleOffset,mMaxAngle,false,mArcPaint);

        // True when the value lies within the two bounds, inclusive. Outside them, only the gray
        // arc and the text are drawn.
        boolean isValuePositive = fCurrentValue >= fMaxNegativeValue && fCurrentValue <= fMaxPositiveValue;
        if(isValuePositive){

            // With the default bounds, a value of 20 gives (20 + 100) * 180 / 200 = 108 degrees,
            // -100 gives 0 and 100 gives the full 180.
            float sweepAngle = (fCurrentValue - fMaxNegativeValue) * 180 / (fMaxPositiveValue - fMaxNegativeValue);

            // The colour bands use fixed limits of -100, 0 and 50, not the configured bounds. A
            // value of exactly -100 falls to the last colour, though its sweep is zero.
            if(fCurrentValue > -100 && fCurrentValue <= 0) mProgressPaint.setColor(progressNve100to0);
            else if(fCurrentValue > 0 && fCurrentValue <= 50) mProgressPaint.setColor(progress0toPve50);
            else mProgressPaint.setColor(progress50Plus);

            fnDrawArc(canvas, mArcRect, 180,sweepAngle,false,mProgressPaint);
        }

        // The text is centred on the whole view width, and its baseline sits on the arc box's
        // centre line, the flat edge of the half-circle.
        final String textToDraw = Math.round(fCurrentValue)+"";
        Rect bounds = LitmusUtilities.fnGetTextWidthFromPaint(textToDraw,mTextPaint);
        float xPos = getWidth()/2- bounds.width()/2;
        float yPos = mArcRect.centerY();
        canvas.drawText(textToDraw,xPos,yPos,mTextPaint);
    }

    private void fnDrawArc(Canvas canvas, RectF rectF, float startAngle, float sweepAngle, boolean useCenter,Paint paint){
        canvas.drawArc(rectF,startAngle,sweepAngle,useCenter,paint);
    }

    /**
     * Takes effect on the next draw; no redraw is requested here.
     */
    public void setMaxNegativeValue(float value){
        fMaxNegativeValue = value;
    }

    public void setMaxPositiveValue(float value){
        fMaxPositiveValue = value;
    }

    public void setValue(float value) {
        fCurrentValue = value;
        invalidate();
    }

    /**
     * Converts from dp; setTextSizeInPx sets pixels directly.
     */
    public void setTextSize(int nTextSizeInDP){
        mTextPaint.setTextSize(LitmusUtilities.dpToPx(nTextSizeInDP,getContext()));
    }

    public void setBoldText(){
        mTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
    }

    public void setCustomFont(Typeface oCustomFont){
        mTextPaint.setTypeface(oCustomFont);
    }

    public void setTextColor(int nColor){
        mTextPaint.setColor(nColor);
    }

    public void setDefaultBarColor(int color){
        mArcPaint.setColor(color);
    }

    public void setTextSizeInPx(int nTextSizeInPx){
        mTextPaint.setTextSize(nTextSizeInPx);
    }

    /**
     * Sets the flag that stops onMeasure from replacing this width with a fifth of the arc size.
     */
    public void setStrokeWidth(int strokeWidth){
        mStrokeWidthSet = true;
        mArcPaint.setStrokeWidth(strokeWidth);
        mProgressPaint.setStrokeWidth(strokeWidth);
    }


}
