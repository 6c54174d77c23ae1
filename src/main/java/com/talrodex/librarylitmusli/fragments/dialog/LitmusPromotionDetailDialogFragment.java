/*
 * Shows PromotionDetailFragment as a child inside a titleless dialog sized to the screen minus
 * margins. newInstance stores the offer and default image id in the arguments; onViewCreated reads
 * them and adds the child under a tag unless the child fragment manager already holds one, as
 * after recreation. onActivityCreated then sets the dialog window's size.
 */
package com.talrodex.librarylitmusli.fragments.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.talrodex.librarylitmusli.R;
import com.talrodex.librarylitmusli.businessobjects.OffersBO;
import com.talrodex.librarylitmusli.fragments.PromotionDetailFragment;
import com.talrodex.librarylitmusli.utilities.LitmusUtilities;

public class LitmusPromotionDetailDialogFragment extends DialogFragment {

    public static final String TAG_DIALOG_FRAGMENT = "dialog_fragment_tag";
    /**
     * Tag for finding the child detail fragment again after recreation.
     */
    private static final String TAG_FRAGMENT = "fragment_tag";
    /**
     * Same key strings as PromotionDetailFragment uses, but each fragment has its own arguments
     * bundle.
     */
    private static final String KEY_DEFAULT_RESOURCE_ID = "default_resource_id";
    private static final String KEY_INDIVIDUAL_OFFER = "offer";

    private PromotionDetailFragment m_oPromotionDetailFragment;
    private OffersBO m_oOffersBO;
    private int m_nDefaultOfferImageResourceId;

    public static LitmusPromotionDetailDialogFragment newInstance(OffersBO individualOffersBO, int defaultOfferImageResId) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_INDIVIDUAL_OFFER, individualOffersBO);
        args.putInt(KEY_DEFAULT_RESOURCE_ID, defaultOfferImageResId);

        LitmusPromotionDetailDialogFragment fragment = new LitmusPromotionDetailDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public LitmusPromotionDetailDialogFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_litmus_sample_fragment_container, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getArguments() != null) {
            m_oOffersBO = (OffersBO) getArguments().getSerializable(KEY_INDIVIDUAL_OFFER);
            m_nDefaultOfferImageResourceId = getArguments().getInt(KEY_DEFAULT_RESOURCE_ID);
        }

        // After recreation the child fragment manager restores the child itself, so creating a
        // fresh one first would stack a second copy.
        m_oPromotionDetailFragment = (PromotionDetailFragment) getChildFragmentManager()
                .findFragmentByTag(TAG_FRAGMENT);
        if (m_oPromotionDetailFragment == null) {
            m_oPromotionDetailFragment = PromotionDetailFragment.getInstance(m_oOffersBO, m_nDefaultOfferImageResourceId);
        }

        // Adding a fragment that is already added would throw, hence the check.
        if (!m_oPromotionDetailFragment.isAdded()) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.fl_dialog_fragment_container, m_oPromotionDetailFragment, TAG_FRAGMENT)
                    .commit();
        }

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Must run before the dialog's content is set, which DialogFragment does after this method
        // returns.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Each margin is doubled to cover both opposite edges. Example: a 16px margin on a
        // 1080px-wide screen gives 1080 - 32 = 1048px of width.
        int dimensionMargin = getResources().getDimensionPixelOffset(R.dimen.promotion_details_dialog_margin) * 2;
        int dimensionMarginTop = getResources().getDimensionPixelOffset(R.dimen.promotion_details_dialog_margin_top) * 2;

        DisplayMetrics screenSize = LitmusUtilities.fnGetScreenSize(getActivity());
        int width = screenSize.widthPixels;
        int height = screenSize.heightPixels;

        int nWidth = width - dimensionMargin;
        int nHeight = height - dimensionMarginTop;

        // The dialog and its window exist by this point, so setLayout can size them.
        getDialog().getWindow().setLayout(nWidth, nHeight);
    }
}
