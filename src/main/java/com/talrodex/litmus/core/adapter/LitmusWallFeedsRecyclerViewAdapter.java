/*
 * Shows a list of merged feed and place entries in a RecyclerView, where only feed entries take up
 * visible space. getItemViewType picks the row type from each entry, onCreateViewHolder builds
 * either a feed row or an empty zero-size view, and the ViewHolder looks up child views only for
 * feed rows. onBindViewHolder fills the title, comment and rating wheel from the entry's FeedBO,
 * and fnSetRating chooses the wheel's style from the brand's rater type and primary rating
 * settings. Tapping a row passes the bound entry to the fragment's listener.
 */
package com.talrodex.litmus.core.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talrodex.litmus.core.R;
import com.talrodex.litmus.core.businessobjects.FeedBO;
import com.talrodex.litmus.core.businessobjects.LitmusBrandBO;
import com.talrodex.litmus.core.businessobjects.LitmusQuestionPropertyBO;
import com.talrodex.litmus.core.businessobjects.LitmusQuestionRatingBO;
import com.talrodex.litmus.core.businessobjects.MergeBO;
import com.talrodex.litmus.core.components.LitmusRatingWheelImageView;
import com.talrodex.litmus.core.fragment.LitmusWallFeedsFragment;
import com.talrodex.litmus.core.utils.LitmusConstants;
import com.talrodex.litmus.core.utils.LitmusUtilities;

import java.util.HashMap;
import java.util.List;

/**
 * {@link RecyclerView.Adapter} that can display a {@link MergeBO} and makes a call to the
 * specified {@link LitmusWallFeedsFragment.OnListFragmentInteractionListener}.
 */

