/*
 * Draws the rating wheel in onDraw from fields that the setters fill, and each setter asks for a
 * redraw. onSizeChanged fits a square ring inside the padding and sets both stroke widths. onDraw
 * paints the background ring and the coloured sweep from fnDrawProgress, then centres the text
 * from fnGetText. The scale top comes from fnGetScaleMax and the colour from fnGetValueColor, both
 * keyed on the rater type, so the value, the rater type and the palette must agree.
 */
package com.talrodex.litmus.core.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.talrodex.litmus.core.R;
import com.talrodex.litmus.core.businessobjects.LitmusQuestionPropertyBO;
import com.talrodex.litmus.core.utils.LitmusUtilities;

import java.util.HashMap;

/**
 * A rating wheel: a ring whose coloured sweep shows the value on the rater type's scale, with the
 * value written in the middle. Rater types: 0/1 -5..5 (positive sweeps clockwise and negative
 * anti-clockwise from 12 o'clock, as on the rating seek arc), 3 and 10 NPS 0..10, 4 1..5, 5 1..3.
 * Display types: 1 one rating (whole number), 2 an average (one decimal), 3 no rating.
 */
public class LitmusRatingWheelImageView extends ImageView {

    public static final int DISPLAY_TYPE_SINGLE = 1;
    public static final int DISPLAY_TYPE_AVERAGE = 2;
    public static final int DISPLAY_TYPE_NO_RATING = 3;

    /** Degrees left between segments when the wheel is not continuous. */
    private static final int SEGMENT_GAP = 2;

    private Paint mArcPaint;
    private Paint mProgressPaint;
    private Paint mTextPaint;
    private RectF mArcRect = new RectF();

    /**
     * The value is in the scale's units and is not clamped when set; drawing clamps the sweep, and
     * the palettes clamp the colour index.
     */
    private float fValue = 0;
    private int nRaterType = 1;
    private int nDisplayType = DISPLAY_TYPE_SINGLE;
    /**
     * isTextOnly hides both rings. Once setTextColor has made isTextColorSet true, onDraw stops
     * choosing the text colour, and no shown method clears that flag.
     */
    private boolean isTextOnly = false;
    private boolean isWheelContinuous = false;
    private boolean isTextColorSet = false;
    private HashMap<String, LitmusQuestionPropertyBO> oValuePropertyHashMap;

    public LitmusRatingWheelImageView(Context context) {
        super(context);
        init();
    }

    public LitmusRatingWheelImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LitmusRatingWheelImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mArcPaint.setColor(getResources().getColor(R.color.color_rating_bg));
        mArcPaint.setStyle(Paint.Style.STROKE);

        mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mProgressPaint.setStyle(Paint.Style.STROKE);

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTypeface(Typeface.DEFAULT);
        setTextSize(15);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int nWidth = w - getPaddingLeft() - getPaddingRight();
        int nHeight = h - getPaddingTop() - getPaddingBottom();
        float fDiameter = Math.min(nWidth, nHeight);
        // The ring is a tenth of the diameter thick and drawn inside the view.
        float fStroke = Math.max(1, fDiameter / 10);
        mArcPaint.setStrokeWidth(fStroke);
        mProgressPaint.setStrokeWidth(fStroke);
        // The stroke is centred on its path, so insetting by half of it keeps the ring inside the
        // square. Example: 200 x 160 with no padding gives a diameter of 160, a stroke of 16, left
        // 20 + 8 = 28 and top 0 + 8 = 8, so the rectangle runs from (28, 8) to (172, 152).
        float fLeft = getPaddingLeft() + (nWidth - fDiameter) / 2 + fStroke / 2;
        float fTop = getPaddingTop() + (nHeight - fDiameter) / 2 + fStroke / 2;
        mArcRect.set(fLeft, fTop, fLeft + fDiameter - fStroke, fTop + fDiameter - fStroke);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int nColor = fnGetValueColor();
        if (!isTextOnly && nDisplayType != DISPLAY_TYPE_NO_RATING) {
            canvas.drawArc(mArcRect, 0, 360, false, mArcPaint);
            mProgressPaint.setColor(nColor);
            fnDrawProgress(canvas);
        }

