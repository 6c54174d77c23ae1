/*
 * Shows one offer's heading, description, terms, call-to-action text and image, plus a map marker
 * at the offer's coordinates, and reports button clicks to the host activity. getInstance packs
 * the offer and a default image resource id into the arguments; onViewCreated unpacks them, binds
 * the views and asks for the map asynchronously. Only when the map is ready does the callback
 * place the marker, move the camera and call fnInitialize to fill the views. fnUpdateOffer swaps
 * in another offer and refills the views without touching the map. The listener is set only while
 * attached to a host that implements it.
 */
package com.talrodex.librarylitmusli.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.talrodex.librarylitmusli.R;
import com.talrodex.librarylitmusli.businessobjects.CallToActionBO;
import com.talrodex.librarylitmusli.businessobjects.OffersBO;
import com.talrodex.librarylitmusli.interfaces.LitmusPromotionDetailsActionListener;
import com.talrodex.librarylitmusli.utilities.LitmusUtilities;
import com.squareup.picasso.Picasso;

public class PromotionDetailFragment extends Fragment {

    /**
     * Argument keys; getInstance writes and onViewCreated reads under the same strings, so
     * changing one side alone loses the value.
     */
    private static final String KEY_DEFAULT_RESOURCE_ID = "default_resource_id";
    private static final String KEY_INDIVIDUAL_OFFER = "offer";
    /**
     * Zoom passed to newLatLngZoom when centering the camera on the offer.
     */
    private static final int ZOOMLEVEL = 15;

