/*
 * Shows a wall's title and date and presents its content either as three tabs (overall, details,
 * live comments) in a ViewPager or, when the layout has no TabLayout, as three child fragments
 * placed by id. newInstance stores the LitmusWallBO in the arguments; onCreate reads it, and
 * onViewCreated sets fonts and calls fnInitialize to fill the text and build or refresh the pages.
 * fnUpdate replaces the wall, keeps the arguments in step and runs fnInitialize again on the
 * existing view. fnStartAutoScroll forwards to a feeds fragment found by id.
 */
package com.talrodex.litmus.core.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.talrodex.litmus.core.R;
import com.talrodex.litmus.core.businessobjects.LitmusWallBO;
import com.talrodex.litmus.core.utils.LitmusConstants;
import com.talrodex.litmus.core.utils.LitmusUtilities;

/**
 * A simple {@link Fragment} subclass.
 * Activities that create an instance of this fragment may implement
 * the {@link OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link LitmusWallMainFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class LitmusWallMainFragment extends Fragment implements LitmusConstants {

    private static final String ARG_PARAM_RATING_WALL_BO = "rating_wall_bo";
    /**
     * Null when no arguments were set; replaced by fnUpdate.
     */
    private LitmusWallBO mLitmusWallBO;
    private OnFragmentInteractionListener mListener;
    /**
     * Kept so fnInitialize can remove the old listener before adding a new one.
     */
    private TabLayout.OnTabSelectedListener mTabSelectedListener;

    public LitmusWallMainFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param ratingWallBO {@link LitmusWallBO}.
     * @return A new instance of fragment LitmusWallMainFragment.
     */
    public static LitmusWallMainFragment newInstance(LitmusWallBO ratingWallBO) {
        LitmusWallMainFragment fragment = new LitmusWallMainFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM_RATING_WALL_BO, ratingWallBO);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mLitmusWallBO = (LitmusWallBO) getArguments().getSerializable(ARG_PARAM_RATING_WALL_BO);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_litmus_wall_main, parent, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView titleTextView = (TextView) view.findViewById(R.id.text_title);
        titleTextView.setTypeface(LitmusUtilities.fnGetCustomTypeFace(getActivity(), "fonts/roboto_regular.ttf"));
        TextView poweredByTextView = (TextView) view.findViewById(R.id.text_powered_by);
        poweredByTextView.setTypeface(LitmusUtilities.fnGetCustomTypeFace(getActivity(), "fonts/roboto_regular.ttf"));
        TextView timeTextView = (TextView) view.findViewById(R.id.text_time);
        timeTextView.setTypeface(LitmusUtilities.fnGetCustomTypeFace(getActivity(), "fonts/roboto_regular.ttf"));
        fnInitialize(view);
    }

    private void fnInitialize(View view) {
        final TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tablayout);
        TextView titleTextView = (TextView) view.findViewById(R.id.text_title);
        TextView timeTextView = (TextView) view.findViewById(R.id.text_time);
        // Without a wall the title and date keep their layout text.
        if (mLitmusWallBO != null) {
            titleTextView.setText(mLitmusWallBO.getTitle());
            timeTextView.setText(mLitmusWallBO.getDate());
        }

        // The layout decides the mode: with a TabLayout the content goes into pager pages, and
        // without one the children are fixed fragments found by id below.
        if (tabLayout != null) {
            final ViewPager mViewPager = (ViewPager) view.findViewById(R.id.view_pager_tabs);
            // This also runs on each fnUpdate, so a new pager adapter holding the latest wall is
            // set every time.
            // All three pages keep their views, so the fnUpdate calls below reach every page.
            mViewPager.setOffscreenPageLimit(2);
            // Pages are added to this fragment's child manager, the same manager scanned in the
            // loop below.
            mViewPager.setAdapter(new MyTabsPagerAdapter(getChildFragmentManager(), mLitmusWallBO));
            // One tab is created per adapter page, labelled by getPageTitle.
            tabLayout.setupWithViewPager(mViewPager);

            // Pages already held by the child manager are reused by the adapter, so update them.
            if (mLitmusWallBO != null) {
                // Each page gets the update for its type: the feeds page gets the feed list and
                // brand, the other two get the whole wall.
                for (Fragment page : getChildFragmentManager().getFragments()) {
                    if (page instanceof LitmusWallFeedsFragment) {
                        ((LitmusWallFeedsFragment) page).fnUpdate(mLitmusWallBO.getFeedBOs(), mLitmusWallBO.getLitmusBrandBO());
                    } else if (page instanceof LitmusWallOverallFragment) {
                        ((LitmusWallOverallFragment) page).fnUpdate(mLitmusWallBO);
                    } else if (page instanceof LitmusWallRatingDetailFragment) {
                        ((LitmusWallRatingDetailFragment) page).fnUpdate(mLitmusWallBO);
                    }
                }
            }

            // fnInitialize runs again on every fnUpdate; without this removal each update would
            // add one more listener.
            if (mTabSelectedListener != null) {
                tabLayout.removeOnTabSelectedListener(mTabSelectedListener);
            }
            mTabSelectedListener = new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    int position = tab.getPosition();
                    mViewPager.setCurrentItem(position);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            };
            tabLayout.addOnTabSelectedListener(mTabSelectedListener);
        } else {
            // Each child is looked up by its layout id and updated only when it is found with the
            // expected type.
            Fragment fragment = getChildFragmentManager().findFragmentById(R.id.fragment_wall_feeds);
            if (fragment != null && fragment instanceof LitmusWallFeedsFragment) {
                ((LitmusWallFeedsFragment) fragment).fnUpdate(mLitmusWallBO.getFeedBOs(), mLitmusWallBO.getLitmusBrandBO());
            }

            fragment = getChildFragmentManager().findFragmentById(R.id.fragment_wall_overall);
            if (fragment != null && fragment instanceof LitmusWallOverallFragment) {
                ((LitmusWallOverallFragment) fragment).fnUpdate(mLitmusWallBO);
            }

            fragment = getChildFragmentManager().findFragmentById(R.id.fragment_wall_rating_detail);
            if (fragment != null && fragment instanceof LitmusWallRatingDetailFragment) {
                ((LitmusWallRatingDetailFragment) fragment).fnUpdate(mLitmusWallBO);
            }
        }
    }

    /**
     * Forwards the uri to the host when it implements the interface; otherwise nothing happens.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * This interface may be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    private class MyTabsPagerAdapter extends FragmentPagerAdapter {
        /**
         * Fixed when the adapter is built; since fnInitialize builds a new adapter each time, new
         * pages get the latest wall.
         */
        private LitmusWallBO mLitmusWallBO;

        public MyTabsPagerAdapter(FragmentManager fm, LitmusWallBO ratingWallBO) {
            super(fm);
            this.mLitmusWallBO = ratingWallBO;
        }

        /**
         * Must match the positions handled in getItem and getPageTitle.
         */
        @Override
        public int getCount() {
            // Number of Tabs
            return 3;
        }

        /**
         * Called only for positions that have no page in the child manager yet, so it supplies the
         * first copy of each page. Position 0 is overall, 1 is details created with 1 as its first
         * argument, and 2 is feeds with one column, which gives a linear list.
         */
        @Override
        public Fragment getItem(int position) {

            switch (position) {
                case 0:
                    // Overall fragment
                    return LitmusWallOverallFragment.newInstance(mLitmusWallBO);
                case 1:
                    // Details fragment
                    return LitmusWallRatingDetailFragment.newInstance(1, mLitmusWallBO);
                case 2:
                    // Feeds fragment
                    return LitmusWallFeedsFragment.newInstance(1, mLitmusWallBO.getFeedBOs(), mLitmusWallBO.getLitmusBrandBO());
            }

            // Positions outside 0–2 fall back to the overall page.
            return LitmusWallOverallFragment.newInstance(mLitmusWallBO);
        }

        @Override
        public CharSequence getPageTitle(int position) {

            switch (position) {
                case 0:
                    return getResources().getString(R.string.overall);

                case 1:
                    return getResources().getString(R.string.details);

                case 2:
                    return getResources().getString(R.string.live_comments);
            }

            // Positions outside 0–2 use the base adapter's title.
            return super.getPageTitle(position);
        }

    }

    /**
     * If the view is not created yet, only the field and arguments change, and onViewCreated later
     * shows the new wall.
     */
    public void fnUpdate(LitmusWallBO ratingWallBO) {
        mLitmusWallBO = ratingWallBO;

        //Keeping the arguments in sync with the latest wall data
        if (getArguments() != null) {
            // The arguments are read again in onCreate when the fragment is recreated; without
            // this, a recreated fragment would show the wall first passed to newInstance.
            getArguments().putSerializable(ARG_PARAM_RATING_WALL_BO, mLitmusWallBO);
        }

        View view = getView();

        if (view != null) {
            fnInitialize(view);
        }
    }
    /**
     * Start auto scrolling view page
     */
    public void fnStartAutoScroll() {
        // Only a feeds fragment registered under this id is started; when none is found, the call
        // does nothing.
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.fragment_wall_feeds);
        if (fragment != null && fragment instanceof LitmusWallFeedsFragment) {
            ((LitmusWallFeedsFragment) fragment).fnStartAutoScroll();
        }
    }
}
