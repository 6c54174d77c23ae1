/*
 * Shows a list of offers as a horizontally scrolling RecyclerView carousel. fnSetValues installs a
 * horizontal layout manager and the shared adapter in carousel mode, and adds a snap helper only
 * once per view. The max image height that the parent class reads from XML reaches the adapter
 * only when it is positive.
 */
package com.talrodex.librarylitmusli.components;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;

import com.talrodex.librarylitmusli.adapters.LitmusPromotionCommonRecyclerViewAdapter;
import com.talrodex.librarylitmusli.businessobjects.OffersBO;
import com.talrodex.librarylitmusli.interfaces.LitmusPromotionItemActionListener;

import java.util.ArrayList;

public class LitmusPromotionCarousalView extends LitmusPromotionCommonView {

    public LitmusPromotionCarousalView(Context context) {
        super(context);
    }

    public LitmusPromotionCarousalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LitmusPromotionCarousalView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Each call replaces the layout manager and the adapter, so it can be repeated with a new
     * list; only the snap helper from an earlier call is kept.
     */
    public void fnSetValues(ArrayList<OffersBO> oArrayListOffers, int nDefaultOfferImageResourceId, LitmusPromotionItemActionListener oLitmusPromotionItemActionListener)
    {
        setHasFixedSize(true);
        setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // view type 3: carousal
        LitmusPromotionCommonRecyclerViewAdapter oLitmusPromotionCommonRecyclerViewAdapter = new LitmusPromotionCommonRecyclerViewAdapter(getContext(), oArrayListOffers, nDefaultOfferImageResourceId, 3, oLitmusPromotionItemActionListener);
        // The parent stores -1 when the XML attribute is absent, so the adapter keeps its own
        // default then.
        if(nMaxImageHeight > 0) {
            oLitmusPromotionCommonRecyclerViewAdapter.fnSetDefaultOptionalMaxImageHeight(nMaxImageHeight);
        }
        setAdapter(oLitmusPromotionCommonRecyclerViewAdapter);
        // Snaps the item nearest the center into place after a scroll. The helper is attached
        // only once, because a second snap helper fails while a fling listener is already set.
        if (getOnFlingListener() == null) {
            LinearSnapHelper helper = new LinearSnapHelper();
            helper.attachToRecyclerView(this);
        }
    }


}
