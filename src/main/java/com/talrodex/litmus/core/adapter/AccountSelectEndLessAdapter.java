/*
 * Loads rating-stats rows for a list one page at a time, choosing among several server requests by
 * screen type, and hands each page to the wrapped list adapter. EndlessAdapter runs
 * cacheInBackground to fetch and parse a page, and its return value decides whether another page
 * is requested; it then runs appendCachedData, which reads the fields cacheInBackground left
 * behind (raw response, parsed rows, error text, cursor) to add the rows and pick a status
 * message. Paging state is the strLastId cursor plus nPageNumber for page-numbered requests, and
 * resetAdapter returns both to the first page. The date and brand set through the setters are read
 * on every load.
 */
package com.talrodex.litmus.core.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Adapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.commonsware.cwac.endless.EndlessAdapter;
import com.talrodex.litmus.core.R;
import com.talrodex.litmus.core.businessobjects.LitmusBrandBO;
import com.talrodex.litmus.core.businessobjects.LitmusRatingStatsBO;
import com.talrodex.litmus.core.businessobjects.UserBO;
import com.talrodex.litmus.core.connection.RequestManager;
import com.talrodex.litmus.core.databases.LitmusApplicationSharedPreferences;
import com.talrodex.litmus.core.interfaces.OnRefreshCompletedListener;
import com.talrodex.litmus.core.parser.LitmusParseUtility;
import com.talrodex.litmus.core.utils.LitmusConstants;
import com.talrodex.litmus.core.utils.LitmusUtilities;

import java.util.ArrayList;

public class AccountSelectEndLessAdapter extends EndlessAdapter implements LitmusConstants {

	private Context context;
	private int nScreenType;
	private LitmusBrandBO litmusBrandBO;

	private OnRefreshCompletedListener refreshCompletedListener;
	private UserBO oUserBO;
	private LitmusRatingStatsBO oCurrentLitmusRatingStatsBO;

	private String strStartDate;
	private String strEndDate;

	/**
	 * Cursor: "-1" means the first page is still to be fetched; an empty string or the
	 * R.string.Null text stops further loads.
	 */
	private String strLastId = "-1";
	private String strPreviousLastId;
	/**
	 * Starts at 1 and is advanced only by the page-numbered screen types 103 and 67.
	 */
	private int nPageNumber = 1;
	private String response;
	private String errorResponse;
	private ArrayList<LitmusRatingStatsBO> arrRatingStatsBOs;
	private String pgpEncryptionKey;
	private LinearLayout rlRetryLayout;
	private TextView tvErrMsg;

	public AccountSelectEndLessAdapter(Context context, ListAdapter wrapped,
			int pendingResource, int nScreenType,
			OnRefreshCompletedListener refreshCompletedListener,
			LinearLayout rlRetryLayout, TextView tvErrMsg,
			LitmusRatingStatsBO oCurrentLitmusRatingStatsBO, UserBO oUserBO) {
		super(context, wrapped, pendingResource);
		this.context = context;
		this.nScreenType = nScreenType;
		this.refreshCompletedListener = refreshCompletedListener;
		this.oCurrentLitmusRatingStatsBO = oCurrentLitmusRatingStatsBO;
		this.rlRetryLayout = rlRetryLayout;
		this.tvErrMsg = tvErrMsg;
		this.oUserBO = oUserBO;
	}

	public void setStartDate(String date) {
		this.strStartDate = date;
	}

	public void setEndDate(String date) {
		this.strEndDate = date;
	}

	public void setBrandBO(LitmusBrandBO litmusBrandBO) {
		this.litmusBrandBO = litmusBrandBO;
	}

	public void setPGPEncryptionKey(String pgpEncryptionKey) {
		this.pgpEncryptionKey = pgpEncryptionKey;
	}

