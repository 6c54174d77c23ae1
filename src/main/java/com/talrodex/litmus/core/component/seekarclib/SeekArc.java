/*
 * Draws a circular seek bar and turns touches into progress. onMeasure sizes the arc rectangle and
 * finds the centre. onTouchEvent maps each touch to an angle with getTouchDegrees and then to
 * progress with getProgressForAngle. updateProgress clamps that value, notifies the listener,
 * recomputes the sweep and the thumb offset, and asks for a redraw that onDraw paints from those
 * shared fields. setProgress takes the same path with fromUser false.
 */
package com.talrodex.litmus.core.component.seekarclib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.talrodex.litmus.core.R;
import com.talrodex.litmus.core.utils.LitmusUtilities;

/**
 * Circular seek bar: a background arc, a progress sweep and a thumb that follows the touch angle.
 * Angles are measured from 12 o'clock. Anti-clockwise is drawn as a mirror image of the clockwise
 * arc, so the fields below always hold clockwise values.
 */
public class SeekArc extends View {

    /** Returned by getProgressForAngle for a touch outside the arc's sweep. */
    protected static final int INVALID_PROGRESS_VALUE = -1;

    /**
     * Defaults: progress 0..100 spread over a full 360-degree sweep, with no start offset and no
     * rotation; no shown method changes mMax, the angles or the rotation.
     */
    protected int mMax = 100;
    protected int mProgress = 0;
    protected int mStartAngle = 0;
    protected int mSweepAngle = 360;
    protected int mRotation = 0;
    protected boolean mClockwise = true;

    protected float mProgressSweep = 0;
    protected RectF mArcRect = new RectF();
    protected Paint mArcPaint;
    protected Paint mProgressPaint;
    protected Drawable mThumb;

    /** Centre of the arc, and the thumb offset from it; the thumb is drawn at centre minus offset. */
    protected int mTranslateX;
    protected int mTranslateY;
    protected int mThumbXPos;
    protected int mThumbYPos;

    private int nArcRadius = 0;
    private OnSeekArcChangeListener mOnSeekArcChangeListener;

    public interface OnSeekArcChangeListener {
        void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser);

        void onStartTrackingTouch(SeekArc seekArc);

