/*
 * RecyclerView version of the promotion adapter, able to build list, grid or carousel cards
 * depending on the type code passed to the constructor. onCreateViewHolder builds one card of that
 * kind and can apply an optional maximum image height before wrapping the card in a view holder.
 * onBindViewHolder fills the holder with the offer at that position, the default image resource
 * and the listener. The item count comes straight from the list passed in, so that list must not
 * be null.
 */
package com.talrodex.librarylitmusli.adapters;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talrodex.librarylitmusli.businessobjects.OffersBO;
import com.talrodex.librarylitmusli.components.LitmusPromotionCarousalControl;
import com.talrodex.librarylitmusli.components.LitmusPromotionCommonControl;
import com.talrodex.librarylitmusli.components.LitmusPromotionGridControl;
import com.talrodex.librarylitmusli.components.LitmusPromotionListControl;
import com.talrodex.librarylitmusli.interfaces.LitmusPromotionItemActionListener;

import java.util.ArrayList;

public class LitmusPromotionCommonRecyclerViewAdapter extends RecyclerView.Adapter<LitmusPromotionCommonControl.LitmusCommonPromotionRecyclerViewHolder>  {

    public static final int LITMUS_PROMOTION_TYPE_LIST=1;
    public static final int LITMUS_PROMOTION_TYPE_GRID=2;
    /**
     * Adds the carousel card to the list and grid codes shared with the ListView adapter.
     */
    public static final int LITMUS_PROMOTION_TYPE_CAROUSAL=3;

    private ArrayList<OffersBO> m_arrPromotionBOs=null;
    private Context m_oContext=null;
    private int m_nType=-1;
    private int m_nDefaultOfferImageResourceId=-1;
    /**
     * Zero means no cap. It is read only when a holder is created, so it must be set before the
     * RecyclerView first creates holders to affect every card.
     */
    private int nDefaultOptionalMaxImageHeight = 0;
    private LitmusPromotionItemActionListener listener;

    public LitmusPromotionCommonRecyclerViewAdapter(Context oContext, ArrayList<OffersBO> arrOffersBOs, int nDefaultOfferImageResource, int nType,LitmusPromotionItemActionListener litmusPromotionItemActionListener) {
        m_arrPromotionBOs =arrOffersBOs;

        m_oContext =oContext;
        m_nDefaultOfferImageResourceId =nDefaultOfferImageResource;
        m_nType=nType;
        listener = litmusPromotionItemActionListener;
    }

    @NonNull
    @Override
    public LitmusPromotionCommonControl.LitmusCommonPromotionRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LitmusPromotionCommonControl cardView = null;
        if (m_nType == LITMUS_PROMOTION_TYPE_LIST) {
            cardView = new LitmusPromotionListControl(m_oContext);
        } else if (m_nType == LITMUS_PROMOTION_TYPE_GRID) {
            cardView = new LitmusPromotionGridControl(m_oContext);
        }else if (m_nType == LITMUS_PROMOTION_TYPE_CAROUSAL) {
            cardView = new LitmusPromotionCarousalControl(m_oContext);
        }

        // Only a positive height is applied, and the null check covers a type code that matched
        // none of the three constants.
        if (nDefaultOptionalMaxImageHeight > 0 && cardView!=null) {
            cardView.fnSetMaxImageHeight(nDefaultOptionalMaxImageHeight);
        }

        return LitmusPromotionCommonControl.LitmusCommonPromotionRecyclerViewHolder.getViewHolder(cardView);

    }

    @Override
    public void onBindViewHolder(@NonNull LitmusPromotionCommonControl.LitmusCommonPromotionRecyclerViewHolder holder, int position) {
        // Runs on every bind, so a recycled holder is refilled with the offer for its new
        // position.
        holder.fnSetValues(m_arrPromotionBOs.get(position), m_nDefaultOfferImageResourceId, listener);
    }

    @Override
    public int getItemCount() {
        // Calls size() directly, so the constructor's list must not be null.
        return m_arrPromotionBOs.size();
    }

    /**
     * Applies only to holders created after this call; holders that already exist keep their
     * current image height.
     */
    public void fnSetDefaultOptionalMaxImageHeight(int nDefaultOptionalMaxImageHeight){
        this.nDefaultOptionalMaxImageHeight = nDefaultOptionalMaxImageHeight;
    }

}