	@Override
	protected boolean cacheInBackground() throws Exception {
		// A load runs only when the cursor is "-1" or non-empty and not the Null text; for
		// example, once a reply leaves strLastId as "", the next call returns false without a
		// request.
		if ((strLastId != null && strLastId.equals("-1"))
				|| (strLastId != null && strLastId.length() > 0 && !strLastId
						.equals(context.getString(R.string.Null)))) {

			// Cleared first so appendCachedData never shows rows, replies or errors left over from
			// an earlier load.
			response = null;
			arrRatingStatsBOs = null;
			errorResponse = null;

			RequestManager oRequestManager = new RequestManager(context);
			LitmusParseUtility oLitmusParseUtility = null;

			// Keeps the cursor from before the request so the listener can be given both the old
			// and the new value.
			strPreviousLastId = strLastId;
			// The "-1" marker is sent as an empty cursor, which asks the server for the first
			// page.
			strLastId = (strLastId != null && strLastId.equals("-1")) ? ""
					: strLastId;

			// Uses the group of the current stats object if it has a non-empty one, otherwise the
			// group of the current manager access; the "0" default is overwritten on both
			// branches.
			String strGroupIdForSummary = "0";
			if (oCurrentLitmusRatingStatsBO != null
					&& oCurrentLitmusRatingStatsBO.getGroupId() != null
					&& !oCurrentLitmusRatingStatsBO.getGroupId().isEmpty())
				strGroupIdForSummary = oCurrentLitmusRatingStatsBO.getGroupId();
			else
				strGroupIdForSummary = oUserBO.fnGetCurrentManagerAccessBO()
						.getGroupId();

			// Unlike the group id, the brand id comes from the stats object whenever that object
			// is non-null, even if its brand id is empty.
			String brandId = "";
			if (oCurrentLitmusRatingStatsBO != null)
				brandId = oCurrentLitmusRatingStatsBO.getBrandId();
			else
				brandId = oUserBO.fnGetCurrentManagerAccessBO().getBrandId();

			oLitmusParseUtility = new LitmusParseUtility(context);
			// Screen types not listed here fall through to the final return false, so nothing
			// loads for them.
			switch (nScreenType) {
			// child summary for touchpoints
			case 104: {
				// Requests 25 rows per page; cases 104 and 98 change neither the cursor nor the
				// page, and they reach the final return false, so each of these screens loads a
				// single page.
				response = oRequestManager.fnGetChildSummaryForTouchpoints(
						brandId, litmusBrandBO, LitmusApplicationSharedPreferences
								.getInstance(context).getGroupKey(),
						strStartDate, strEndDate, 25, nPageNumber,
						LitmusApplicationSharedPreferences.getInstance(context)
								.getManagerLevel());

				Object obj = oLitmusParseUtility
						.fnParseGetChildSummaryForTouchpointsResponse(response);
				// A reply that does not parse to a list leaves arrRatingStatsBOs null, which
				// appendCachedData treats as no data.
				if (obj != null && obj instanceof ArrayList)
					arrRatingStatsBOs = (ArrayList<LitmusRatingStatsBO>) obj;
			}
				break;

			// child summary
			case 98: {
				response = oRequestManager.fnGetChildSummary(brandId,
						litmusBrandBO, LitmusApplicationSharedPreferences
								.getInstance(context).getGroupKey(),
						strStartDate, strEndDate, 25,
						nPageNumber, LitmusApplicationSharedPreferences
								.getInstance(context).getManagerLevel());

				Object obj = oLitmusParseUtility
						.fnParseGetChildSummaryResponse(response);
				if (obj != null && obj instanceof ArrayList)
					arrRatingStatsBOs = (ArrayList<LitmusRatingStatsBO>) obj;
			}
				break;

			// overall summary
			case 103: {
				response = oRequestManager
						.fnGetOverallSummary(
								brandId,
								litmusBrandBO,
								LitmusApplicationSharedPreferences
										.getInstance(context).getGroupKey(),
								strStartDate, strEndDate,
								25,
								nPageNumber,
								LitmusApplicationSharedPreferences
										.getInstance(context)
										.getManagerLevel(),strGroupIdForSummary);

				// This request pages by page number; the reply's cursor only says whether more pages follow.
				boolean isMorePages = fnProcessOverSummaryByBrandOrGroupResponse(response);
				// The page number moves on only when the reply's cursor shows another page, so a
				// last page is not skipped past.
				if (isMorePages) {
					nPageNumber++;
				}
				return isMorePages;
			}

			// groups children hierarchy
			case 67: {
				response = oRequestManager.fnGetGroupsChildrenHierarchyNew(
						brandId, strGroupIdForSummary, null, strStartDate,
						strEndDate, 25, nPageNumber);

				Object obj = oLitmusParseUtility
						.fnParseGetGroupsChildrenHierarchyNewResponse(response);
				if (obj != null && obj instanceof ArrayList) {
					arrRatingStatsBOs = (ArrayList<LitmusRatingStatsBO>) obj;

					// An empty page sets the cursor to "" so the guard above blocks any further
					// load.
					if (arrRatingStatsBOs.size() == 0) {
						strLastId = "";
						break;
					} else if (arrRatingStatsBOs.get(arrRatingStatsBOs.size() - 1).getShopId() != null
							&& !arrRatingStatsBOs.get(arrRatingStatsBOs.size() - 1).getShopId().equals("")
							&& !arrRatingStatsBOs.get(arrRatingStatsBOs.size() - 1).getShopId()
									.equals(context.getString(R.string.Null))) {
						// When the last row carries a real shop id, this page is dropped and
						// loading stops.
						strLastId = "";
						arrRatingStatsBOs.clear();
						break;
					}

					// more pages to load
					strLastId = "-1";
					// Restoring "-1" lets the guard pass on the next call, while the page number,
					// not the cursor, chooses what is fetched.
					nPageNumber++;
					return true;
				} else if (obj instanceof String) {
					errorResponse = (String) obj;
				}
			}
				break;

			// overall summary by brand
			case 68: {
				// Cursor-paged request: the current strLastId is sent, and the helper stores the
				// reply's next cursor and reports whether it is non-empty.
				return fnProcessOverSummaryByBrandOrGroupResponse(response = oRequestManager
						.fnGetOverallSummaryByBrand(brandId, null, strStartDate,
								strEndDate, 25, strLastId, true));
			}

			// overall summary by group
			case 69: {
				return fnProcessOverSummaryByBrandOrGroupResponse(response = oRequestManager
						.fnGetOverallSummaryByGroup(strGroupIdForSummary,
								strStartDate, strEndDate, 25,
								strLastId, true));
			}
			}
		} else {
			return false;
		}

		return false;
	}