        void onStopTrackingTouch(SeekArc seekArc);
    }

    public SeekArc(Context context) {
        super(context);
        init(context);
    }

    public SeekArc(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SeekArc(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        int nArcWidth = LitmusUtilities.dpToPx(12, context);

        mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mArcPaint.setColor(ContextCompat.getColor(context, R.color.color_black_seekbar_unselected));
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeWidth(nArcWidth);

        mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mProgressPaint.setColor(ContextCompat.getColor(context, R.color.color_turquoise_rating_positive));
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(nArcWidth);

        // The thumb must exist before the first measure, since onMeasure reads its size and onDraw
        // draws it.
        fnSetThumbDrawable(R.drawable.litmus_custom_seek_arc_default_selector);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int nHeight = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        final int nWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        final int nMin = Math.min(nWidth, nHeight);

        // The arc is inset by the thumb's larger side so the thumb stays inside the view.
        int nThumbSize = mThumb == null ? 0 : Math.max(mThumb.getIntrinsicWidth(), mThumb.getIntrinsicHeight());
        // Example: a 400 x 300 view with no padding and a 40 px thumb. The smaller side, 300,
        // minus 40 gives a diameter of 260 and a radius of 130; the centre is (200, 150) and the
        // arc rectangle runs from (70, 20) to (330, 280). Only the left padding is subtracted.
        int nArcDiameter = Math.max(0, nMin - getPaddingLeft() - nThumbSize);
        nArcRadius = nArcDiameter / 2;

        mTranslateX = nWidth / 2;
        mTranslateY = nHeight / 2;
        float fLeft = mTranslateX - nArcRadius;
        float fTop = mTranslateY - nArcRadius;
        mArcRect.set(fLeft, fTop, fLeft + nArcDiameter, fTop + nArcDiameter);

        updateThumbPosition();
        setMeasuredDimension(nWidth, nHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!mClockwise) {
            // Mirroring about the arc centre turns the clockwise drawing into an anti-clockwise
            // one, and the thumb translation that follows is mirrored with it.
            canvas.scale(-1, 1, mArcRect.centerX(), mArcRect.centerY());
        }
        // Canvas.drawArc counts 0 degrees at 3 o'clock, so subtracting 90 moves the start to 12
        // o'clock.
        final int nArcStart = mStartAngle - 90 + mRotation;
        canvas.drawArc(mArcRect, nArcStart, mSweepAngle, false, mArcPaint);
        canvas.drawArc(mArcRect, nArcStart, mProgressSweep, false, mProgressPaint);

        // With progress 0 the offset is (0, radius), so the thumb lands one radius above the
        // centre, at 12 o'clock.
        canvas.translate(mTranslateX - mThumbXPos, mTranslateY - mThumbYPos);
        mThumb.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every event keeps the whole gesture coming to this view; actions
        // other than down, move, up and cancel are consumed without effect.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mOnSeekArcChangeListener != null)
                    mOnSeekArcChangeListener.onStartTrackingTouch(this);
                updateOnTouch(event);
                break;
            case MotionEvent.ACTION_MOVE:
                updateOnTouch(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mOnSeekArcChangeListener != null)
                    mOnSeekArcChangeListener.onStopTrackingTouch(this);
                setPressed(false);
                break;
        }
        return true;
    }

    /** The thumb is a selector, so it follows the pressed state. */
    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (mThumb != null && mThumb.isStateful())
            mThumb.setState(getDrawableState());
        invalidate();
    }

    private void updateOnTouch(MotionEvent event) {
        setPressed(true);
        // A touch outside the sweep maps to INVALID_PROGRESS_VALUE, which updateProgress ignores,
        // so the last progress stays.
        int nProgress = getProgressForAngle(getTouchDegrees(event.getX(), event.getY()));
        updateProgress(nProgress, true);
    }

    /**
     * Angle of the touch point in degrees along the arc, from its start in the current direction.
     */
    protected int getTouchDegrees(float xPos, float yPos) {
        float x = xPos - mTranslateX;
        float y = yPos - mTranslateY;
        // The anti-clockwise arc is a mirror image, so the touch is mirrored too.
        if (!mClockwise)
            x = -x;
        // atan2 gives 0 at 3 o'clock and grows clockwise because screen y points down, and adding
        // 90 degrees moves that 0 to 12 o'clock. With no rotation, a touch to the right of the
        // centre gives 90, below it 180, to the left 270 and above it 0.
        double dAngle = Math.toDegrees(Math.atan2(y, x) + (Math.PI / 2) - Math.toRadians(mRotation));
        while (dAngle < 0)
            dAngle += 360;
        // The angle is first brought into 0 up to 360; subtracting the start angle afterwards can
        // make it negative, which getProgressForAngle rejects.
        dAngle = dAngle % 360;
        return (int) Math.round(dAngle - mStartAngle);
    }

    protected int getProgressForAngle(int nAngle) {
        // Example with max 100 and sweep 360: an angle of 90 gives round(100 / 360 * 90) = 25, and
        // the min caps any rounding past max.
        if (nAngle < 0 || nAngle > mSweepAngle)
            return INVALID_PROGRESS_VALUE;
        int nProgress = Math.round((float) mMax / mSweepAngle * nAngle);
        return Math.min(nProgress, mMax);
    }

    private void updateThumbPosition() {
        int nThumbAngle = (int) (mStartAngle + mProgressSweep + mRotation + 90);
        // The angle is 90 plus the sweep, and cos and sin of it give the thumb offset. A sweep of
        // 90 gives an angle of 180 and an offset of (-radius, 0), so onDraw places the thumb one
        // radius to the right, at 3 o'clock. The int cast truncates toward zero.
        mThumbXPos = (int) (nArcRadius * Math.cos(Math.toRadians(nThumbAngle)));
        mThumbYPos = (int) (nArcRadius * Math.sin(Math.toRadians(nThumbAngle)));
    }

    private void updateProgress(int nProgress, boolean fromUser) {
        // setProgress(-1) is ignored like an invalid touch, while other values below 0 clamp to 0
        // and values above mMax clamp to mMax.
        if (nProgress == INVALID_PROGRESS_VALUE)
            return;
        nProgress = Math.max(0, Math.min(nProgress, mMax));
        mProgress = nProgress;
        // The listener is called on every accepted update, even when the value is unchanged, and
        // before the sweep and thumb are recomputed. Example: progress 25 of 100 then gives a
        // 90-degree sweep.
        if (mOnSeekArcChangeListener != null)
            mOnSeekArcChangeListener.onProgressChanged(this, nProgress, fromUser);

        mProgressSweep = (float) nProgress / mMax * mSweepAngle;
        updateThumbPosition();
        invalidate();
    }

    public void setOnSeekArcChangeListener(OnSeekArcChangeListener listener) {
        mOnSeekArcChangeListener = listener;
    }

    public void setProgress(int nProgress) {
        updateProgress(nProgress, false);
    }

    public int fnGetProgress() {
        return mProgress;
    }

    public int fnGetMax() {
        return mMax;
    }

    public void setClockwise(boolean isClockwise) {
        // onDraw and getTouchDegrees read this at their next call; this setter does not ask for a
        // redraw.
        mClockwise = isClockwise;
    }

    public boolean fnIsClockwise() {
        return mClockwise;
    }

    public void fnSetProgressColor(int nColor) {
        mProgressPaint.setColor(nColor);
        invalidate();
    }

    /** The thumb's bounds are centred on the origin, so it is drawn centred on its position. */
    public void fnSetThumbDrawable(int nDrawableId) {
        // Replacing the thumb redraws but does not re-measure, so the arc inset taken from the
        // thumb size changes only at the next layout.
        mThumb = ContextCompat.getDrawable(getContext(), nDrawableId);
        int nHalfWidth = mThumb.getIntrinsicWidth() / 2;
        int nHalfHeight = mThumb.getIntrinsicHeight() / 2;
        mThumb.setBounds(-nHalfWidth, -nHalfHeight, nHalfWidth, nHalfHeight);
        if (mThumb.isStateful())
            mThumb.setState(getDrawableState());
        invalidate();
    }
}