    /**
     * Runs after getMapAsync, which onViewCreated calls only after reading the arguments, so the
     * offer field is already loaded here.
     */
    private OnMapReadyCallback oOnMapReadyCallback = new OnMapReadyCallback() {
        @Override
        public void onMapReady(GoogleMap googleMap) {
            m_oGoogleMap = googleMap;
            if (m_oOffersBO != null) {
                LatLng oLatLng = new LatLng(m_oOffersBO.getLatitude(), m_oOffersBO.getLongitude());
                Marker oMarker = m_oGoogleMap.addMarker(new MarkerOptions().position(oLatLng)
                        .title(m_oOffersBO.getOfferHeading()));
                // Tagging the marker with the offer lets code holding the marker recover the offer
                // through getTag.
                oMarker.setTag(m_oOffersBO);

                m_oGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                        new LatLng(m_oOffersBO.getLatitude(), m_oOffersBO.getLongitude()), ZOOMLEVEL));
            }
            // Called even when the offer is null; fnInitialize then does nothing, so views stay as
            // inflated.
            fnInitialize();
        }
    };

    private ImageView m_litmus_image_view_promotion;
    private TextView m_litmus_text_subtitle;
    private TextView m_litmus_text_title;
    private TextView m_litmus_text_distance;
    private TextView m_litmus_text_call_to_action;
    private TextView m_text_no_thanks;
    private TextView m_litmus_text_terms_description;

    /**
     * Null unless the attached context implements the interface; both click handlers check for
     * null before calling it.
     */
    private LitmusPromotionDetailsActionListener listener;
    /**
     * Assigned only in the map callback, so it stays null until the map is ready.
     */
    private GoogleMap m_oGoogleMap;
    private OffersBO m_oOffersBO;
    /**
     * Used as the loading placeholder and as the last fallback image in fnInitialize; 0 when no
     * arguments were given.
     */
    private int m_nDefaultOfferImageResourceId;

    /**
     * Fragments must keep a public no-argument constructor so the framework can recreate them;
     * data travels through the arguments instead.
     */
    public PromotionDetailFragment() {

    }

    /**
     * Storing the values in the arguments bundle keeps them across recreation; putSerializable
     * means the offer is saved by serialization.
     */
    public static PromotionDetailFragment getInstance(OffersBO individualOffersBO, int defaultOfferImageResId) {
        PromotionDetailFragment offerDetailFragment = new PromotionDetailFragment();

        Bundle args = new Bundle();
        args.putSerializable(KEY_INDIVIDUAL_OFFER, individualOffersBO);
        args.putInt(KEY_DEFAULT_RESOURCE_ID, defaultOfferImageResId);
        offerDetailFragment.setArguments(args);

        return offerDetailFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof LitmusPromotionDetailsActionListener) {
            listener = (LitmusPromotionDetailsActionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_promotion_details, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without arguments the offer stays null, so no marker is drawn and no view is filled.
        if (getArguments() != null) {
            m_oOffersBO = (OffersBO) getArguments().getSerializable(KEY_INDIVIDUAL_OFFER);
            m_nDefaultOfferImageResourceId = getArguments().getInt(KEY_DEFAULT_RESOURCE_ID);
        }

        m_litmus_text_call_to_action = view.findViewById(R.id.litmus_text_call_to_action);
        m_text_no_thanks = view.findViewById(R.id.text_no_thanks);
        m_litmus_image_view_promotion = view.findViewById(R.id.litmus_image_view_promotion);
        m_litmus_text_title = view.findViewById(R.id.litmus_text_title);
        m_litmus_text_subtitle = view.findViewById(R.id.litmus_text_subtitle);
        m_litmus_text_distance = view.findViewById(R.id.litmus_text_distance);
        m_litmus_text_terms_description = view.findViewById(R.id.litmus_text_terms_description);

        // The layout must contain this map fragment; a null result here would make the next line
        // throw.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.fragment_offernearby_map);
        mapFragment.getMapAsync(oOnMapReadyCallback);

    }

    /**
     * Must run after onViewCreated, because fnInitialize writes to the view fields bound there.
     * The marker and camera keep pointing at the previous offer.
     */
    public void fnUpdateOffer(OffersBO individualOffersBO, int defaultOfferImageResId) {
        this.m_oOffersBO = individualOffersBO;
        this.m_nDefaultOfferImageResourceId = defaultOfferImageResId;
        fnInitialize();
    }


    private void fnInitialize() {

        // A null offer leaves every view as it was.
        if (m_oOffersBO != null) {
            CallToActionBO oCallToActionBO = m_oOffersBO.getCallToActionBO();
            // Without a CallToActionBO the button keeps whatever text it already had.
            if (oCallToActionBO != null) {
                m_litmus_text_call_to_action.setText(oCallToActionBO.getCallToActionText());
            }

            m_litmus_text_title.setText(m_oOffersBO.getOfferHeading());
            m_litmus_text_subtitle.setText(m_oOffersBO.getOfferHeadingDescription());
            m_litmus_text_terms_description.setText(m_oOffersBO.getTermsAndCondition());

            // Listeners are replaced on each fill; they read the offer field at click time, so
            // after fnUpdateOffer a click reports the new offer.
            m_litmus_text_call_to_action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    fnOnCallToActionClick();
                }
            });

            m_text_no_thanks.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    fnOnNoThanksClick();
                }
            });

            String imageUrl = m_oOffersBO.getOfferUrl();
            DisplayMetrics screenSize = LitmusUtilities.fnGetScreenSize(getActivity());
            int width = screenSize.widthPixels;
            int height = getResources().getDimensionPixelSize(R.dimen.promotion_details_image_height);

            // Prefer a bundled image resource, then the offer URL, then the default image
            int nImageId = m_oOffersBO.getImageResource();
            if (nImageId != 0) {
                Picasso.get().load(nImageId).placeholder(m_nDefaultOfferImageResourceId).fit()
                        .centerCrop().into(m_litmus_image_view_promotion);
            } else {
                // Example: image resource 0 and an empty URL skip both loads above and reach the
                // default image, loaded with no placeholder. fit and centerCrop scale each image
                // to fill the view, cropping any overflow.
                if (imageUrl != null && imageUrl.length() > 0) {
                    Picasso.get().load(imageUrl).placeholder(m_nDefaultOfferImageResourceId).fit()
                            .centerCrop().into(m_litmus_image_view_promotion);
                }else {
                    Picasso.get().load(m_nDefaultOfferImageResourceId).fit()
                            .centerCrop().into(m_litmus_image_view_promotion);
                }
            }
        }
    }

    /**
     * Hands the currently shown offer to the host; without a listener the tap does nothing.
     */
    private void fnOnNoThanksClick() {
        if (listener != null) {
            listener.onNoThanksClickAction(m_oOffersBO);
        }
    }

    /**
     * Same pattern as the no-thanks handler, for the call-to-action button.
     */
    private void fnOnCallToActionClick() {
        if (listener != null) {
            listener.onCallToActionClickAction(m_oOffersBO);
        }
    }

}