public class LitmusWallFeedsRecyclerViewAdapter
        extends RecyclerView.Adapter<LitmusWallFeedsRecyclerViewAdapter.ViewHolder> implements LitmusConstants {

    /**
     * Row type values returned by getItemViewType and compared in onCreateViewHolder,
     * onBindViewHolder and the ViewHolder, so the two must stay distinct.
     */
    private static final int VIEW_TYPE_FEEDS = 1;
    private static final int VIEW_TYPE_PLACES = 2;
    /**
     * The caller's list is held by reference, so any change to it needs a RecyclerView notify call
     * before the view reads it again.
     */
    private final List<MergeBO> mValues;
    /**
     * May be null, in which case taps are ignored.
     */
    private final LitmusWallFeedsFragment.OnListFragmentInteractionListener mListener;
    /**
     * May be null, in which case fnSetRating uses rater type 0 and no custom value map.
     */
    private final LitmusBrandBO mLitmusBrandBO;

    public LitmusWallFeedsRecyclerViewAdapter(List<MergeBO> items, final LitmusBrandBO litmusBrandBO, LitmusWallFeedsFragment.OnListFragmentInteractionListener listener) {
        mValues = items;
        mListener = listener;
        this.mLitmusBrandBO = litmusBrandBO;
    }

    @Override
    public LitmusWallFeedsRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                            int viewType) {

        // Fonts are applied here, once per created view, so binding does not set them again on
        // recycled rows.
        if (viewType == VIEW_TYPE_FEEDS) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_litmus_wall_feeds, parent, false);

            ((TextView) view.findViewById(R.id.text_feed_title)).setTypeface(LitmusUtilities.fnGetCustomTypeFace(view.getContext(), "fonts/roboto_thin.ttf"));
            ((TextView) view.findViewById(R.id.text_user_comment)).setTypeface(LitmusUtilities.fnGetCustomTypeFace(view.getContext(), "fonts/roboto_regular.ttf"));

            return new ViewHolder(view, viewType);
        } else {
            // Place entries get an empty view sized 0 by 0, so they take up no room in the list.
            View viewPlaces = new View(parent.getContext());
            viewPlaces.setLayoutParams(new AbsListView.LayoutParams(0, 0));

            return new ViewHolder(viewPlaces, viewType);
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // Place rows have null child views and get nothing bound.
        if (holder.mViewType == VIEW_TYPE_FEEDS) {
            // Stored on the holder so the click listener below reports whichever entry the row was
            // last bound to.
            holder.mItem = mValues.get(position);
            FeedBO feedBO = mValues.get(position).getFeedBO();

            if (feedBO != null) {

                holder.m_text_title.setText(FeedsDashboardListViewAdapter.fnGetUserName(feedBO, holder.mView.getContext()));

                String strRatingUserComment = FeedsDashboardListViewAdapter.fnGetRatingAndUserComment(feedBO).toString();

                // Text equal to the "Null" resource string is treated the same as no comment.
                if (strRatingUserComment != null &&
                        !strRatingUserComment.isEmpty() &&
                        !strRatingUserComment.equals(holder.mView.getContext().getResources().getString(R.string.Null))) {

                    holder.m_text_user_comment.setText(strRatingUserComment);
                    holder.m_text_user_comment.setVisibility(View.VISIBLE);

                } else {

                    // Holders are recycled, so without hiding here a row bound earlier with a
                    // comment would keep showing it.
                    if (holder.m_text_user_comment.getVisibility() != View.GONE) {
                        holder.m_text_user_comment.setVisibility(View.GONE);
                    }

                }

                fnSetRating(holder, feedBO);

            }

            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (null != mListener) {
                        // Notify the active callbacks interface (the activity, if the
                        // fragment is attached to one) that an item has been selected.
                        mListener.onListFragmentInteraction(holder.mItem);
                    }

                }
            });

        }
    }

    /**
     * Sets the rating wheel for one feed row. A null user rating shows the wheel as text only in
     * display type 3. Otherwise a score of -1234 hides the wheel, and any other score is drawn in
     * display type 1 with styling picked by the rater type.
     */
    private void fnSetRating(final ViewHolder holder, FeedBO feedBO) {

        int nRating = FeedsDashboardListViewAdapter.fnGetRatingScore(feedBO);

        int nRaterType = 0;
        if (mLitmusBrandBO != null) {
            nRaterType = mLitmusBrandBO.getMainRaterType();
        }

        // Stays null unless the brand's detailed feedback map has a "primary_rating" entry. It is
        // set on the wheel even when null, so a recycled wheel drops the map from a previous row.
        HashMap<String, LitmusQuestionPropertyBO> mCustomValuePropertyHashMap = null;

        if (mLitmusBrandBO != null && mLitmusBrandBO.getDetailedFeedbackHashMap() != null &&
                mLitmusBrandBO.getDetailedFeedbackHashMap().containsKey("primary_rating")) {

            // The cast expects the "primary_rating" value to be a LitmusQuestionRatingBO.
            LitmusQuestionRatingBO questionRatingBO = (LitmusQuestionRatingBO) mLitmusBrandBO.getDetailedFeedbackHashMap().get("primary_rating");
            if (questionRatingBO != null) {
                mCustomValuePropertyHashMap = questionRatingBO.getValuePropertyHashMap();
            }
        }

        holder.m_image_rating_score.setCustomValuePropertyHashMap(mCustomValuePropertyHashMap);

        if (!feedBO.getActionOnBO().getActionOnRatingBO().getUserRatingBO().isNullRating()) {

            // -1234 marks a feed without a rating score
            if (nRating == -1234) {

                // INVISIBLE keeps the wheel's space, so rows with and without a score keep the
                // same layout.
                if (holder.m_image_rating_score.getVisibility() != View.INVISIBLE) {
                    holder.m_image_rating_score.setVisibility(View.INVISIBLE);
                }

            } else {

                if (holder.m_image_rating_score.getVisibility() != View.VISIBLE) {
                    holder.m_image_rating_score.setVisibility(View.VISIBLE);
                }

                // The int score goes through Math.round's float overload, so a score of 7, for
                // example, is passed on as 7.
                int nRatingLevel = Math.round(nRating);
                holder.m_image_rating_score.setValue(nRatingLevel);

                holder.m_image_rating_score.setRaterType(nRaterType);
                holder.m_image_rating_score.setDisplayType(1);
                // Rater type 5 draws the score as size 18 text with no wheel. Every other rater
                // type draws a wheel with size 9 text.
                if (nRaterType == 5) {
                    holder.m_image_rating_score.setTextSize(18);
                    holder.m_image_rating_score.setTextOnly(true);
                } else {
                    holder.m_image_rating_score.setTextSize(9);
                    holder.m_image_rating_score.setTextOnly(false);
                }
                holder.m_image_rating_score.setBoldText(true);
                holder.m_image_rating_score.setCustomFont(LitmusUtilities.fnGetCustomTypeFace(holder.mView.getContext(), "fonts/roboto_bold.ttf"));

            }

        } else {

            if (holder.m_image_rating_score.getVisibility() != View.VISIBLE) {
                holder.m_image_rating_score.setVisibility(View.VISIBLE);
            }

            // A feed with a null rating gets small regular-weight text and no wheel.
            holder.m_image_rating_score.setDisplayType(3);
            holder.m_image_rating_score.setTextSize(6);
            holder.m_image_rating_score.setTextOnly(true);
            holder.m_image_rating_score.setBoldText(false);
            holder.m_image_rating_score.setCustomFont(LitmusUtilities.fnGetCustomTypeFace(holder.mView.getContext(), "fonts/roboto_regular.ttf"));

        }

        // Redraws the wheel so the property changes above show on screen.
        holder.m_image_rating_score.invalidate();

    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    @Override
    public int getItemViewType(int position) {

        // An entry counts as a place only when it has a PlaceBO with a non-null id. Anything else,
        // including an entry with neither, is treated as a feed.
        if (mValues.get(position).getPlaceBO() != null &&
                mValues.get(position).getPlaceBO().getId() != null) {
            return VIEW_TYPE_PLACES;
        } else {
            return VIEW_TYPE_FEEDS;
        }

    }

    /**
     * Holds one row's views. The child view fields are set only for feed rows and are null for
     * place rows.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Set during binding and read by the click listener.
         */
        public MergeBO mItem;
        public final View mView;
        public final int mViewType;
        public final TextView m_text_title;
        public final TextView m_text_user_comment;
        public final LitmusRatingWheelImageView m_image_rating_score;

        public ViewHolder(View view, int viewType) {
            super(view);
            mView = view;
            mViewType = viewType;

            if (viewType == VIEW_TYPE_FEEDS) {
                m_text_title = (TextView) view.findViewById(R.id.text_feed_title);
                m_text_user_comment = (TextView) view.findViewById(R.id.text_user_comment);
                m_image_rating_score = (LitmusRatingWheelImageView) view.findViewById(R.id.image_rating_score);
                // Set once per created feed row rather than on every bind.
                m_image_rating_score.setWheelContinuous(true);
            } else {
                m_text_title = null;
                m_text_user_comment = null;
                m_image_rating_score = null;
            }

        }

        @Override
        public String toString() {
            return super.toString();
        }
    }
}