	@Override
	protected void appendCachedData() {
		// Skips all UI work when the activity is closing; this cast requires the context to be an
		// Activity.
		if (!((Activity) getContext()).isFinishing()) {
			
			// Reports the cursor before and after this load, e.g. "-1" then "" when a first page
			// turns out to be the only page.
			if(refreshCompletedListener != null)
				refreshCompletedListener.onRefreshed(strPreviousLastId, strLastId);
			
			// Rows are appended only when the wrapped adapter is an AccountSelectListViewAdapter;
			// other adapters get nothing.
			if (arrRatingStatsBOs != null) {
				Adapter adap = getWrappedAdapter();
				if (adap instanceof AccountSelectListViewAdapter) {
					((AccountSelectListViewAdapter) adap)
							.addEntriesToBottom(arrRatingStatsBOs);
				}

				if (rlRetryLayout != null)
					rlRetryLayout.setVisibility(View.GONE);

			} else {
				// When no rows arrived, the retry layout is shown only if the list is still empty,
				// so rows already on screen stay visible.
				Adapter adap = getWrappedAdapter();
				if (adap instanceof AccountSelectListViewAdapter) {
					if (adap != null && adap.getCount() > 0) {
						if (rlRetryLayout != null)
							rlRetryLayout.setVisibility(View.GONE);
					} else {
						if (rlRetryLayout != null)
							rlRetryLayout.setVisibility(View.VISIBLE);
					}
				}
			}

			// A reply that parsed to an empty list shows the no-data text and returns before the
			// checks below.
			if (response != null && arrRatingStatsBOs != null
					&& arrRatingStatsBOs.size() == 0) {
				if (rlRetryLayout != null)
					tvErrMsg.setText(context
							.getString(R.string.msg_no_feed_data));

				return;
			}

			// Without any reply, network state picks the message: no data when online, no internet
			// when offline, or a dialog when there is no retry layout.
			if (response == null) {
				if (LitmusUtilities.isNetworkAvailable(context)) {
					if (rlRetryLayout != null)
						tvErrMsg.setText(context
								.getString(R.string.msg_no_feed_data));
				} else {
					if (rlRetryLayout != null) {
						tvErrMsg.setText(context
								.getString(R.string.msg_no_internet));
					} else {
						LitmusUtilities.fnShowDialog(context.getResources()
								.getString(R.string.error), context
								.getResources()
								.getString(R.string.check_internet), context);
					}
				}
			} else if (errorResponse != null) {
				// Shows the server's error text that the parser returned in place of a list.
				if (rlRetryLayout != null)
					tvErrMsg.setText(errorResponse);
			} else if (response != null && arrRatingStatsBOs != null
					&& arrRatingStatsBOs.size() > 0) {
				if (rlRetryLayout != null)
					rlRetryLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Expects the parser to return a two-item list of rows then next cursor, or a String with
	 * error text; for example a cursor of "abc" is stored in strLastId, true is returned, and the
	 * next load sends "abc". A null reply or any other result returns false.
	 */
	private boolean fnProcessOverSummaryByBrandOrGroupResponse(String response) {
		if (response != null) {
			LitmusParseUtility oLitmusParseUtility = new LitmusParseUtility(
					context);
			Object obj = oLitmusParseUtility
					.fnParseGetOverallSummaryByBrandResponse(response);
			if (obj != null) {
				if (obj instanceof ArrayList) {
					ArrayList<Object> oTemp = (ArrayList<Object>) obj;
					arrRatingStatsBOs = (ArrayList<LitmusRatingStatsBO>) oTemp
							.get(0);
					strLastId = (String) oTemp.get(1);

					if (strLastId != null && strLastId.length() > 0) {
						return true;
					} else {
						return false;
					}
				} else if (obj instanceof String) {
					errorResponse = (String) obj;
				}
			}
		}

		return false;
	}

	/**
	 * Puts paging back to the first page so the next load starts over; rows already in the wrapped
	 * adapter are not touched.
	 */
	public void resetAdapter() {
		strLastId = "-1";
		nPageNumber = 1;
		strPreviousLastId = null;
	}

}
