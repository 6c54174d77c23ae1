/*
 * Shows offers in a vertically scrolling RecyclerView grid of two staggered columns. It uses the
 * shared adapter in grid mode and passes on the max image height read by the parent class.
 */
package com.talrodex.librarylitmusli.components;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.talrodex.librarylitmusli.adapters.LitmusPromotionCommonRecyclerViewAdapter;
import com.talrodex.librarylitmusli.businessobjects.OffersBO;
import com.talrodex.librarylitmusli.interfaces.LitmusPromotionItemActionListener;

import java.util.ArrayList;

public class LitmusPromotionGridView extends LitmusPromotionCommonView {

    public LitmusPromotionGridView(Context context) {
        super(context);
    }

    public LitmusPromotionGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LitmusPromotionGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Each call replaces the layout manager and the adapter; setHasFixedSize tells the
     * RecyclerView that changes in the adapter do not change its own size.
     */
    public void fnSetValues(ArrayList<OffersBO> oArrayListOffers, int nDefaultOfferImageResourceId, LitmusPromotionItemActionListener oLitmusPromotionItemActionListener)
    {
        setHasFixedSize(true);
        // Staggered columns let tiles of different heights stack in each column instead of lining
        // up row by row.
        setLayoutManager(new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL));
        // view type 2: grid
        LitmusPromotionCommonRecyclerViewAdapter oLitmusPromotionCommonRecyclerViewAdapter = new LitmusPromotionCommonRecyclerViewAdapter(getContext(), oArrayListOffers, nDefaultOfferImageResourceId, 2, oLitmusPromotionItemActionListener);
        // Only a positive height from XML is passed on; the -1 default leaves the adapter's own
        // setting in place.
        if(nMaxImageHeight > 0) {
            oLitmusPromotionCommonRecyclerViewAdapter.fnSetDefaultOptionalMaxImageHeight(nMaxImageHeight);
        }
        setAdapter(oLitmusPromotionCommonRecyclerViewAdapter);
    }

}
