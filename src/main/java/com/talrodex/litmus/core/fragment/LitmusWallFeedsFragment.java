/*
 * Shows a list of MergeBO feed items in a RecyclerView and, when the host reports play as enabled,
 * scrolls it one page at a time on a timer, going back to the top once the last item is fully
 * visible. newInstance stores the column count, feed list and brand in the arguments; onCreate
 * reads them back and onCreateView picks a linear or grid layout manager and sets the adapter.
 * fnUpdate swaps in a new adapter for fresh data. fnStartAutoScroll posts a shared runnable that
 * reposts itself after every step with a delay read from preferences; onPause removes it, and
 * onResume scrolls back to the first item.
 */
package com.talrodex.litmus.core.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrodex.litmus.core.R;
import com.talrodex.litmus.core.adapter.LitmusWallFeedsRecyclerViewAdapter;
import com.talrodex.litmus.core.businessobjects.LitmusBrandBO;
import com.talrodex.litmus.core.businessobjects.MergeBO;
import com.talrodex.litmus.core.utils.LitmusConstants;
import com.talrodex.litmus.core.utils.LitmusUtilities;

import java.util.ArrayList;

/**
 * A fragment representing a list of Items.
 * <p />
 * Activities containing this fragment may implement the {@link OnListFragmentInteractionListener}
 * interface.
 */
public class LitmusWallFeedsFragment extends Fragment implements LitmusConstants {

    private static final String ARG_COLUMN_COUNT = "column-count";
    private static final String ARG_FEEDS_ARRAY = "feeds_array";
    private static final String ARG_BRAND_BO = "brand_bo";
    /**
     * Defaults to 1, giving a single-column LinearLayoutManager when no arguments were set.
     */
    private int mColumnCount = 1;
    /**
     * The host activity when it implements the interface, set in onAttach and cleared in onDetach;
     * it is handed to each adapter and asked isPlayEnabled before auto-scroll starts.
     */
    private OnListFragmentInteractionListener mListener;
    private ArrayList<MergeBO> mArrFeeds;
    private LitmusBrandBO mLitmusBrandBO;

    /**
     * Bound to the Looper of the thread that constructs the fragment; the runnable and its removal
     * both go through this one handler.
     */
    private final Handler mAutoScrollHandler = new Handler();
    /**
     * Each run makes one scroll step and reposts itself. It does not ask isPlayEnabled again, so
     * it keeps going until fnStopAutoScroll removes it.
     */
    private final Runnable mAutoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            View listView = getView();

            if (listView != null) {
                final View feedListView = listView.findViewById(R.id.list);
                if (feedListView instanceof RecyclerView) {
                    final RecyclerView recyclerView = (RecyclerView) feedListView;
                    // GridLayoutManager extends LinearLayoutManager, so both layouts chosen in
                    // onCreateView pass this check.
                    if (recyclerView.getLayoutManager() != null && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        // NO_POSITION (-1) is returned when no item is fully visible.
                        int lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();

                        if (recyclerView.getAdapter() != null) {
                            // With 10 items, once item 9 is fully visible the list goes back to
                            // position 0; otherwise it moves on by one page. With an empty
                            // adapter, -1 equals 0 - 1, so the first branch runs and
                            // fnScrollToPosition skips the scroll.
                            if (lastVisibleItemPosition == (recyclerView.getAdapter().getItemCount() - 1)) {
                                //Scroll to first item
                                fnScrollToPosition(recyclerView, 0);
                            } else {
                                fnScrollByOnePage(recyclerView);
                            }
                        }
                    }
                }
            }

            // The delay is read again on every step, so a changed preference takes effect at the
            // next post.
            long autoScrollDelayInMillis = fnCalculateAndGetAutoScrollDelayInMillis(getActivity());

