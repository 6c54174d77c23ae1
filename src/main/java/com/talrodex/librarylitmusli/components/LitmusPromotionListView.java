/*
 * Shows offers as a vertically scrolling RecyclerView list. It uses the shared adapter in list
 * mode and passes on the max image height that the parent class reads from XML.
 */
package com.talrodex.librarylitmusli.components;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.talrodex.librarylitmusli.adapters.LitmusPromotionCommonRecyclerViewAdapter;
import com.talrodex.librarylitmusli.businessobjects.OffersBO;
import com.talrodex.librarylitmusli.interfaces.LitmusPromotionItemActionListener;

import java.util.ArrayList;

public class LitmusPromotionListView extends LitmusPromotionCommonView {

    public LitmusPromotionListView(Context context) {
        super(context);
    }

    public LitmusPromotionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LitmusPromotionListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Each call installs a fresh vertical layout manager and adapter, replacing any earlier list;
     * setHasFixedSize tells the RecyclerView that changes in the adapter do not change its own
     * size.
     */
    public void fnSetValues(ArrayList<OffersBO> oArrayListOffers, int nDefaultOfferImageResourceId, LitmusPromotionItemActionListener oLitmusPromotionItemActionListener)
    {
        setHasFixedSize(true);
        setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // view type 1: list
        LitmusPromotionCommonRecyclerViewAdapter oLitmusPromotionCommonRecyclerViewAdapter = new LitmusPromotionCommonRecyclerViewAdapter(getContext(), oArrayListOffers, nDefaultOfferImageResourceId, 1, oLitmusPromotionItemActionListener);
        // Only a positive height from XML is passed on; the -1 default leaves the adapter's own
        // setting in place.
        if(nMaxImageHeight > 0) {
            oLitmusPromotionCommonRecyclerViewAdapter.fnSetDefaultOptionalMaxImageHeight(nMaxImageHeight);
        }
        setAdapter(oLitmusPromotionCommonRecyclerViewAdapter);
    }

}
