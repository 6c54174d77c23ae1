/*
 * Shows offers as markers on a Google map and opens an offer's details when its info window is
 * tapped. onViewCreated reads the arguments from getInstance and asks the embedded
 * SupportMapFragment for the map. The ready callback keeps the map in m_oGoogleMap, sets up the
 * info window and click handlers, then draws the offers from the arguments. fnUpdateNearbyOffers
 * does nothing until that map reference is set. Each marker carries its OffersBO as its tag, which
 * the info window and the click handler read back.
 */
package com.talrodex.librarylitmusli.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.talrodex.librarylitmusli.R;
import com.talrodex.librarylitmusli.activities.SamplePromotionDetailsActivity;
import com.talrodex.librarylitmusli.businessobjects.OffersBO;
import com.talrodex.librarylitmusli.components.LitmusPromotionListControl;
import com.talrodex.librarylitmusli.interfaces.LitmusPromotionItemActionListener;

import java.util.ArrayList;

public class NearbyOfferMapFragment extends Fragment {
    private static final String KEY_OFFERS = "offer_array";
    private static final String KEY_DEFAULT_RESOURCE_ID = "default_resource_id";
    private ArrayList<OffersBO> m_arrOffersBOs;
    private int m_nDefaultOfferImageResourceId;
    private GoogleMap m_oGoogleMap;
    private OnMapReadyCallback oOnMapReadyCallback = new OnMapReadyCallback() {
        @Override
        public void onMapReady(GoogleMap googleMap) {
            m_oGoogleMap = googleMap;
            // This clears any earlier markers, so drawing starts on an empty map.
            m_oGoogleMap.clear();
            m_oGoogleMap.getUiSettings().setCompassEnabled(true);
            // Only getInfoContents returns a view, so the map keeps its default window frame and
            // places this content inside it.
            m_oGoogleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                @Nullable
                @Override
                public View getInfoContents(@NonNull Marker marker) {
                    LitmusPromotionListControl oPromotionListControl = new LitmusPromotionListControl(getActivity());
                    DisplayMetrics metrics = new DisplayMetrics();
                    // The screen is measured each time a window opens. The content width is two
                    // thirds of the screen width: for example, 1080 pixels wide gives (int)(1080 *
                    // .66) = 712 pixels.
                    getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    int height = metrics.heightPixels;
                    int width = metrics.widthPixels;

                    oPromotionListControl.setLayoutParams(new RelativeLayout.LayoutParams((int) (width * .66), ViewGroup.LayoutParams.WRAP_CONTENT));
                    // The tag is the OffersBO attached to the marker in fnUpdateNearbyOffers.
                    oPromotionListControl.fnSetValues((OffersBO) marker.getTag(), m_nDefaultOfferImageResourceId, listener);
                    return oPromotionListControl;
                }

                @Nullable
                @Override
                public View getInfoWindow(@NonNull Marker marker) {
                    return null;
                }
            });
            m_oGoogleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                @Override
                public void onInfoWindowClick(@NonNull Marker marker) {
                    // The window is hidden first, then the details screen starts for the offer
                    // held in the marker tag.
                    marker.hideInfoWindow();
                    SamplePromotionDetailsActivity.fnStartActivity(getContext(), (OffersBO) marker.getTag(), m_nDefaultOfferImageResourceId);
                }
            });
            m_oGoogleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                @Override
                public void onMapClick(@NonNull LatLng latLng) {
                    onMapClicked();
                }
            });
            // This draws the offers read from the arguments now that the map exists. Any call
            // before this point returns without drawing.
            fnUpdateNearbyOffers(m_arrOffersBOs);

        }
    };

    private LitmusPromotionItemActionListener listener;

    /**
     * The offers are stored as a Serializable in the arguments and read back in onViewCreated,
     * before the map is requested.
     */
    public static NearbyOfferMapFragment getInstance(ArrayList<OffersBO> arrOffersBOs, int nDefaultOfferImageResourceId) {
        NearbyOfferMapFragment oNearbyOfferMapFragment = new NearbyOfferMapFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_OFFERS, arrOffersBOs);
        bundle.putInt(KEY_DEFAULT_RESOURCE_ID, nDefaultOfferImageResourceId);
        oNearbyOfferMapFragment.setArguments(bundle);
        return (oNearbyOfferMapFragment);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A host that does not implement the interface leaves listener null, and the info window
        // content then receives null.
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
        return inflater.inflate(R.layout.fragment_nearby_offer_map, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            m_arrOffersBOs = (ArrayList<OffersBO>) getArguments().getSerializable(KEY_OFFERS);
            m_nDefaultOfferImageResourceId = getArguments().getInt(KEY_DEFAULT_RESOURCE_ID);
        }

        //Initialize map
        ((SupportMapFragment) (getChildFragmentManager().findFragmentById(R.id.fragment_offernearby_map))).getMapAsync(oOnMapReadyCallback);
    }

    /**
     * This redraws all markers for arrBOs and moves the camera to fit them. It does nothing while
     * the map is not ready or the list is null.
     */
    public void fnUpdateNearbyOffers(ArrayList<OffersBO> arrBOs) {
        if (m_oGoogleMap != null && arrBOs != null) {
            m_oGoogleMap.clear();
            LatLngBounds.Builder oBoundsBuilder = LatLngBounds.builder();
            for (int nIndex = 0; nIndex < arrBOs.size(); nIndex++) {
                OffersBO oOffersBO = arrBOs.get(nIndex);
                LatLng oLatLng = new LatLng(oOffersBO.getLatitude(), oOffersBO.getLongitude());
                // The map was cleared above, so only the markers for this update are shown.
                Marker oMarker = m_oGoogleMap.addMarker(new MarkerOptions().position(oLatLng).title(oOffersBO.getOfferHeading()));
                oMarker.setTag(oOffersBO);
                // Each position widens the bounds, so the final box covers every marker drawn in
                // this pass.
                oBoundsBuilder.include(oLatLng);
            }
            // Bounds can only be built when at least one point was included
            if (!arrBOs.isEmpty()) {
                LatLngBounds oLatLngBounds = oBoundsBuilder.build();
                // 100 is the padding in pixels kept between the bounds and the edges of the map
                // view.
                m_oGoogleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(oLatLngBounds, 100));
            }
        }
    }

    /**
     * This runs on each tap on the map itself. The body is empty, so those taps have no effect.
     */
    private void onMapClicked() {
    }
}