        // No-rating text takes the gray feed text colour and other text takes the value colour,
        // unless setTextColor was used.
        if (!isTextColorSet)
            mTextPaint.setColor(nDisplayType == DISPLAY_TYPE_NO_RATING ? getResources().getColor(R.color.color_gray_feed_text) : nColor);
        String strText = fnGetText();
        Rect bounds = LitmusUtilities.fnGetTextWidthFromPaint(strText, mTextPaint);
        // Subtracting the centre of the bounds Rect that LitmusUtilities returns for the text from
        // the view centre centres the glyphs both ways, not just the baseline.
        float xPos = getWidth() / 2f - bounds.exactCenterX();
        float yPos = getHeight() / 2f - bounds.exactCenterY();
        canvas.drawText(strText, xPos, yPos, mTextPaint);
    }

    /**
     * The sweep is the value's share of the scale's top. Signed scales sweep anti-clockwise for
     * negative values. A segmented wheel leaves a small gap after every whole step.
     */
    private void fnDrawProgress(Canvas canvas) {
        float fMax = fnGetScaleMax();
        // Steps are the absolute value capped at the scale top, and 0 draws nothing. On unsigned
        // scales a negative value still sweeps clockwise by its absolute size.
        float fSteps = Math.min(Math.abs(fValue), fMax);
        if (fSteps <= 0)
            return;
        float fDirection = (fnIsSignedScale() && fValue < 0) ? -1 : 1;
        // Each whole step is 360 / scale top degrees: 72 on a 5-point scale, 36 for NPS, 120 on
        // the 3-point scale.
        float fStepSweep = 360f / fMax;

        if (isWheelContinuous) {
            // Example: rater type 1 with value -2.5 gives 2.5 steps of 72 degrees, an arc of -180
            // from 12 o'clock, which is half the ring anti-clockwise.
            canvas.drawArc(mArcRect, -90, fDirection * fSteps * fStepSweep, false, mProgressPaint);
            return;
        }
        float fStart = -90;
        for (float fDone = 0; fDone < fSteps; fDone += 1) {
            // Segmented, the same value draws -70 at -91, -70 at -163, then the half step 0.5 * 72
            // - 2 = 34 degrees at -235. Each piece is shifted by half a gap and shortened by a
            // whole gap, and a part step smaller than the gap, such as 0.05 of 36 degrees, is
            // skipped.
            float fSweep = Math.min(1, fSteps - fDone) * fStepSweep - SEGMENT_GAP;
            if (fSweep > 0)
                canvas.drawArc(mArcRect, fStart + fDirection * SEGMENT_GAP / 2f, fDirection * fSweep, false, mProgressPaint);
            fStart += fDirection * fStepSweep;
        }
    }

    private String fnGetText() {
        if (nDisplayType == DISPLAY_TYPE_NO_RATING)
            return getResources().getString(R.string.rating_wheel_no_rating);
        // Locale.US keeps the dot as the decimal separator, so 3.46 shows as 3.5.
        if (nDisplayType == DISPLAY_TYPE_AVERAGE)
            return String.format(java.util.Locale.US, "%.1f", fValue);
        // Math.round rounds halves upward: 2.5 shows as 3 and -2.5 as -2.
        return String.valueOf(Math.round(fValue));
    }

    private boolean fnIsSignedScale() {
        return nRaterType == 0 || nRaterType == 1;
    }

    private float fnGetScaleMax() {
        // Rater types 0, 1 and 4, and any unlisted type, fall to the 5-point default.
        switch (nRaterType) {
            case 3:
            case 10:
                return 10;
            case 5:
                return 3;
            default:
                return 5;
        }
    }

    /**
     * The brand's own colour for the rounded value wins. Otherwise the colour comes from the
     * rating palettes that the seek arc uses.
     */
    private int fnGetValueColor() {
        int nRounded = Math.round(fValue);
        // Keys are the rounded value as text, such as "4" or "-2". An active colour that
        // Color.parseColor cannot read throws IllegalArgumentException, and the code then falls
        // through to the palette.
        if (oValuePropertyHashMap != null && oValuePropertyHashMap.containsKey("" + nRounded)) {
            LitmusQuestionPropertyBO oPropertyBO = oValuePropertyHashMap.get("" + nRounded);
            try {
                if (oPropertyBO != null && oPropertyBO.getActiveColor() != null)
                    return Color.parseColor(oPropertyBO.getActiveColor());
            } catch (IllegalArgumentException ignored) {
            }
        }

        int nColorId;
        switch (nRaterType) {
            case 3:
            case 10:
                // The NPS palette is indexed 0 to 10, so it needs eleven entries; values outside
                // that range clamp to the nearest end.
                nColorId = LitmusCustomCircularSeekArc.RATING_NPS_COLORS[fnClamp(nRounded, 0, 10)];
                break;
            case 4:
                nColorId = LitmusCustomCircularSeekArc.RATING_ONLY_POSITIVE_LITMUS_COLORS[fnClamp(nRounded, 1, 5) - 1];
                break;
            case 5:
                // 1, 2 and 3 take the first, middle and last colour of the five.
                nColorId = LitmusCustomCircularSeekArc.RATING_ONLY_POSITIVE_LITMUS_COLORS[(fnClamp(nRounded, 1, 3) - 1) * 2];
                break;
            default:
                // For types 0, 1 and unlisted ones, 0 takes the gray feed text colour, and
                // positive and negative values index their palettes by magnitude, so -7 clamps to
                // 5 and takes index 4.
                if (nRounded == 0)
                    nColorId = R.color.color_gray_feed_text;
                else if (nRounded > 0)
                    nColorId = LitmusCustomCircularSeekArc.RATING_POSITIVE_COLORS[fnClamp(nRounded, 1, 5) - 1];
                else
                    nColorId = LitmusCustomCircularSeekArc.RATING_NEGATIVE_COLORS[fnClamp(-nRounded, 1, 5) - 1];
                break;
        }
        return getResources().getColor(nColorId);
    }

    private static int fnClamp(int nValue, int nMin, int nMax) {
        return Math.max(nMin, Math.min(nMax, nValue));
    }

    public void setValue(float value) {
        fValue = value;
        invalidate();
    }

    public void setRaterType(int raterType) {
        nRaterType = raterType;
        invalidate();
    }

    public void setDisplayType(int displayType) {
        nDisplayType = displayType;
        invalidate();
    }

    public void setTextOnly(boolean textOnly) {
        isTextOnly = textOnly;
        invalidate();
    }

    public void setWheelContinuous(boolean wheelContinuous) {
        isWheelContinuous = wheelContinuous;
        invalidate();
    }

    public void setCustomValuePropertyHashMap(HashMap<String, LitmusQuestionPropertyBO> valuePropertyHashMap) {
        oValuePropertyHashMap = valuePropertyHashMap;
        invalidate();
    }

    public void setTextSize(int nTextSizeInDP) {
        // The size is given in dp and converted to pixels; setTextSizeInPx takes pixels as they
        // are.
        mTextPaint.setTextSize(LitmusUtilities.dpToPx(nTextSizeInDP, getContext()));
        invalidate();
    }

    public void setTextSizeInPx(int nTextSizeInPx) {
        mTextPaint.setTextSize(nTextSizeInPx);
        invalidate();
    }

    public void setBoldText(boolean isBold) {
        Typeface oTypeface = mTextPaint.getTypeface();
        mTextPaint.setTypeface(Typeface.create(oTypeface, isBold ? Typeface.BOLD : Typeface.NORMAL));
        invalidate();
    }

    public void setCustomFont(Typeface oCustomFont) {
        // Replaces the whole typeface, so bold set earlier is lost; call setBoldText after this to
        // get a bold custom font.
        mTextPaint.setTypeface(oCustomFont);
        invalidate();
    }

    /** A colour set here replaces the value colour for the text. */
    public void setTextColor(int nColor) {
        mTextPaint.setColor(nColor);
        isTextColorSet = true;
        invalidate();
    }

    public void setDefaultBarColor(int nColor) {
        // Takes a colour value for the background ring, not a resource id.
        mArcPaint.setColor(nColor);
        invalidate();
    }
}
