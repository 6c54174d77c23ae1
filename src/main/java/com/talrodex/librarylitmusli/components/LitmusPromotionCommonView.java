/*
 * Base RecyclerView for the promotion list, grid and carousel views. Every constructor chains to
 * the three-argument one, so the max image height is always read from the LitmusPromotionControl
 * attributes before a subclass builds its adapter.
 */
package com.talrodex.librarylitmusli.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.talrodex.librarylitmusli.R;

public class LitmusPromotionCommonView extends RecyclerView{
    protected int nMaxImageHeight;

    public LitmusPromotionCommonView(Context context) {
        this(context, null);
    }

    public LitmusPromotionCommonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LitmusPromotionCommonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.LitmusPromotionControl, 0, 0);
        int nDefaultMargin = context.getResources().getDimensionPixelSize(R.dimen.custom_control_margin);
        a.getDimensionPixelOffset(R.styleable.LitmusPromotionControl_margin_spacing, nDefaultMargin);
        // Stays -1 when the attribute is absent; subclasses pass it to the adapter only when it is
        // positive.
        nMaxImageHeight = a.getDimensionPixelOffset(R.styleable.LitmusPromotionControl_max_image_height, -1);

        a.recycle();
    }
}
