/*
 * Shows a list of OffersBO as promotion cards in a BaseAdapter-backed view such as a ListView or
 * GridView, using a list-style or grid-style card chosen by the type code given at construction.
 * getView builds a card only when no recycled view is offered and keeps that card's view holder in
 * the view's tag. On reuse it reads the holder back from the tag. In both cases it binds the offer
 * at that position, with the default image resource and the item action listener. The adapter
 * keeps the list reference it is given rather than a copy.
 */
package com.talrodex.librarylitmusli.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrodex.librarylitmusli.businessobjects.OffersBO;
import com.talrodex.librarylitmusli.components.LitmusPromotionCommonControl;
import com.talrodex.librarylitmusli.components.LitmusPromotionGridControl;
import com.talrodex.librarylitmusli.components.LitmusPromotionListControl;
import com.talrodex.librarylitmusli.interfaces.LitmusPromotionItemActionListener;

import java.util.ArrayList;

public class LitmusPromotionCommonAdapter extends BaseAdapter {

    /**
     * Type codes for the constructor's nType argument; 1 picks the list card and 2 the grid card
     * in getView.
     */
    public static final int LITMUS_PROMOTION_TYPE_LIST=1;
    public static final int LITMUS_PROMOTION_TYPE_GRID=2;

    private ArrayList<OffersBO> m_arrPromotionBOs=null;
    private Context m_oContext=null;
    /**
     * Stays -1 until the constructor sets it; getView only builds a card for the two type
     * constants above.
     */
    private int m_nType=-1;
    private int m_nDefaultOfferImageResourceId=-1;
    private LitmusPromotionItemActionListener listener;

    public LitmusPromotionCommonAdapter(Context oContext, ArrayList<OffersBO> arrOffersBOs, int nDefaultOfferImageResource, int nType,LitmusPromotionItemActionListener litmusPromotionItemActionListener) {
        m_arrPromotionBOs =arrOffersBOs;
        m_oContext =oContext;
        m_nDefaultOfferImageResourceId =nDefaultOfferImageResource;
        m_nType=nType;
        listener = litmusPromotionItemActionListener;
    }

    @Override
    public int getCount() {

        // A null list is reported as zero rows, so the framework never asks getItem or getView for
        // a position in that case.
        if (m_arrPromotionBOs!=null)
            return m_arrPromotionBOs.size();
        else
            return 0;
    }

    @Override
    public Object getItem(int i) {
        // Reads the list without a null check, relying on getCount having returned zero for a null
        // list.
        return m_arrPromotionBOs.get(i);
    }


    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    static class ViewHolder {
        private TextView text_offer_value;
        private TextView text_offer_prefix;
        private TextView text_subtitle;
        private TextView text_place_name;
        private TextView btnDelete;
        private TextView btnViewOffer;
        private LinearLayout ll_btn;
        private LinearLayout ll_title;
        private LinearLayout ll_main;
    }

    @Override
    public View getView(int nIndex, View convertView, ViewGroup viewGroup) {

        LitmusPromotionCommonControl.LitmusCommonPromotionViewHolder viewHolder;

        if (convertView == null) {

            LitmusPromotionCommonControl cardView = null;

            // The card subclass is fixed per adapter, so every recycled view handed back has the
            // same kind of card as a newly built one.
            if (m_nType == LITMUS_PROMOTION_TYPE_LIST) {
                cardView = new LitmusPromotionListControl(m_oContext);
            } else if (m_nType == LITMUS_PROMOTION_TYPE_GRID) {
                cardView = new LitmusPromotionGridControl(m_oContext);
            }
            viewHolder = LitmusPromotionCommonControl.LitmusCommonPromotionViewHolder.getViewHolder(cardView);
            convertView=cardView;
            // Storing the holder in the tag lets later calls with this view skip the holder lookup
            // and go straight to binding.
            convertView.setTag(viewHolder);

        } else {
            // A recycled view came from an earlier call of this method, so its tag already holds
            // the holder set in the branch above.
            viewHolder = (LitmusPromotionCommonControl.LitmusCommonPromotionViewHolder) convertView.getTag();
        }

        // Binding runs for new and recycled views alike, so a reused card drops the previous row's
        // offer and shows the offer at nIndex.
        viewHolder.fnSetValues((OffersBO) getItem(nIndex), m_nDefaultOfferImageResourceId, listener);

        return convertView;
    }
}
