/*
 * Shows a list of nearby places for a user or a manager, loaded around the device's location.
 * getInstance packs the access token and role flag into the arguments, and onViewCreated reads
 * them back and hands them, along with the swipe and refresh-completed listeners, to the base
 * class's layout setup. Every load passes through fnGetNearbyPlaces, which decides whether to
 * reload based on mLastCurrentLocation. fnDownloadGooglePlaces then calls the inherited fnLoadList
 * on the UI thread.
 */
package com.talrodex.litmus.core.fragment;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talrodex.litmus.core.R;
import com.talrodex.litmus.core.interfaces.NearbyShopItemListener;
import com.talrodex.litmus.core.interfaces.OnRefreshCompletedListener;
import com.talrodex.litmus.core.utils.LitmusConstants;
import com.talrodex.litmus.core.utils.LitmusUtilities;

public class NearbyPlacesFragment extends DragDropHandlerFragment implements LitmusConstants {
    private Location mLastCurrentLocation;
    private static final int RADIUS_IN_METERS = 200;
    public static final int RADIUS_IN_METERS_FOR_SEARCH = 1000;
    /**
     * The repeat-task path compares against this with a strict greater-than, so a move of exactly
     * 0.1 km does not reload.
     */
    private static final double MIN_DISTANCE_CHANGE_TO_UPDATE_LOCATION_IN_KILOMETERS = 0.1; // 100 meters
    /**
     * The first load in onViewCreated uses this value; fnGetNearbyPlaces has a parameter of the
     * same name that hides it.
     */
    private String strSearchText = "";
    private boolean isGPSAlertAlreadyShown = false;
    private boolean isGPSGetLocationToastShown = false;
    public static final String PARAM_USER_ACCESS_TOKEN = "user_access_token";
    private static final int RESULT_CODE_GPS_SETTINGS_CHANGED = 15;
    private String m_strUserAccessToken;
    public static final String PARAM_IS_USER_ELSE_MANAGER = "is_user_else_manager";
    private boolean m_isUserElseManager;
    private ProgressBar m_progress_bar;
    private TextView m_text_empty;
    private SwipeRefreshLayout m_swipe_refresh_layout;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is taken from the host only if the host implements the interface; otherwise
        // it stays as set through fnSetNearbyShopItemListener.
        if (context instanceof NearbyShopItemListener) {
            oNearbyShopItemListener = (NearbyShopItemListener) context;
        }
    }

    @Override
    public void onDetach() {
        // Cleared before the fragment leaves its host, so no callback reaches a detached activity.
        oNearbyShopItemListener=null;
        super.onDetach();
    }
    /**
     * A listener set here before attaching is replaced in onAttach when the host implements the
     * interface.
     */
    public void fnSetNearbyShopItemListener(NearbyShopItemListener nearbyShopItemListener) {
        oNearbyShopItemListener = nearbyShopItemListener;
    }
    /**
     * Values are kept in the arguments Bundle, which Android restores when it re-creates the
     * fragment.
     */
    public static NearbyPlacesFragment getInstance(String strAccessToken, boolean isUserElseManager) {
        Bundle bundle = new Bundle();
        NearbyPlacesFragment nearbyPlacesFragment = new NearbyPlacesFragment();
        bundle.putString(PARAM_USER_ACCESS_TOKEN, strAccessToken);
        bundle.putBoolean(PARAM_IS_USER_ELSE_MANAGER, isUserElseManager);

        nearbyPlacesFragment.setArguments(bundle);
        return nearbyPlacesFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_drag_home, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This requires the fragment to come from getInstance, because getArguments() has no
        // bundle otherwise.
        m_strUserAccessToken = getArguments().getString(PARAM_USER_ACCESS_TOKEN);
        m_isUserElseManager = getArguments().getBoolean(PARAM_IS_USER_ELSE_MANAGER);
        fnSetRelativeLayouts(view, 1, refreshListener, m_refresh_completed_listener, m_strUserAccessToken, m_isUserElseManager);
        m_progress_bar = (ProgressBar) view.findViewById(R.id.pb_loading_indicator);
        m_text_empty = (TextView) view.findViewById(R.id.text_empty);
        m_swipe_refresh_layout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        // The first load runs around the last known fix
        LocationManager oLocationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        try {
            // The flags false, false take the branch that always stores the fix and downloads. If
            // no GPS fix is cached, the null location makes fnGetNearbyPlaces return. If location
            // permission is missing, the SecurityException skips the load. In both cases the list
            // starts empty until a later call.
            fnGetNearbyPlaces(oLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER), false, false, strSearchText);
        } catch (SecurityException e) {
        }
    }

    /**
     * Field initializers run at construction, so this listener already exists when onViewCreated
     * passes it to the base class.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Swipe refresh reloads around the last stored location with an empty search, and only
            // stops the spinner before one exists.
            if (mLastCurrentLocation != null)
                fnDownloadGooglePlaces(mLastCurrentLocation, "");
            else
                m_swipe_refresh_layout.setRefreshing(false);
        }
    };

    private OnRefreshCompletedListener m_refresh_completed_listener = new OnRefreshCompletedListener() {
        @Override
        public void onRefreshed(String strFirst, String strSecond) {
            // Both strings are ignored, and any completed refresh just stops the spinner.
            m_swipe_refresh_layout.setRefreshing(false);
        }
    };


    // Reloads places only when forced, on first fix, or after the location moved far enough
    private void fnGetNearbyPlaces(Location myLocation, boolean isRepeatTask, boolean isForceDownload, String strSearchText) {
        if (myLocation == null)
            return;
        // A forced reload uses the new fix but leaves mLastCurrentLocation unchanged, and it does
        // nothing until some earlier load has stored a location.
        if (isForceDownload) {
            if (mLastCurrentLocation != null) {
                fnDownloadGooglePlaces(myLocation, strSearchText);
            }
        } else if (isRepeatTask) {
            if (mLastCurrentLocation != null) {
                // The result is compared as kilometres. Moving 0.25 km stores the fix and reloads;
                // moving 0.05 km keeps the old point. Small drifts therefore add up against the
                // stored location rather than the previous fix.
                double distance = LitmusUtilities.distance(mLastCurrentLocation.getLatitude(), mLastCurrentLocation.getLongitude(),
                        myLocation.getLatitude(), myLocation.getLongitude(), 'K');
                if (distance > MIN_DISTANCE_CHANGE_TO_UPDATE_LOCATION_IN_KILOMETERS) {
                    mLastCurrentLocation = myLocation;
                    fnDownloadGooglePlaces(myLocation, strSearchText);
                }
            } else {
                mLastCurrentLocation = myLocation;
                fnDownloadGooglePlaces(myLocation, strSearchText);
            }
        } else {
            mLastCurrentLocation = myLocation;
            fnDownloadGooglePlaces(myLocation, strSearchText);
        }
    }

    private void fnDownloadGooglePlaces(final Location currentLocation, final String strName) {
        // The load is posted to the UI thread so fnLoadList can touch views even when a caller
        // runs on another thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The load passes latitude, longitude and fix accuracy straight through, along
                // with the search name.
                fnLoadList(currentLocation.getLatitude(), currentLocation.getLongitude(), currentLocation.getAccuracy(),
                        strName, "-1");
            }
        });
    }

}
