package com.talrodex.litmus.core.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.content.ContextCompat;

import com.talrodex.litmus.core.R;
import com.talrodex.litmus.core.interfaces.LitmusOnDrawCompleteListener;
import com.talrodex.litmus.core.utils.LitmusUtilities;

/**
 * Class that implements a custom seekbar for the Litmus app
 */
public class LitmusCustomSeekBar extends androidx.appcompat.widget.AppCompatSeekBar {

    private Paint selected, unselected;

    private RectF position;
    private int halfSize = 15;
    private int thumbHalfWidth;
    private float xThumbCenter;
    private LitmusOnDrawCompleteListener listener;

    /**
     * The constructor to be used if you are calling this class from the Java code.
     *
     * @param context Interface to global information about an application environment.
     */
    public LitmusCustomSeekBar(Context context) {
        super(context);
        init();
    }

    /**
     * The constructor that is called when inflating this class from the XML file.
     * This version of the constructor is called when the class is specified in an XML file.
     *
     * @param context      Interface to global information about an application environment.
     * @param attributeSet A collection of attributes which allow templates to distinguish objects of the same class instantiated with different parameters.
     */
    public LitmusCustomSeekBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    /**
     * The constructor that is called when inflating this class from the XML file.
     * This version of the constructor is called when the class is specified an XML file with a
     * style attribute. The style resource is applied to this class.
     *
     * @param context      Interface to global information about an application environment.
     * @param attributeSet A collection of attributes which allow templates to distinguish objects of the same class instantiated with different parameters.
     * @param defaultStyle Default resource style of the of the Seekbar.
     */
    public LitmusCustomSeekBar(Context context, AttributeSet attributeSet, int defaultStyle) {
        super(context, attributeSet, defaultStyle);
        init();
    }

    /**
     * Initialize the colors and the position objects.
     */
    private void init() {
        selected = new Paint(Paint.ANTI_ALIAS_FLAG);
        selected.setColor(getContext().getResources().getColor(R.color.color_gray_seekbar_selected));
        selected.setStyle(Paint.Style.FILL);

        unselected = new Paint(Paint.ANTI_ALIAS_FLAG);
        unselected.setColor(getContext().getResources().getColor(R.color.color_black_seekbar_unselected));
        selected.setStyle(Paint.Style.FILL);

        position = new RectF();
    }

    /**
     * Draws a track centred on the midpoint. The selected part runs from the middle toward the
     * thumb, so progress at max/2 shows no selection.
     */
    @Override
    protected synchronized void onDraw(Canvas canvas) {

        int nOffsetLeft = getPaddingLeft();
        int nOffsetRight = getPaddingRight();
        int nProgress = getProgress();
        int nMax = getMax();
        int nWidth = canvas.getWidth() - nOffsetRight - nOffsetLeft;
        // Thumb offset in pixels from the left padding. With width 400 and progress 75 of 100 it
        // is 300, so the selected part spans 200 to 300.
        float fCrossover = (float) (nWidth * nProgress * 1.0 / nMax);
        float fTrackHeightPx = LitmusUtilities.dpToPx(3, getContext());
        // Top edge of the 3dp track, so the track sits centred vertically.
        final float height = (canvas.getHeight() / 2) - (fTrackHeightPx / 2);

        canvas.drawRect(nOffsetLeft, height, nOffsetLeft + nWidth, height + fTrackHeightPx, unselected);
        int mid = nWidth / 2;
        int fMaxHalf = nMax / 2;

        if ((fCrossover - (nWidth / 2)) > 0) {
            canvas.drawRect(nOffsetLeft + mid, height, nOffsetLeft + mid + (fCrossover - (nWidth / 2)), height + fTrackHeightPx, selected);
        } else {
            canvas.drawRect(nOffsetLeft + mid + (fCrossover - (nWidth / 2)), height, nOffsetLeft + mid, height + fTrackHeightPx, selected);
        }

        // The thumb drawable is chosen on each draw, so the pressed look follows isPressed().
        int nImageId = isPressed() ? R.drawable.litmus_scrubber_control_pressed_holo
                : R.drawable.litmus_scrubber_control_normal_holo;
        Drawable thumb = ContextCompat.getDrawable(getContext(), nImageId);

        int nHeightHalf = thumb.getIntrinsicHeight() / 2;
        int nWidthHalf = thumb.getIntrinsicWidth() / 2;

        thumbHalfWidth = nWidthHalf;
        // Bounds are centred on the origin, so the translate below puts the thumb's centre on the
        // progress point.
        thumb.setBounds(-nWidthHalf, -nHeightHalf, nWidthHalf, nHeightHalf);

        // In view coordinates, including left padding; only valid after the first draw.
        xThumbCenter = nOffsetLeft + fCrossover;

        canvas.translate(nOffsetLeft + fCrossover, canvas.getHeight() / 2);
        thumb.draw(canvas);

        // Runs after every draw, so callers reading the thumb position get this frame's values.
        if (listener != null)
            listener.onDrawComplete();
    }

    /**
     * Returns 0 until the first onDraw.
     */
    public int getThumbHalfWidth() {
        return thumbHalfWidth;
    }

    public float getXThumbCenterPosition() {
        return xThumbCenter;
    }

    public void fnSetOnDrawCompleteListener(LitmusOnDrawCompleteListener inListener) {
        listener = inListener;
    }
}
