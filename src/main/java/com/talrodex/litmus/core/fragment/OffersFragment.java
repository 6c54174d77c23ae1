/*
 * Shows a swipeable list of offers near a latitude and longitude that are passed in as fragment
 * arguments. Once the view is built, onViewCreated reads the coordinates back and starts one
 * ConnectionAsyncTask request. The progress bar stays visible until the shared result listener
 * hides it. That listener parses the response's "data" object and either installs a new
 * OffersListViewAdapter on the SwipeListView or shows an error dialog. The swipe callbacks then
 * work on that same adapter: a right swipe marks a row as selected, and a left swipe removes it
 * from the list.
 */
package com.talrodex.litmus.core.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fortysevendeg.swipelistview.BaseSwipeListViewListener;
import com.fortysevendeg.swipelistview.SwipeListView;
import com.talrodex.litmus.core.R;
import com.talrodex.litmus.core.adapter.OffersListViewAdapter;
import com.talrodex.litmus.core.businessobjects.IndividualShopOffer;
import com.talrodex.litmus.core.businessobjects.OffersBO;
import com.talrodex.litmus.core.connection.ConnectionAsyncTask;
import com.talrodex.litmus.core.interfaces.LitmusOnConnectionResultListener;
import com.talrodex.litmus.core.parser.LitmusParseUtility;
import com.talrodex.litmus.core.utils.LitmusConstants;
import com.talrodex.litmus.core.utils.LitmusUtilities;

import java.util.ArrayList;

import org.json.JSONObject;

public class OffersFragment extends Fragment implements LitmusConstants
{

    /**
     * These keys are written by getInstance and read back in onViewCreated, so both sides must use
     * the same strings.
     */
    private static final String KEY_LATITUDE = "latitude";
    private static final String KEY_LONGITUDE = "longitude";

    private ProgressBar m_progress_bar;

    private SwipeListView mListView;

    long lTotalSize;
    private OffersListViewAdapter adapter;
    private View parent;

    private double lat;
    private double lng;
    private double accuracy;

    private int nStartIndex = -1;
    private int nExpectedSize = 25;

    /**
     * The coordinates go into the arguments Bundle rather than fields, because a Fragment's
     * arguments are kept when the system recreates it.
     */
    public static OffersFragment getInstance(double latitude, double longitude)
    {
        Bundle args = new Bundle();
        args.putDouble(KEY_LATITUDE, latitude);
        args.putDouble(KEY_LONGITUDE, longitude);

        OffersFragment fragment = new OffersFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_offers, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Without arguments, lat and lng keep their default of 0.0, and fnIntializeOffers then
        // skips the request entirely.
        if (getArguments() != null)
        {
            lat = getArguments().getDouble(KEY_LATITUDE);
            lng = getArguments().getDouble(KEY_LONGITUDE);
        }

        parent = view.findViewById(R.id.rl_main);

        mListView = (SwipeListView) view.findViewById(R.id.list_offers);
        m_progress_bar = (ProgressBar) view.findViewById(R.id.pb_loading_indicator);

        // The ListView shows this text whenever the adapter has no rows, for example when a
        // success response carries no offers.
        TextView textView = (TextView) view.findViewById(R.id.text_empty);
        textView.setText(getActivity().getResources().getString(R.string.empty_offers));
        mListView.setEmptyView(textView);

        // Swipe callbacks use the adapter field, which stays null until a result arrives. A swipe
        // needs a row to exist, though, and there are no rows before an adapter is set.
        mListView.setSwipeListViewListener(swipeListener);

        // This runs last because fnIntializeOffers shows m_progress_bar, and the listener later
        // touches mListView; both must already be assigned.
        fnIntializeOffers();
    }

