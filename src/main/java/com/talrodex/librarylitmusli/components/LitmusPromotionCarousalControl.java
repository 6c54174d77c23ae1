/*
 * Builds one carousel promotion tile: the inherited constructor reads the styled attributes, then
 * this class inflates the carousel item layout into itself and binds its child views.
 */
package com.talrodex.librarylitmusli.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.talrodex.librarylitmusli.R;

public class LitmusPromotionCarousalControl extends LitmusPromotionCommonControl {

    public LitmusPromotionCarousalControl(Context context) {
        this(context, null);
    }

    public LitmusPromotionCarousalControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        fnSetup(context);
    }

    private void fnSetup(Context context) {
        fnSetLayout(context);
        fnInitializeLayout();
    }

    private void fnSetLayout(Context context) {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this view makes the layout a child of it, which fnInitializeLayout needs
        // before it can find the child views.
        mInflater.inflate(R.layout.item_litmus_carousal_control, this, true);
    }

}