            // posting auto scroll handler for recursively calling with in predefined time
            mAutoScrollHandler.postDelayed(mAutoScrollRunnable, autoScrollDelayInMillis);
        }
    };

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public LitmusWallFeedsFragment() {
    }

    /**
     * Values go into the arguments bundle so the fragment manager can recreate the fragment with
     * them; onCreate reads them back.
     */
    @SuppressWarnings("unused")
    public static LitmusWallFeedsFragment newInstance(int columnCount, ArrayList<MergeBO> arrFeeds, LitmusBrandBO litmusBrandBO) {
        LitmusWallFeedsFragment fragment = new LitmusWallFeedsFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        args.putSerializable(ARG_FEEDS_ARRAY, arrFeeds);
        args.putSerializable(ARG_BRAND_BO, litmusBrandBO);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
            mArrFeeds = (ArrayList<MergeBO>) getArguments().getSerializable(ARG_FEEDS_ARRAY);
            mLitmusBrandBO = (LitmusBrandBO) getArguments().getSerializable(ARG_BRAND_BO);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_litmus_wall_feeds, container, false);
        LitmusUtilities.overrideFonts(getActivity(), view, "fonts/roboto_thin.ttf", "fonts/roboto_bold.ttf");

        // Set the adapter
        View listView = view.findViewById(R.id.list);
        if (listView instanceof RecyclerView) {
            Context context = listView.getContext();
            RecyclerView recyclerView = (RecyclerView) listView;
            // A count of 1 or less, including 0 when the key is missing, gives a vertical list; a
            // larger count gives a grid with that many columns.
            if (mColumnCount <= 1) {
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
            }


            // Without feeds no adapter is set, so the list stays empty until fnUpdate, and the
            // auto-scroll runnable does nothing but still reposts.
            if (mArrFeeds != null) {
                // onAttach runs before onCreateView, so the adapter gets the host listener when
                // the host implements the interface.
                recyclerView.setAdapter(new LitmusWallFeedsRecyclerViewAdapter(mArrFeeds, mLitmusBrandBO, mListener));
            }
        }
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnListFragmentInteractionListener) {
            mListener = (OnListFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Does nothing until the view exists. mArrFeeds is not changed here, so a view rebuilt later
     * by onCreateView shows the feeds from the arguments again.
     */
    public void fnUpdate(ArrayList<MergeBO> arrFeeds, LitmusBrandBO litmusBrandBO) {
        View list = getView();

        if (list == null) {
            return;
        }

        final View listView = list.findViewById(R.id.list);
        if (listView instanceof RecyclerView) {
            Context context = listView.getContext();
            RecyclerView recyclerView = (RecyclerView) listView;
            recyclerView.setAdapter(new LitmusWallFeedsRecyclerViewAdapter(arrFeeds, litmusBrandBO, mListener));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Bring back the RecyclerView to first item
        View list = getView();

        if (list == null) {
            return;
        }

        final View listView = list.findViewById(R.id.list);
        if (listView instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) listView;
            // fnScrollToPosition skips this when the adapter is missing or empty.
            fnScrollToPosition(recyclerView, 0);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Nothing in onResume restarts the timer; fnStartAutoScroll must be called again after the
        // fragment resumes.
        fnStopAutoScroll();
    }

    /**
     * This interface may be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(MergeBO item);

        /**
         * Asked only when auto-scroll is started, not on each scroll step.
         */
        boolean isPlayEnabled();
    }

    /**
     * Starts auto scrolling view page.
     */
    public void fnStartAutoScroll() {
        fnStartAutoScrollIfPlayEnabled();
    }

    /**
     * Start auto scrolling view page
     */
    private void fnStartAutoScrollIfPlayEnabled() {

        // No listener means the fragment is not attached to a host that implements the interface.
        if (mListener == null || !mListener.isPlayEnabled()) {
            //Returning from here as we won't be auto scrolling
            return;
        }

        // calculating time interval
        long autoScrollDelayInMillis = fnCalculateAndGetAutoScrollDelayInMillis(getActivity());

        // posting auto scroll handler
        mAutoScrollHandler.removeCallbacks(mAutoScrollRunnable);
        // The pending runnable is removed first, so repeated start calls leave a single timer
        // rather than stacking several.
        mAutoScrollHandler.postDelayed(mAutoScrollRunnable, autoScrollDelayInMillis);
    }

    private void fnStopAutoScroll() {
        mAutoScrollHandler.removeCallbacks(mAutoScrollRunnable);
    }

    /**
     * Scroll to specified position in specified recyclerView
     * @param recyclerView       {@link RecyclerView}
     * @param position           Position to which RecyclerView would be scrolled
     */
    private void fnScrollToPosition(RecyclerView recyclerView, int position) {
        // The position must be less than the item count; position 0 needs at least one item.
        if (recyclerView != null
                && recyclerView.getAdapter() != null
                && recyclerView.getAdapter().getItemCount() > position) {
            recyclerView.smoothScrollToPosition(position);
        }
    }

    /**
     * Based on visible height scrolls the feed list by one visible panel
     * @param recyclerView       {@link RecyclerView}
     */
    private void fnScrollByOnePage(RecyclerView recyclerView) {
        // A page is the view height minus top and bottom padding: a 1200-pixel view with 40 pixels
        // of padding on each side scrolls 1120 pixels. Before layout the height is 0, the result
        // is not positive, and no scroll happens.
        int scrollBy = recyclerView.getHeight();
        int totalVerticalPadding = recyclerView.getPaddingTop() + recyclerView.getPaddingBottom();
        scrollBy = scrollBy - totalVerticalPadding;
        if (scrollBy > 0) {
            recyclerView.smoothScrollBy(0, scrollBy);
        }
    }

    /**
     * Calculates the auto scroll delay in milliseconds based on user preferences
     * @param activity    {@link Context}
     * @return the auto scroll delay in milliseconds
     */
    private long fnCalculateAndGetAutoScrollDelayInMillis(Context activity) {
        //Calculating time interval
        String timeInSecsStr = activity.getResources().getString(R.string.pref_default_feeds_scroll_time_interval_in_secs);
        SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // A stored preference overrides the resource default, which is used when the key is
        // absent.
        timeInSecsStr = defaultPrefs.getString(activity.getResources().getString(R.string.pref_key_feeds_scroll_time_in_secs), timeInSecsStr);
        long timeInSecs;
        try {
            timeInSecs = Long.parseLong(timeInSecsStr);
        } catch (Exception e) {
            //Some problem with parsing
            e.toString();
            timeInSecsStr = activity.getResources().getString(R.string.pref_default_feeds_scroll_time_interval_in_secs);
            // A stored value that is not a whole number falls back to the resource default; if
            // that default does not parse either, the exception is thrown to the caller.
            timeInSecs = Long.parseLong(timeInSecsStr);
        }
        // For example, "5" gives 5000 milliseconds.
        long timeInMillis = timeInSecs * 1000;

        return timeInMillis;
    }
}
