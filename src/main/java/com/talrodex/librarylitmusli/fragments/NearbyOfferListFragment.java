/*
 * Shows offers in a LitmusPromotionListView that it builds in code rather than inflating. The
 * offers and a default image resource id come in through the getInstance arguments and are applied
 * in onViewCreated. fnUpdateNearbyOffers later swaps the list and applies it to the same view
 * again. The host context becomes the item action listener when it implements
 * LitmusPromotionItemActionListener, and it is dropped on detach.
 */
package com.talrodex.librarylitmusli.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.talrodex.librarylitmusli.businessobjects.OffersBO;
import com.talrodex.librarylitmusli.components.LitmusPromotionListView;
import com.talrodex.librarylitmusli.interfaces.LitmusPromotionItemActionListener;

import java.util.ArrayList;

public class NearbyOfferListFragment extends Fragment {
    private static final String KEY_OFFERS = "offer_array";
    private static final String KEY_DEFAULT_RESOURCE_ID = "default_resource_id";
    private LitmusPromotionListView m_oLitmusPromotionListView;
    private ArrayList<OffersBO> m_arrOffersBOs;
    private int m_nDefaultOfferImageResourceId;
    private LitmusPromotionItemActionListener listener;

    /**
     * The offers are stored as a Serializable and only applied once the view has been created.
     */
    public static NearbyOfferListFragment getInstance(ArrayList<OffersBO> arrBOs, int nDefaultResourceId) {
        NearbyOfferListFragment oNearbyListFragment = new NearbyOfferListFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_OFFERS, arrBOs);
        args.putInt(KEY_DEFAULT_RESOURCE_ID, nDefaultResourceId);
        oNearbyListFragment.setArguments(args);
        return oNearbyListFragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A host that does not implement the interface leaves listener null. fnSetValues then
        // receives null.
        if(context instanceof LitmusPromotionItemActionListener){
            listener = (LitmusPromotionItemActionListener)context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The returned view is the list itself, so no layout file is inflated and the container is
        // not used.
        return new LitmusPromotionListView(getContext());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The type check leaves the field null instead of throwing if another view is returned.
        // Both places that call fnSetValues then skip it.
        if (view instanceof LitmusPromotionListView)
            m_oLitmusPromotionListView = (LitmusPromotionListView) view;
        if (getArguments() != null) {
            m_arrOffersBOs = (ArrayList<OffersBO>) getArguments().getSerializable(KEY_OFFERS);
            m_nDefaultOfferImageResourceId = getArguments().getInt(KEY_DEFAULT_RESOURCE_ID);
        }
        // Values are first set from the arguments; a null offer list leaves the list view without
        // values.
        if (m_oLitmusPromotionListView != null && m_arrOffersBOs != null) {
            m_oLitmusPromotionListView.fnSetValues(m_arrOffersBOs, m_nDefaultOfferImageResourceId, listener);
        }
    }

    /**
     * The view is refreshed only when it exists and the list is non-null. A null list is stored
     * but leaves the view showing its earlier values.
     */
    public void fnUpdateNearbyOffers(ArrayList<OffersBO> arrBOs) {
        m_arrOffersBOs = arrBOs;
        if (m_oLitmusPromotionListView != null && m_arrOffersBOs != null) {
            m_oLitmusPromotionListView.fnSetValues(m_arrOffersBOs, m_nDefaultOfferImageResourceId, listener);
        }
    }
}
