/*
 * A rating arc view layered on SeekArc. Touch moves decide the direction: clockwise means positive
 * and is shown in turquoise, anti-clockwise means negative and is shown in red. The direction is
 * only re-decided while progress sits within two units of either end of the range. A move that
 * would jump past the far end is swallowed. Thumb drawables are swapped as progress leaves the end
 * zones. xLastPosition and yLastPosition carry the previous touch point from one move to the next,
 * and -1 means none. onDraw paints the background and the progress as gapped sections whose number
 * comes from POSITIVE_MESSAGES.length, and mirrors the canvas horizontally when anti-clockwise.
 */
package com.talrodex.litmus.core.components;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import com.talrodex.litmus.core.R;
import com.talrodex.litmus.core.component.seekarclib.SeekArc;

/**
 * Class that implements a custom rating seekArc for the Litmus app
 */
public class LitmusCustomCircularSeekArc extends SeekArc {
    /**
     * Subtracted from the max to give nMax, the highest progress the end checks allow a move to
     * reach. With a max of 100, nMax is 98.
     */
    public static final int ZERO_ZONE_WIDTH_ON_BOTH_SIDES = 2;
    /**
     * While false, ACTION_MOVE runs the custom direction and end-zone handling. If true, moves
     * fall through to the plain SeekArc handling at the end of onTouchEvent.
     */
    public static final boolean DISALLOW_ONLY_CLICK = false;

    /**
     * Indexed by section number in onDraw when the arc is clockwise. Section 0 is nearest the
     * start.
     */
    public static final int RATING_POSITIVE_COLORS[] = new int[]{
            R.color.color_rating_positive_1,
            R.color.color_rating_positive_2,
            R.color.color_rating_positive_3,
            R.color.color_rating_positive_4,
            R.color.color_rating_positive_5,
    };

    /**
     * Used in place of the positive colours when the arc is anti-clockwise, indexed the same way.
     */
    public static final int RATING_NEGATIVE_COLORS[] = new int[]{
            R.color.color_rating_negative_1,
            R.color.color_rating_negative_2,
            R.color.color_rating_negative_3,
            R.color.color_rating_negative_4,
            R.color.color_rating_negative_5,
    };


    /**
     * Eleven entries, one per score from 0 to 10. The first seven share one resource, the next two
     * a second and the last two a third.
     */
    public static final int RATING_NPS_COLORS[] = new int[]{
            R.color.color_rating_nps_0_6,
            R.color.color_rating_nps_0_6,
            R.color.color_rating_nps_0_6,
            R.color.color_rating_nps_0_6,
            R.color.color_rating_nps_0_6,
            R.color.color_rating_nps_0_6,
            R.color.color_rating_nps_0_6,
            R.color.color_rating_nps_7_8,
            R.color.color_rating_nps_7_8,
            R.color.color_rating_nps_9_10,
            R.color.color_rating_nps_9_10,
    };

    /**
     * Five entries, one per section, in the same order as the other rating colour arrays.
     */
    public static final int RATING_ONLY_POSITIVE_LITMUS_COLORS[] = new int[]{
            R.color.color_rating_five_pill_1,
            R.color.color_rating_five_pill_2,
            R.color.color_rating_five_pill_3,
            R.color.color_rating_five_pill_4,
            R.color.color_rating_five_pill_5,
    };

    /**
     * Its length, five, sets the number of arc sections in onDraw, so changing it changes how the
     * arc is split.
     */
    public static final String POSITIVE_MESSAGES[] = new String[]{
            "It's okay.",
            "Nice.",
            "Great.",
            "Awesome.",
            "Brilliant.",
    };

    /**
     * Paired by index with POSITIVE_MESSAGES.
     */
    public static final String POSITIVE_MESSAGES_SUBTEXT[] = new String[]{
            "No complaints.",
            "Worth it.",
            "I'm impressed!",
            "Love it!",
            "Outstanding!",
    };

