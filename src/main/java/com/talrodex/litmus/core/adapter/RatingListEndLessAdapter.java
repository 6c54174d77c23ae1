/*
 * Pages nearby shops into a wrapped RatingListViewAdapter as the user scrolls, following the CWAC
 * EndlessAdapter pattern. cacheInBackground runs off the UI thread and fetches and parses one
 * page, leaving its results in the response, errorResponse and arrRatingBOs fields;
 * appendCachedData then runs on the UI thread, appends the rows and shows any error. Paging
 * continues while the server returns a non-empty next id. fnSetLatLongAndSearchText must set a
 * location before loading, because both coordinates at zero stop the request.
 */
package com.talrodex.litmus.core.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.commonsware.cwac.endless.EndlessAdapter;
import com.talrodex.litmus.core.R;
import com.talrodex.litmus.core.businessobjects.RatingBO;
import com.talrodex.litmus.core.connection.RequestManager;
import com.talrodex.litmus.core.interfaces.NearbyShopItemListener;
import com.talrodex.litmus.core.interfaces.OnRefreshCompletedListener;
import com.talrodex.litmus.core.parser.LitmusParseUtility;
import com.talrodex.litmus.core.utils.LitmusConstants;
import com.talrodex.litmus.core.utils.LitmusUtilities;

import java.util.ArrayList;
import java.util.Vector;

public class RatingListEndLessAdapter extends EndlessAdapter implements LitmusConstants {

	private Context context;

	private String strSearchText = "";

	private ArrayList<RatingBO> arrRatingBOs;
	/**
	 * "-1" marks that the first page has not been requested yet.
	 */
	private String strLastId = "-1";
	/**
	 * Holds the id this request was made with, so the refresh listener gets both the old and the
	 * new id.
	 */
	private String strPreviousLastId;
	private TextView m_text_empty;
	private NearbyShopItemListener m_oNearbyShopItemListener;
	private OnRefreshCompletedListener m_refresh_listener;
	private String response;
	private String errorResponse;

	private double latitude, longitude;
	/**
	 * Set only when a request was actually sent, so error handling in appendCachedData is skipped
	 * after runs that returned early.
	 */
	private boolean isServerRequestMade = false;

	public RatingListEndLessAdapter(Context context, ListAdapter wrapped, int pendingResource, TextView text_empty, OnRefreshCompletedListener refresh_listener, NearbyShopItemListener oNearbyShopItemListener) {
		super(context, wrapped, pendingResource);

		this.context = context;

		this.m_text_empty = text_empty;
		this.m_refresh_listener = refresh_listener;
		this.m_oNearbyShopItemListener = oNearbyShopItemListener;
	}

	public void fnSetLatLongAndSearchText(double lat, double lng, String strSearch, String strLast){
		latitude = lat;
		longitude = lng;
		strSearchText = strSearch;
		strLastId = strLast;
	}

	@Override
	protected boolean cacheInBackground() throws Exception {
		boolean shouldContinue = false;
		// "-1" means the first page; otherwise a usable last id is required
		if (strLastId == null || !strLastId.equals("-1")) {
			// An empty id, or the literal text "null" as the server might send it, means there are
			// no more pages.
			if (strLastId == null || strLastId.length() <= 0 || strLastId.equals("null")) return shouldContinue;
		}
		// Both coordinates at zero are treated as having no location, and nothing is requested.
		if (latitude == 0 && longitude == 0) return shouldContinue;

		// Earlier results are cleared first, so a failed or unparsable reply does not append the
		// previous page again.
		response = null;
		errorResponse = null;
		arrRatingBOs = null;
		RequestManager connectionManager = new RequestManager(context);

		strPreviousLastId = strLastId;
		if(strLastId != null && strLastId == "-1"){

			strLastId = "";
		}

		response = connectionManager.fnGetShopsNearbyWithFilters(latitude+"", longitude+"", "5000", "YOUR_API_KEY", strSearchText, null, strLastId);
		isServerRequestMade = true;
		if (response != null) {
			Object entities =  new LitmusParseUtility(context).fnParseGetNearbyShopsNew(response);
			// A Vector holds the page's shop list at index 0 and the next id at index 1; a String
			// is an error message from the server.
			if(entities instanceof  Vector){
				strLastId = (String) ((Vector) entities).elementAt(1);
				arrRatingBOs = (ArrayList<RatingBO>) ((Vector) entities).elementAt(0);
			fnMeasureAndSetRelativeDistance(arrRatingBOs);
			int size = 0;
			if(arrRatingBOs != null){
				size = arrRatingBOs.size();
			}
			// Loading continues only while the server supplies a non-empty next id.
			if(strLastId != null && strLastId.length() > 0)
				shouldContinue = true;
			}else if(entities instanceof String){
				errorResponse = (String) entities;

			}

		}
		return shouldContinue;
	}

