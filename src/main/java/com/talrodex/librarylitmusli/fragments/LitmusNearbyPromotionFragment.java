/*
 * Shows a set of offers either as a list or as a map inside R.id.content, and swaps between the
 * two on a toggle. onViewCreated reads the arguments from newInstance. fnInitialize then either
 * attaches a GetLocationFragment, whose location fix triggers a reload, or shows the stored offers
 * at once. Every display goes through fnLoadNearbyOffers, which reads the shared m_arrNearbyOffers
 * and m_nCurrentDisplayType. Child fragments are looked up and committed through
 * getFragmentManager by tag.
 */
package com.talrodex.librarylitmusli.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.talrodex.librarylitmusli.R;
import com.talrodex.librarylitmusli.businessobjects.OffersBO;
import com.talrodex.librarylitmusli.interfaces.GetLocationListener;

import java.util.ArrayList;

public class LitmusNearbyPromotionFragment extends Fragment {
    public static final String KEY_SHOW_NEARBY_OFFER = "key_show_nearby_offers";
    public static final String KEY_NEARBY_OFFER = "key_nearby_offers";
    private static final String KEY_DEFAULT_RESOURCE_ID = "default_resource_id";
    /**
     * The tag lets a recreated view find the location fragment already added, so it does not add a
     * second one.
     */
    private static final String TAG_LOCATION_FRAGMENT = "TAG_LOCATION_FRAGMENT";
    /**
     * The list and map tags let fnLoadNearbyOffers find a child fragment already in the manager,
     * so it reuses it instead of creating a new one.
     */
    private static final String TAG_LIST_FRAGMENT = "list_fragment";
    private static final String TAG_MAP_FRAGMENT = "map_fragment";

    private GetLocationFragment m_oGetLocationFragment;
    private boolean m_showNearbyOffers;
    private ArrayList<OffersBO> m_arrNearbyOffers;
    public static final int DISPLAY_TYPE_LIST = 1;
    public static final int DISPLAY_TYPE_MAP = 2;
    /**
     * This starts as the list and is flipped only by fnMapListSwitchClicked. fnLoadNearbyOffers
     * has no default case, so a value other than the two constants above would show nothing.
     */
    private int m_nCurrentDisplayType = DISPLAY_TYPE_LIST;
    /**
     * This is handed on to each child fragment. It stays 0 when there are no arguments or the key
     * is absent.
     */
    private int m_nDefaultOfferImageResourceId;
    private NearbyOfferMapFragment m_oNearbyOfferMapFragment;
    private NearbyOfferListFragment m_oNearbyListFragment;
    private FrameLayout m_fl_content;
    private EditText m_edit_text_search;
    private TextView m_text_map_list_switch;
    private TextView m_text_filter;

    /**
     * context is not read. The offers go into the Bundle as a Serializable and are cast back to an
     * ArrayList in onViewCreated.
     */
    public static LitmusNearbyPromotionFragment newInstance(Context context, boolean showNearbyOffers, ArrayList<OffersBO> arrBOs, int nDefaultPromotionId) {
        LitmusNearbyPromotionFragment fragment = new LitmusNearbyPromotionFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_SHOW_NEARBY_OFFER, showNearbyOffers);
        bundle.putSerializable(KEY_NEARBY_OFFER, arrBOs);
        bundle.putInt(KEY_DEFAULT_RESOURCE_ID, nDefaultPromotionId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_nearby_promotion, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            m_showNearbyOffers = getArguments().getBoolean(KEY_SHOW_NEARBY_OFFER);
            // This is an unchecked cast. A missing key gives null, and both child fragments skip
            // drawing when the list is null.
            m_arrNearbyOffers = (ArrayList<OffersBO>) getArguments().getSerializable(KEY_NEARBY_OFFER);
            m_nDefaultOfferImageResourceId = getArguments().getInt(KEY_DEFAULT_RESOURCE_ID);
        }

