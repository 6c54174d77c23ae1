/*
 * Lists the rating detail stats of one wall business object in a single column or a grid, with the
 * column count and the object taken from the arguments. The response-format preference, read from
 * the default shared preferences, decides the second column title (totals or percent) and is also
 * passed to the adapter. fnUpdate replaces the adapter to show a newer object, and item taps go to
 * the activity listener.
 */
package com.talrodex.litmus.core.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrodex.litmus.core.R;
import com.talrodex.litmus.core.adapter.LitmusWallRatingDetailRecyclerViewAdapter;
import com.talrodex.litmus.core.businessobjects.LitmusRatingStatsBO;
import com.talrodex.litmus.core.businessobjects.LitmusWallBO;
import com.talrodex.litmus.core.utils.LitmusConstants;
import com.talrodex.litmus.core.utils.LitmusUtilities;

/**
 * A fragment representing a list of Items.
 * <p/>
 * Activities containing this fragment may implement the {@link OnListFragmentInteractionListener}
 * interface to receive item interactions.
 */
public class LitmusWallRatingDetailFragment extends Fragment implements LitmusConstants {

    private static final String ARG_COLUMN_COUNT = "column-count";
    private static final String ARG_WALL_BO = "arg_litmus_wall_bo";
    /**
     * Stays 1 when there are no arguments; any value of 1 or less gives a linear list.
     */
    private int mColumnCount = 1;
    private OnListFragmentInteractionListener mListener;
    /**
     * Read from the arguments in onCreate; when it is null, onCreateView installs no adapter.
     */
    private LitmusWallBO mLitmusWallBO;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public LitmusWallRatingDetailFragment() {
    }

    /**
     * Both values go into the arguments so they survive recreation of the fragment.
     */
    @SuppressWarnings("unused")
    public static LitmusWallRatingDetailFragment newInstance(int columnCount, LitmusWallBO itemBO) {
        LitmusWallRatingDetailFragment fragment = new LitmusWallRatingDetailFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        args.putSerializable(ARG_WALL_BO, itemBO);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // A missing key reads as 0, which still gives the linear layout.
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
            mLitmusWallBO = (LitmusWallBO) getArguments().getSerializable(ARG_WALL_BO);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_litmus_wall_rating_detail_list, container, false);
        // Overrides the fonts of the inflated view tree before the title text is set.
        LitmusUtilities.overrideFonts(getActivity(), view, "fonts/roboto_thin.ttf", "fonts/roboto_bold.ttf" );
        fnSetResponseTitleText(view);

        // Set the adapter
        View recyclerView = view.findViewById(R.id.list);

        if (recyclerView instanceof RecyclerView) {
            Context context = recyclerView.getContext();
            RecyclerView rv = (RecyclerView) recyclerView;
            // For example, a count of 3 makes a three-column grid, while 0 or 1 makes a vertical
            // list.
            if (mColumnCount <= 1) {
                rv.setLayoutManager(new LinearLayoutManager(context));
            } else {
                rv.setLayoutManager(new GridLayoutManager(context, mColumnCount));
            }
            // Without stats the list stays empty, because no adapter is set.
            if(mLitmusWallBO != null && mLitmusWallBO.getRatingDetailsStatsBO() != null){
                String defaultValue = getResources().getString(R.string.pref_default_response_format);
                SharedPreferences sharePrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
                // The preference is read again on each view creation, so a changed format takes
                // effect when the view is next built.
                String settingResponseFormatValue = sharePrefs.getString(getActivity().getResources().getString(R.string.pref_key_response_format),defaultValue);
                LitmusWallRatingDetailRecyclerViewAdapter adapter = new LitmusWallRatingDetailRecyclerViewAdapter(mLitmusWallBO, settingResponseFormatValue, mListener);
                rv.setAdapter(adapter);
            }

        }
        return view;
    }

    /**
     * Chooses the second column title: the responses label only when the stored format matches the
     * total option ignoring case, and the percent label for every other value.
     */
    private void fnSetResponseTitleText(View view) {
        if(view != null){
            String defaultValue = getResources().getString(R.string.pref_default_response_format);
            SharedPreferences sharePrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
            String settingResponseFormatValue = sharePrefs.getString(getActivity().getResources().getString(R.string.pref_key_response_format),defaultValue);
            String responseLabel;
            if(settingResponseFormatValue.equalsIgnoreCase(getResources().getString(R.string.pref_response_format_response_total))){
                responseLabel = view.getContext().getResources().getString(R.string.responses);
            } else {
                responseLabel = view.getContext().getResources().getString(R.string.response_percent);
            }
            // The layout is expected to contain this view; a layout without it would throw here.
            TextView textTitle2 = (TextView) view.findViewById(R.id.text_title_2);
            textTitle2.setText(responseLabel);
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnListFragmentInteractionListener) {
            // Set only when the activity implements the interface; otherwise the adapter gets a
            // null listener.
            mListener = (OnListFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Implemented by activities that contain this fragment to be notified
     * of interactions with items in the list.
     */
    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(LitmusRatingStatsBO item);
    }

    /**
     * Swaps in a new adapter for the given object using the current format preference, and keeps
     * the existing layout manager. The parameter shadows the field, which is not updated, so a
     * view rebuilt later shows the object from the arguments again. The call does nothing before
     * the view exists.
     */
    public void fnUpdate(LitmusWallBO mLitmusWallBO) {
        View view = getView();
        if(view != null){
            View recyclerView = view.findViewById(R.id.list);
            String defaultValue = getResources().getString(R.string.pref_default_response_format);
            SharedPreferences sharePrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
            String settingResponseFormatValue = sharePrefs.getString(getActivity().getResources().getString(R.string.pref_key_response_format),defaultValue);
            if (recyclerView instanceof RecyclerView) {
                Context context = recyclerView.getContext();
                RecyclerView rv = (RecyclerView) recyclerView;
                LitmusWallRatingDetailRecyclerViewAdapter adapter = new LitmusWallRatingDetailRecyclerViewAdapter(mLitmusWallBO, settingResponseFormatValue, mListener);
                rv.setAdapter(adapter);
            }
        }
    }
}