	@Override
	protected void appendCachedData() {
		// getContext must be an Activity; nothing is touched once it is finishing.
		if (!((Activity) getContext()).isFinishing()) {
			m_refresh_listener.onRefreshed(strPreviousLastId, strLastId);
			if (m_text_empty.getVisibility() == View.VISIBLE)
				m_text_empty.setVisibility(View.GONE);

			if (arrRatingBOs != null) {
				RatingListViewAdapter adapter = (RatingListViewAdapter) getWrappedAdapter();
				adapter.addEntriesToBottom(arrRatingBOs);

				if(m_oNearbyShopItemListener != null){

					m_oNearbyShopItemListener.fnShopsLoaded(strLastId, arrRatingBOs);
				}
			}

			// Runs that made no request end here, so an earlier error is not reported twice.
			if(!isServerRequestMade)
				return;

			isServerRequestMade = false;
			// Counts the rows after this page was appended, which decides between the inline empty
			// text and a dialog.
			int size = getWrappedAdapter().getCount();

			// A null response means no reply was received: with no rows the empty view shows the
			// connectivity message, otherwise a dialog does.
			if (response == null) {
				if (size == 0) {

					m_text_empty.setText(context.getResources().getString(R.string.check_internet));
					m_text_empty.setVisibility(View.VISIBLE);
				} else {

					LitmusUtilities.fnShowDialog(context.getResources().getString(R.string.error), context.getResources().getString(R.string.check_internet), context);
				}
				if(m_oNearbyShopItemListener != null){

					m_oNearbyShopItemListener.fnShopsLoadError(null);
				}
			}else{

				if(errorResponse != null){

					if(size == 0){

						m_text_empty.setText(errorResponse);
						m_text_empty.setVisibility(View.VISIBLE);
					}else{

						LitmusUtilities.fnShowDialog(context.getResources().getString(R.string.error), errorResponse, context);
					}

					if(m_oNearbyShopItemListener != null){

						m_oNearbyShopItemListener.fnShopsLoadError(errorResponse);
					}
				}
			}
		}
	}

	/**
	 * Each shop's distance from the search point is recomputed; places at 0,0 are skipped and keep
	 * their previous distance.
	 */
	private void fnMeasureAndSetRelativeDistance(final ArrayList<RatingBO> arrRatingBOs) {
		
		if(arrRatingBOs == null)
			return;
		
		for (int i = 0; i < arrRatingBOs.size(); i++) {
			final RatingBO ratingBO = (RatingBO)arrRatingBOs.get(i);
			double lat = ratingBO.getPlaceBO().getLatitude();
			double lng = ratingBO.getPlaceBO().getLongitude();
			
			if (lat != 0 || lng != 0) {
				ratingBO.setRelativeDistance(LitmusUtilities.distance(latitude, longitude, lat, lng, 'K'));
			}
		}
	}

	/**
	 * Makes the next load request the first page again.
	 */
	public void fnResetLastId() {
		strLastId = "-1";
	}

	public String fnGetLastId() {
		return strLastId;
	}
}