        m_fl_content = (FrameLayout) view.findViewById(R.id.content);
        m_edit_text_search = view.findViewById(R.id.edit_text_search);
        m_text_map_list_switch = view.findViewById(R.id.text_map_list_switch);
        m_text_filter = view.findViewById(R.id.text_filter);
        fnInitialize();
    }

    private void fnInitialize() {
        if (m_showNearbyOffers) {
            // The listener is set on the fragment below whether it was found or created, so the
            // location callback always reaches this instance.
            m_oGetLocationFragment = (GetLocationFragment) getFragmentManager().findFragmentByTag(TAG_LOCATION_FRAGMENT);
            if (m_oGetLocationFragment == null) {
                m_oGetLocationFragment = new GetLocationFragment();
                // It is added without a container, so it has no view and only runs the location
                // logic. Its onStart connects the client, and after permission and the settings
                // check, a single high-accuracy fix comes back through the listener.
                getFragmentManager().beginTransaction().add(m_oGetLocationFragment, TAG_LOCATION_FRAGMENT).commit();
            }
            m_oGetLocationFragment.fnSetLocationListener(new GetLocationListener() {
                @Override
                public void onLocationChanged(double latitude, double longitude, float accuracy) {
                    fnGetNearbyOffersFromServer(latitude, longitude);
                }
            });
        } else {
            // Without location, the offers from the arguments are shown straight away in the
            // starting list view.
            fnLoadNearbyOffers(m_arrNearbyOffers, m_nCurrentDisplayType);
        }
        fnSetSwitchText();
        m_text_map_list_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fnMapListSwitchClicked();
            }
        });

        m_text_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fnFilterButtonClicked();
            }
        });
    }

    /**
     * The switch names the view it would change to: "map" while the list is showing and "list"
     * while the map is showing.
     */
    private void fnSetSwitchText() {
        String strSwitchText = getString(R.string.map);
        if (m_nCurrentDisplayType == DISPLAY_TYPE_MAP) {
            strSwitchText = getString(R.string.list);
        }
        m_text_map_list_switch.setText(strSwitchText);
    }

    /**
     * This flips the type, relabels the switch and shows the same stored offers in the other view.
     * For example, going from list (1) to map (2) finds or creates the map fragment and puts it
     * into R.id.content.
     */
    private void fnMapListSwitchClicked() {
        if (m_nCurrentDisplayType == DISPLAY_TYPE_MAP) {
            m_nCurrentDisplayType = DISPLAY_TYPE_LIST;
        } else {
            m_nCurrentDisplayType = DISPLAY_TYPE_MAP;
        }
        fnSetSwitchText();
        fnLoadNearbyOffers(m_arrNearbyOffers, m_nCurrentDisplayType);
    }

    /**
     * The coordinates are not read here. It reloads the stored m_arrNearbyOffers in the current
     * display type.
     */
    private void fnGetNearbyOffersFromServer(double latitude, double longitude) {
        //TODO: get nearby offers from server and show it in current display type
        fnLoadNearbyOffers(m_arrNearbyOffers, m_nCurrentDisplayType);
    }

    /**
     * This finds the fragment for the given type by tag and creates it with the offers when it is
     * absent. Because each branch replaces the content container, the list and the map never share
     * it.
     */
    private void fnLoadNearbyOffers(ArrayList<OffersBO> arrNearbyOffers, int nDisplayType) {

        switch (nDisplayType) {
            case DISPLAY_TYPE_LIST:
                m_oNearbyListFragment = (NearbyOfferListFragment) getFragmentManager().findFragmentByTag(TAG_LIST_FRAGMENT);
                if (m_oNearbyListFragment == null) {
                    m_oNearbyListFragment = NearbyOfferListFragment.getInstance(arrNearbyOffers, m_nDefaultOfferImageResourceId);
                }
                // A fragment that is already added only gets the new list. A new one already
                // carries the list in its arguments and applies it in its own onViewCreated.
                if (m_oNearbyListFragment.isAdded()) {
                    m_oNearbyListFragment.fnUpdateNearbyOffers(arrNearbyOffers);
                } else {
                    getFragmentManager().beginTransaction().replace(R.id.content, m_oNearbyListFragment, TAG_LIST_FRAGMENT).commit();
                }
                break;
            case DISPLAY_TYPE_MAP:
                m_oNearbyOfferMapFragment = (NearbyOfferMapFragment) getFragmentManager().findFragmentByTag(TAG_MAP_FRAGMENT);
                if (m_oNearbyOfferMapFragment == null) {
                    m_oNearbyOfferMapFragment = NearbyOfferMapFragment.getInstance(arrNearbyOffers, m_nDefaultOfferImageResourceId);
                }

                if (m_oNearbyOfferMapFragment.isAdded()) {
                    m_oNearbyOfferMapFragment.fnUpdateNearbyOffers(arrNearbyOffers);
                } else {
                    getFragmentManager().beginTransaction().replace(R.id.content, m_oNearbyOfferMapFragment, TAG_MAP_FRAGMENT).commit();
                }
                break;
        }
    }

    /**
     * The offers are stored first, so a later map/list switch shows this list too. Then the
     * current view is refreshed.
     */
    public void fnUpdateNearbyOffers(ArrayList<OffersBO> arrBOs) {
        m_arrNearbyOffers = arrBOs;
        fnLoadNearbyOffers(arrBOs, m_nCurrentDisplayType);
    }

    /**
     * The filter button is wired to this, but the body is empty, so taps do nothing.
     */
    private void fnFilterButtonClicked() {
    }
}