    /**
     * One listener serves both offer request types, and requestCode selects the parsing path.
     */
    private LitmusOnConnectionResultListener oConnectionResultListener = new LitmusOnConnectionResultListener()
    {

        @Override
        public void onResultReceived(String result, int requestCode,
                                     boolean error)
        {
            // error is isCancelled() from onPostExecute, so it is always false; a failed request
            // arrives as a null result, which each case handles.
            if(error)
                return;

            // The rest uses getActivity() and getResources(), which need the fragment attached. A
            // response that arrives after the fragment is detached is dropped here.
            if(!OffersFragment.this.isAdded())
                return;

            switch (requestCode)
            {
                case ConnectionAsyncTask.REQUEST_TYPE_GET_OFFERS_BY_LOCATION_NEW:
                {
                    ArrayList<OffersBO> offers;

                    // The bar is hidden before any branching, so it goes away on success, on
                    // server errors and on failed requests alike.
                    m_progress_bar.setVisibility(View.GONE);

                    if(result != null)
                    {
                        ArrayList<IndividualShopOffer> offersBOList = new ArrayList<>();

                        LitmusParseUtility oParser = new LitmusParseUtility(getActivity());

                        // Only a JSONObject under "data" is handled. Any other value falls through
                        // to break and leaves the list as it was.
                        Object oJSON = oParser.fnGetKeyValueAll(
                                result, "data");

                        if (oJSON != null && oJSON instanceof JSONObject)
                        {
                            JSONObject args = (JSONObject) oJSON;

                            // optInt returns 0 when "code" is absent, so a "data" object without a
                            // code is parsed as a success.
                            int nResponseCode = args.optInt("code");

                            if (nResponseCode == 0) {
                                offers = oParser.fnParseOffers(
                                        args, "offers");

                                if(offers != null) {

                                    // The adapter takes IndividualShopOffer items, so each parsed
                                    // OffersBO is wrapped in one. A null list leaves offersBOList
                                    // empty, and the empty view appears.
                                    for(int nIndex = 0 ; nIndex < offers.size() ; nIndex++) {
                                        IndividualShopOffer individualShopOffer = new IndividualShopOffer();

                                        individualShopOffer.setOffersBO(offers.get(nIndex));

                                        offersBOList.add(individualShopOffer);
                                    }
                                }

                                // A new adapter is built for each response, so its rows replace
                                // the earlier ones rather than being added to them.
                                adapter = new OffersListViewAdapter(getActivity(), offersBOList);
                                mListView.setAdapter(adapter);
                            }
                            else if (nResponseCode == 1)
                            {
                                // optString gives "" for a missing key. An empty message shows no
                                // dialog and also leaves the list untouched.
                                String error_message = args
                                        .optString("error_message");

                                if (error_message.length() > 0)
                                {
                                    LitmusUtilities
                                            .fnShowDialog(
                                                    getResources()
                                                            .getString(
                                                                    R.string.error),
                                                    error_message,
                                                    getActivity());
                                    return;
                                }
                            }
                        }
                    }
                    else
                    {
                        // A null result means the request itself failed, so the user is told to
                        // check the connection.
                        LitmusUtilities.fnShowDialog(getResources()
                                        .getString(R.string.error),
                                getResources().getString(
                                        R.string.check_internet),
                                getActivity());
                        return;
                    }
                    break;
                }
                // In the search response, codes 1 and 2 both count as errors, and the parser
                // builds IndividualShopOffer items directly from the "offers" and "shops" arrays.
                case ConnectionAsyncTask.REQUEST_TYPE_GET_OFFERS_BY_SEARCH_NEW:
                {
                    ArrayList<IndividualShopOffer> offers;

                    m_progress_bar.setVisibility(View.GONE);

                    if(result != null)
                    {
                        LitmusParseUtility oParser = new LitmusParseUtility(getActivity());

                        Object oJSON = oParser.fnGetKeyValueAll(
                                result, "data");

                        if (oJSON != null && oJSON instanceof JSONObject)
                        {
                            JSONObject args = (JSONObject) oJSON;

                            int nResponseCode = args.optInt("code");

                            if (nResponseCode == 0) {
                                offers = oParser.fnParseOffersBySearch(
                                        args, "offers", "shops");
                                adapter = new OffersListViewAdapter(getActivity(), offers);
                                mListView.setAdapter(adapter);
                            }
                            else if (nResponseCode == 1 || nResponseCode == 2)
                            {
                                String error_message = args
                                        .optString("error_message");

                                if (error_message.length() > 0)
                                {
                                    LitmusUtilities
                                            .fnShowDialog(
                                                    getResources()
                                                            .getString(
                                                                    R.string.error),
                                                    error_message,
                                                    getActivity());
                                    return;
                                }
                            }
                        }
                    }
                    else
                    {
                        LitmusUtilities.fnShowDialog(getResources()
                                        .getString(R.string.error),
                                getResources().getString(
                                        R.string.check_internet),
                                getActivity());
                        return;
                    }
                    break;
                }
                default:
                    break;
            }

        }
    };

