package com.talrodex.librarylitmusli.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.talrodex.librarylitmusli.interfaces.GetLocationListener;
import com.talrodex.librarylitmusli.utilities.LitmusUtilities;

/**
 * 1. This Fragment has all logic inside it.
 * 2. Only Requirement is that you have to set a listener for getting call backs
 */


public class GetLocationFragment
		extends Fragment implements
		GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener,
		LocationListener {
	/**
	 * These stay 0 until the first fix arrives, so the getters read 0 before any location.
	 */
	private double latitude;
	private double longitude;
	private float accuracy;
	private static final int REQUEST_LOCATION_PERMISSION = 111;
	private GoogleApiClient mGoogleApiClient;
	private LocationRequest mLocationRequest;
	private String locationPermissions[] = {Manifest.permission.ACCESS_FINE_LOCATION};
	private static final int RESULT_CODE_GPS_SETTINGS_CHANGED = 15;
	public static final int RESULT_CODE_GPS_SETTINGS_CHANGED_FROM_DIALOG = 1000;
	private GetLocationListener listener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
				.addApi(LocationServices.API)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this)
				.build();
		mLocationRequest = LocationRequest.create();
		// One fix per request: after the first location the fused provider stops sending updates,
		// so each request yields at most one onLocationChanged.
		mLocationRequest.setNumUpdates(1);
		mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
	}

	public void fnSetLocationListener(GetLocationListener listener) {
		this.listener = listener;
	}

	/**
	 * The connection follows onStart/onStop, so onConnected, and with it the permission and
	 * settings flow, runs again each time the fragment starts.
	 */
	@Override
	public void onStart() {
		super.onStart();
		//Connect request for google api client connection
		mGoogleApiClient.connect();
	}

	@Override
	public void onStop() {
		//Disconnect request for google api client
		mGoogleApiClient.disconnect();
		super.onStop();
	}

	@Override
	public void onLocationChanged(Location location) {

		latitude = location.getLatitude();
		longitude = location.getLongitude();
		accuracy = location.getAccuracy();
		// The fix is stored even when no listener is set, so the getters still see it.
		if (listener != null)
			listener.onLocationChanged(latitude, longitude, accuracy);
	}

	public double fnGetLatitude() {
		return latitude;
	}

	public double fnGetLongitude() {
		return longitude;
	}

	public float fnGetAccuracy() {
		return accuracy;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {

			case RESULT_CODE_GPS_SETTINGS_CHANGED:
				break;
			case RESULT_CODE_GPS_SETTINGS_CHANGED_FROM_DIALOG:
				// Only an accepted settings dialog restarts the request; a cancelled dialog leaves
				// nothing pending.
				if (resultCode == Activity.RESULT_OK) {
					fnRequestLocationUpdate();
				}
				break;
		}
	}

	/**
	 * Callback method for GoogleApiClient connected method
	 *
	 * @param bundle
	 */
	@Override
	public void onConnected(@Nullable Bundle bundle) {

		if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
				!= PackageManager.PERMISSION_GRANTED) {

			if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), locationPermissions[0])) {
				Toast.makeText(getActivity(), "GPS permission allows us to access location data. Please allow in App Settings for additional functionality.", Toast.LENGTH_LONG).show();
				// Both branches make the same request; the rationale branch only shows a toast
				// first. The request goes through this fragment, so the grant result arrives at
				// onRequestPermissionsResult below.
				requestPermissions(locationPermissions, REQUEST_LOCATION_PERMISSION);
			} else {
				requestPermissions(locationPermissions, REQUEST_LOCATION_PERMISSION);
			}
		} else {
			//call request for location update
			fnRequestLocationUpdate();
		}
	}

	@Override
	public void onConnectionSuspended(int i) {
	}

	@Override
	public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

	}

	/**
	 * Public api to request for location update
	 * return <true> if google api client is connected and the GPS settings check
	 * for the location update has been started, <false> otherwise
	 */
	public boolean fnRequestLocationUpdate() {
		// Returns false when the client is not yet connected; onConnected starts the request
		// itself once the connection is up.
		if (mGoogleApiClient.isConnected()) {
			LitmusUtilities.fnShowGPSEnableDialog(mLocationRequest, mGoogleApiClient, mResultCallback);
			return true;
		}
		return false;
	}

	/**
	 * @param requestCode  as called
	 * @param permissions  as asked
	 * @param grantResults as per permission asked
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
	                                       @NonNull int[] grantResults) {
		switch (requestCode) {
			case REQUEST_LOCATION_PERMISSION: {
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					//call request for location update
					fnRequestLocationUpdate();
				}
			}
		}
	}

	private ResultCallback<LocationSettingsResult> mResultCallback = new ResultCallback<LocationSettingsResult>() {
		@Override
		public void onResult(@NonNull LocationSettingsResult locationSettingsResult) {

			final Status status = locationSettingsResult.getStatus();
			final LocationSettingsStates states = locationSettingsResult.getLocationSettingsStates();
			switch (status.getStatusCode()) {
				case LocationSettingsStatusCodes.SUCCESS:

					// Updates are requested only when both fine and coarse location are granted;
					// otherwise a SUCCESS result ends here with no location and no callback.
					if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
							ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
						LocationServices.FusedLocationApi.requestLocationUpdates(
								mGoogleApiClient, mLocationRequest, GetLocationFragment.this);
					}
					break;
				case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:

					try {
						// Show the dialog by calling startResolutionForResult(), and check the result
						// in onActivityResult().
						status.startResolutionForResult(getActivity(), RESULT_CODE_GPS_SETTINGS_CHANGED_FROM_DIALOG);
					} catch (IntentSender.SendIntentException e) {
					}

					break;
			}
		}
	};
}
