package com.talrodex.litmus.core.components;

import android.graphics.Bitmap;

import com.talrodex.litmus.core.utils.LitmusImageUtilities;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * Class that implements a bitmap Displayer
 */
public class CustomBitmapDisplayer implements BitmapDisplayer {

    /**
     * Display types chosen at construction; display() switches on this value, and any value not
     * listed here shows the bitmap unscaled.
     */
    public static final int TYPE_FIT_HEIGHT = 1;
    public static final int TYPE_FIT_WIDTH = 2;
    public static final int TYPE_ASPECT_FIT = 3;
    public static final int TYPE_FIT_WIDTH_HEIGHT = 4;
    public static final int TYPE_FIT_HEIGHT_MAX_WIDTH = 5;
    public static final int TYPE_FIT_WIDTH_MAX_HEIGHT = 6;

    /**
     * -1 marks an unset value; the only constructor always overwrites all three fields.
     */
    private int nDisplayType = -1;
    private int nWidth = -1;
    private int nHeight = -1;


    /**
     * Constructor that initializes the relevant parameters
     *
     * @param nDisplayType The type of display to be applied
     * @param nWidth       The width of the view in which it needs to be fitted
     * @param nHeight      The height of the view in which it needs to be fitted
     */
    public CustomBitmapDisplayer(int nDisplayType, int nWidth, int nHeight) {
        this.nDisplayType = nDisplayType;
        this.nWidth = nWidth;
        this.nHeight = nHeight;
    }

    /**
     * Overriding Display to display the bitmap based on the type passed
     *
     * @param bitmap    The bitmap for which it needs to be applied
     * @param imageAware interface for views containing images loaded by UIL
     * @param loadedFrom enumeration of picture sources
     */
    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        // Only ImageView-backed targets are accepted; any other ImageAware throws before any
        // scaling is done.
        if (!(imageAware instanceof ImageViewAware)) {
            throw new IllegalArgumentException("ImageAware should wrap ImageView. ImageViewAware is expected.");
        }

        // No default case, so an unknown type leaves the original bitmap and sets it unchanged.
        switch (nDisplayType) {
            case TYPE_FIT_HEIGHT:
                bitmap = LitmusImageUtilities.fnGetBitmapFitHeight(bitmap, nHeight);
                break;
            case TYPE_FIT_WIDTH:
                bitmap = LitmusImageUtilities.fnGetBitmapFitWidth(bitmap, nWidth);
                break;
            case TYPE_ASPECT_FIT:
                bitmap = LitmusImageUtilities.fnGetBitmapAspectFit(bitmap, nWidth, nHeight);
                break;
            case TYPE_FIT_WIDTH_HEIGHT:
                bitmap = LitmusImageUtilities.fnGetBitmapFitWidthHeight(bitmap, nWidth, nHeight);
                break;
            case TYPE_FIT_HEIGHT_MAX_WIDTH:
                // Types 5 and 6 use the two-size overloads of the fit helpers, so both bounds are
                // passed.
                bitmap = LitmusImageUtilities.fnGetBitmapFitHeight(bitmap, nWidth, nHeight);
                break;
            case TYPE_FIT_WIDTH_MAX_HEIGHT:
                bitmap = LitmusImageUtilities.fnGetBitmapFitWidth(bitmap, nWidth, nHeight);
                break;
        }
        imageAware.setImageBitmap(bitmap);
    }
}