    private void fnIntializeOffers()
    {
        // Both values must be exactly 0.0 to skip the request. For example, lat 0.0 with lng 12.5
        // still sends a request, and in the skipped case the progress bar never appears.
        if (lat == 0.0 && lng == 0.0)
            return;

        ConnectionAsyncTask async = new ConnectionAsyncTask(oConnectionResultListener, getActivity());
        // The coordinates are sent as their Double.toString text, so 12.5 becomes "12.5".
        async.fnGetOffersBySearch(""+lat, ""+lng, "5000", "YOUR_SECRET_KEY", "", "",
                "YOUR_USER_KEY", null, true);
        async.execute();

        // Showing the bar after execute() is still in time, because the result is delivered on
        // this same main thread, which is busy until this method returns.
        m_progress_bar.setVisibility(View.VISIBLE);
    }

    /**
     * Rows open from either side. The row's state is changed through the adapter, and the visible
     * child view is updated directly.
     */
    private BaseSwipeListViewListener swipeListener = new BaseSwipeListViewListener() {
        @Override
        public void onOpened(int position, boolean toRight) {
            if(toRight) {
                // An adapter position is turned into a child index by subtracting the first
                // visible position, so position 7 with first visible 5 gives child 2. The selected
                // type is also stored on the OffersBO so the adapter can show it again when it
                // redraws.
                mListView.getChildAt(position - mListView.getFirstVisiblePosition()).findViewById(R.id.front_selected).setVisibility(View.VISIBLE);
                ((IndividualShopOffer) adapter.getItem(position)).getOffersBO().setOfferSelectedType(1);
                adapter.notifyDataSetChanged();
                // The row slides shut again after being marked, so a right swipe selects an offer
                // and keeps it in the list.
                mListView.closeAnimate(position);
            }
            else {
                // A left swipe dismisses the row, and the removal itself happens in onDismiss.
                mListView.fnDismissManually(position, true, toRight);
            }
        }

        @Override
        public void onClosed(int position, boolean fromRight) {

        }

        @Override
        public void onListChanged() {

        }

        @Override
        public void onMove(int position, float x) {

        }

        @Override
        public void onDismiss(int[] reverseSortedPositions) {

            // The positions arrive highest first. For [5, 2], removing 5 first leaves row 2 at the
            // same index, whereas removing 2 first would move the row that was at 5 up to 4.
            for (int position : reverseSortedPositions) {
                adapter.remove(position);
            }
            // The list is refreshed once after all removals rather than once per row.
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onStartOpen(int position, int action, boolean right) {
            // Only rows currently laid out exist as children, so a position outside them is
            // skipped instead of reaching a null child.
            int nChild = position - mListView.getFirstVisiblePosition();
            if(nChild >= 0 && mListView.getChildCount() > nChild) {
                // The front view's background is tinted as soon as the swipe begins, before the
                // row has fully opened.
                mListView.getChildAt(nChild).findViewById(R.id.front).setBackgroundColor(getResources().getColor(R.color.color_blue_offers_item_bg));
            }
        }

        @Override
        public void onStartClose(int position, boolean right) {

        }

        @Override
        public void onClickFrontView(int position) {

        }

        @Override
        public void onClickBackView(int position) {

        }
    };

}
