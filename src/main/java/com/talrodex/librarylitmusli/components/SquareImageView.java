/*
 * Image view that is always measured as a square whose side is its measured width.
 */
package com.talrodex.librarylitmusli.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageView extends ImageView {

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec for both sizes measures the height under the width constraint;
        // the check below then forces an exact square, so a view 300 px wide becomes 300 by 300.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        int width = getMeasuredWidth();
        // noinspection SuspiciousNameCombination
        if(width != getMeasuredHeight()) {
            setMeasuredDimension(width, width);
        }
    }
}