    /**
     * Five entries, the anti-clockwise counterpart of POSITIVE_MESSAGES.
     */
    public static final String NEGATIVE_MESSAGES[] = new String[]{
            "Meh. Blah.",
            "Poor.",
            "Hate it.",
            "Argh!",
            "Terrible!",
    };

    /**
     * Paired by index with NEGATIVE_MESSAGES.
     */
    public static final String NEGATIVE_MESSAGES_SUBTEXT[] = new String[]{
            "Whatever.",
            "Needs improvement.",
            "Regret coming.",
            "Pathetic!",
            "Total disaster.",
    };

    /**
     * -1 marks that no earlier point is known. The first move in an end zone only records the
     * point and returns.
     */
    float xLastPosition = -1;
    float yLastPosition = -1;
    boolean isFirstMove = true;
    boolean isFirstTouch = true;
    /**
     * Makes the coloured thumb be set once per entry into the middle range. It is cleared on
     * ACTION_DOWN and whenever progress falls back into an end zone.
     */
    boolean isDrawableChanged = false;
    int nPreviousProgress = 0;

    public LitmusCustomCircularSeekArc(Context context) {
        super(context);
    }

    public LitmusCustomCircularSeekArc(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LitmusCustomCircularSeekArc(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Down only resets state. Moves pass through the end check, the direction choice, the SeekArc
     * update and the thumb swap. Up and cancel clear the stored point.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Prevent ScrollView to scroll
        getParent().requestDisallowInterceptTouchEvent(true);

        switch (event.getAction())
        {
            case MotionEvent.ACTION_MOVE:
                if(!DISALLOW_ONLY_CLICK)
                {
                    // Returning true without calling super leaves progress where it was, so a move
                    // that would wrap past the far end has no effect.
                    boolean bEndReached = fnCheckIfEndReachedNew(event);
                    if(bEndReached)
                        return true;

                    // The empty branch covers progress from 2 to max-2, where the direction stays
                    // locked. With a max of 100, only progress 0, 1, 99 and 100 reach the else
                    // branch.
                    if(fnGetProgress() >= 2 && fnGetProgress() <= fnGetMax()-2)
                    {

                    }
                    else
                    {
                        if(xLastPosition == -1)
                        {
                            xLastPosition = event.getX();
                            yLastPosition = event.getY();
                            return true;
                        }

                        // The direction comes from the quadrant of the touch relative to the view
                        // centre and the change since the last point. For example, if the touch is
                        // in the upper right and x drops from 300 to 290, the result is
                        // anti-clockwise.
                        boolean bClockwise = true;
                        if(event.getX() > (getLeft() + getWidth()/2))
                        {
                            if(event.getY() > (getTop() + getHeight()/2))
                            {
                                if ((event.getX() >= xLastPosition) && (event.getY() < yLastPosition)) // Anti-clockwise
                                {
                                    bClockwise = false;
                                }
                                else //Clockwise
                                {
                                    bClockwise = true;
                                }
                            }
                            else
                            {
                                if ((event.getX() < xLastPosition)) // Anti-clockwise
                                {
                                    bClockwise = false;
                                }
                                else //Clockwise
                                {
                                    bClockwise = true;
                                }
                            }
                        }
                        else
                        {
                            if(event.getY() > (getTop() + getHeight()/2))
                            {
                                if ((event.getX() < xLastPosition) && (event.getY() < yLastPosition)) // Clockwise
                                {
                                    bClockwise = true;
                                }
                                else // Anti-clockwise
                                {
                                    bClockwise = false;
                                }
                            }
                            else
                            {
                                if ((event.getX() < xLastPosition)) // Anti-clockwise
                                {
                                    bClockwise = false;
                                }
                                else //Clockwise
                                {
                                    bClockwise = true;
                                }
                            }
                        }

                        // The direction is recoloured and set before super runs, so SeekArc
                        // computes the new progress for that direction.
                        fnSetProgressColor(getResources().getColor(bClockwise ? R.color.color_turquoise_rating_positive : R.color.color_red_rating_negative));

                        setClockwise(bClockwise);
                        fnSetThumbDrawable(R.drawable.litmus_custom_seek_arc_default_selector);
                        invalidate();
                    }
                    // SeekArc updates progress from this touch, and the checks below read the
                    // result.
                    boolean isHandled = super.onTouchEvent(event);

                    int nProgressNow = fnGetProgress();
                    nPreviousProgress = nProgressNow;
                    // If the update leaves progress in an end zone, it is snapped back to 0. The
                    // direction is then taken only from horizontal movement, with rightward or no
                    // movement meaning clockwise.
                    if((fnGetProgress() >= 2 && fnGetProgress() <= fnGetMax()-2))
                    {

                    }
                    else
                    {
                        isFirstMove = false;
                        // Clearing this lets the positive or negative thumb be applied again once
                        // progress leaves the zone.
                        isDrawableChanged = false;
                        boolean bClockwise = true;
                        if(event.getX() >= xLastPosition)
                            bClockwise = true;
                        else
                            bClockwise = false;

                        fnSetProgressColor(getResources().getColor(bClockwise ? R.color.color_turquoise_rating_positive : R.color.color_red_rating_negative));
                        setClockwise(bClockwise);
                        setProgress(0);
                        fnSetThumbDrawable(R.drawable.litmus_custom_seek_arc_default_selector);
                        invalidate();
                    }

                    // For integers this is the same range as 2 to max-2, the zone where the
                    // direction-specific thumb is shown.
                    if(nProgressNow > 1 && nProgressNow < (fnGetMax()-1))
                    {
                        if(fnIsClockwise())
                        {
                            if(!isDrawableChanged)
                            {
                                fnSetThumbDrawable(R.drawable.litmus_custom_seek_arc_positive_selector);
                                isDrawableChanged = true;
                            }
                        }
                        else
                        {
                            if(!isDrawableChanged)
                            {
                                fnSetThumbDrawable(R.drawable.litmus_custom_seek_arc_negative_selector);
                                isDrawableChanged = true;
                            }
                        }
                    }
                    // Stored after handling, so the next move compares against this event.
                    xLastPosition = event.getX();
                    yLastPosition = event.getY();
                    return isHandled;
                }
                else
                    break;
            // The down event is not passed to SeekArc. Returning true keeps the rest of the
            // gesture coming to this view.
            case MotionEvent.ACTION_DOWN:
                isFirstMove = true;
                isDrawableChanged = false;
                return true;

            // Passing up to SeekArc before clearing the stored point means the next gesture starts
            // with no earlier point.
            case MotionEvent.ACTION_UP:
                isFirstMove = false;

                boolean isHandled = super.onTouchEvent(event);
                xLastPosition = -1;
                yLastPosition = -1;
                return isHandled;

            case MotionEvent.ACTION_CANCEL:
                isFirstMove = false;

                boolean isCancelHandled = super.onTouchEvent(event);
                xLastPosition = -1;
                yLastPosition = -1;
                return isCancelHandled;
        }

        return super.onTouchEvent(event);
    }

    /**
     * Only applies when progress is above max-4 and an earlier point exists. With a max of 100,
     * that means progress above 96. It then reports the end as reached for touches heading past
     * the end, judged by quadrant, direction and movement. If this test does not report the end,
     * the fast-movement check decides.
     */
    private boolean fnCheckIfEndReached(MotionEvent event)
    {
        boolean bReturnValue = false;
        int nProgressNow = fnGetProgress();
        int nMax = fnGetMax() - ZERO_ZONE_WIDTH_ON_BOTH_SIDES;
        boolean isClockWise = fnIsClockwise();

        float nYCenterPoint = (event.getX() > (getLeft() + getWidth()/2)) ? (getTop() + getHeight()/2) : (getTop() + getHeight()/2);
        // isYPositive is true when the touch is at or below the centre line.
        boolean isYPositive = (event.getY() > nYCenterPoint) ? true : (event.getY() == nYCenterPoint) ? true : false;

        if((nProgressNow > (fnGetMax() - ZERO_ZONE_WIDTH_ON_BOTH_SIDES - 2)) && (xLastPosition != -1))
        {
            if(event.getX() > (getLeft() + getWidth()/2))
            {
                if(event.getY() > (getTop() + getHeight()/2))
                {
                    bReturnValue = (isClockWise) ? true : false;
                }
                else
                {
                    if(isClockWise)
                        bReturnValue = true;
                    else if((event.getX() < xLastPosition) && (event.getY() < yLastPosition) && (nProgressNow > nMax - 2))
                        bReturnValue = true;
                    else
                        bReturnValue = false;
                }
            }
            else
            {
                if(event.getY() > (getTop() + getHeight()/2))
                    bReturnValue = (isClockWise) ? false : true;
                else
                {
                    if(!isClockWise)
                        bReturnValue = true;
                    else if((event.getX() > xLastPosition) && (event.getY() < yLastPosition) && (nProgressNow > nMax - 2))
                        bReturnValue = true;
                    else
                        bReturnValue = false;
                }
            }
        }
        else
        {
            bReturnValue = false;
        }

        if(!bReturnValue)
        {
            bReturnValue = fnIsFastMovementCrossingZeroMark(event, nProgressNow, nMax, isClockWise);
        }

        return bReturnValue;
    }

    /**
     * This catches a quick drag that crosses the top of the arc. With a max of 100, nMax is 98. If
     * progress is 75, the arc is clockwise and the touch lands in the upper right, progress is
     * clamped to 98 and true is returned. For anti-clockwise the upper-left quadrant counts
     * instead.
     */
    private boolean fnIsFastMovementCrossingZeroMark(MotionEvent event, int nProgressNow, int nMax, boolean isClockWise)
    {
        boolean bReturnValue = false;

        if((nProgressNow > 60) && (nProgressNow <= nMax))
        {
            if(isClockWise)
            {
                if(event.getX() >= (getLeft() + getWidth()/2))
                {
                    if(event.getY() < (getTop() + getHeight()/2))
                    {
                        bReturnValue = true;
                        setProgress(nMax);
                        invalidate();
                    }
                }

            }
            else
            {
                if(event.getX() <= (getLeft() + getWidth()/2))
                {
                    if(event.getY() < (getTop() + getHeight()/2))
                    {
                        bReturnValue = true;
                        setProgress(nMax);
                        invalidate();
                    }
                }
            }
        }

        return bReturnValue;
    }

    /**
     * Only active above progress 70. The touch is converted to the progress it would give, and the
     * move is refused if that exceeds nMax or is below 50. For example, with progress 85 and a
     * touch mapping to 10, the method returns true and the thumb cannot wrap to the low end. The
     * thresholds are absolute and not scaled by the max.
     */
    private boolean fnCheckIfEndReachedNew(MotionEvent event)
    {
        boolean bReturnValue = false;

        int nProgressNow = fnGetProgress();
        int nMax = fnGetMax() - ZERO_ZONE_WIDTH_ON_BOTH_SIDES;
        boolean isClockWise = fnIsClockwise();

        if(nProgressNow > 70)
        {
            int nAngle = getTouchDegrees(event.getX(), event.getY());
            int nProgress = getProgressForAngle(nAngle);

            if((nProgress > nMax) || (nProgress < 50))
                bReturnValue = true;
        }

        return bReturnValue;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(!mClockwise) {
            // Mirroring about the arc centre lets anti-clockwise progress use the same angle maths
            // as clockwise.
            canvas.scale(-1,1, mArcRect.centerX(), mArcRect.centerY() );
        }

        // Draw the arcs
        final int arcStart = mStartAngle - 90 + mRotation;
        final int arcSweep = mSweepAngle;
        float savedStart = arcStart;

        // With mMax 100 there are 5 sections of 20 units each. If mMax is 102, integer division
        // still gives 5 sections of 20.
        final int nSectionSize = mMax / POSITIVE_MESSAGES.length;
        final int nSectionCount = mMax / nSectionSize;
        // Starting one degree in leaves a small gap before the first section.
        float currentStart = savedStart + 1;
        float currentSweep = 0;

        // Draw the background sections
        for(int i = 0; i < nSectionCount; i++)
        {
            currentStart += currentSweep;
            currentSweep = (((float)nSectionSize/mMax) * mSweepAngle);
            // The outer ends are trimmed by one degree and the inner sections by two, which leaves
            // visible gaps. With a sweep of 300 and mMax 100, each 60° section is drawn as 58° or
            // 59°.
            float currentNewSweep = currentSweep - ((i == 0 || i == nSectionCount - 1) ? 1 : 2);
            canvas.drawArc(mArcRect, currentStart, currentNewSweep, false, mArcPaint);
            if(i == 0)
            {
                currentStart+=2;
            }
            else if(i == nSectionCount-1)
                currentSweep+=1;
        }

        // Draw progress
        int nProgressColors[];

        if(fnIsClockwise())
            nProgressColors = RATING_POSITIVE_COLORS;
        else
            nProgressColors = RATING_NEGATIVE_COLORS;

        int nSectionSize2 = mMax / POSITIVE_MESSAGES.length;
        // This is a ceiling division. With mMax 100 and progress 45, it gives (45 + 19) / 20 = 3
        // sections of 20, 20 and 5 units. The last section sweeps 5/100 of the arc.
        int nSectionCount2 = (mProgress + nSectionSize2 - 1) / nSectionSize2;
        currentStart = savedStart + 1;
        currentSweep = 0;

        if(mProgress != 0)
        {
            for(int i = 0; i < nSectionCount2; i++)
            {
                int nColor = getResources().getColor(nProgressColors[0]);

                // When mMax is not a multiple of the colour count, progress near mMax can give
                // more sections than colours, so the index is checked.
                if(nProgressColors.length > i)
                    nColor = getResources().getColor(nProgressColors[i]);

                mProgressPaint.setColor(nColor);

                currentStart += currentSweep;
                currentSweep = (((float)((i == (nSectionCount2-1)) ? (mProgress - ((nSectionCount2-1)*nSectionSize2)) : nSectionSize2)/mMax) * mSweepAngle);
                // Gaps are trimmed the same way as in the background, so the progress segments
                // line up with the background sections.
                float currentNewSweep = currentSweep - ((i != (nSectionCount2-1) && i == 0) ? 1 : 2);
                canvas.drawArc(mArcRect, currentStart, currentNewSweep, false, mProgressPaint);
                if(i==0)
                    currentSweep += 2;
            }
        }

        // draw the thumb nail
        final float progressSweep = mClockwise ? mProgressSweep : mProgressSweep;

        int nCorrectionValueX = (int) (0.25 * mThumb.getIntrinsicWidth() * Math.cos(Math.toRadians(mProgressSweep)));
        int nCorrectionValueY = (int) (0.25 * mThumb.getIntrinsicHeight() * Math.sin(Math.toRadians(mProgressSweep)));

        if(!(mProgress >= 2 && mProgress <= fnGetMax()-2))
        {
            nCorrectionValueX = 0;
            nCorrectionValueY = 0;
        }

        canvas.translate(mTranslateX - mThumbXPos + nCorrectionValueX, mTranslateY - mThumbYPos + nCorrectionValueY);
        // The canvas is mirrored when anti-clockwise, so the extra 180° keeps the thumb facing the
        // correct way.
        canvas.rotate(fnIsClockwise() ? progressSweep : 180 + progressSweep);
        mThumb.draw(canvas);
    }
}
