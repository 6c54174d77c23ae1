/*
 * Shows one row per rating-stats entry of a wall object: a name, a response figure and a score
 * with a rank arrow. The list is taken by reference from the wall object and is not copied or
 * changed here. Depending on the response format string, the middle column shows either the count
 * of users who rated or a response-rate percentage. The score is an NPS or rating value computed
 * by LitmusWallAsyncTask, chosen by the brand's main rater type. Row taps go to the fragment's
 * interaction listener.
 */
package com.talrodex.litmus.core.adapter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.talrodex.litmus.core.R;
import com.talrodex.litmus.core.businessobjects.LitmusRatingStatsBO;
import com.talrodex.litmus.core.businessobjects.LitmusWallBO;
import com.talrodex.litmus.core.connection.LitmusWallAsyncTask;
import com.talrodex.litmus.core.fragment.LitmusWallRatingDetailFragment;
import com.talrodex.litmus.core.utils.LitmusConstants;
import com.talrodex.litmus.core.utils.LitmusUtilities;

import java.util.List;

public class LitmusWallRatingDetailRecyclerViewAdapter extends RecyclerView.Adapter<LitmusWallRatingDetailRecyclerViewAdapter.ViewHolder> implements LitmusConstants {

    private final List<LitmusRatingStatsBO> mValues;
    private final LitmusWallRatingDetailFragment.OnListFragmentInteractionListener mListener;
    private final String mStrResponseFormat;
    private final LitmusWallBO mLitmusWallBO;


    public LitmusWallRatingDetailRecyclerViewAdapter(LitmusWallBO litmusWallBO,
                                                     String strResopnseFormat,
                                                     LitmusWallRatingDetailFragment.OnListFragmentInteractionListener listener) {
        mLitmusWallBO = litmusWallBO;
        // Held by reference; a null list gives zero rows in getItemCount.
        mValues = litmusWallBO.getRatingDetailsStatsBO();
        mListener = listener;
        mStrResponseFormat = strResopnseFormat;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_litmus_wall_rating_details, parent, false);
        // Fonts are applied once per created view rather than per bind, since a recycled view
        // keeps them.
        LitmusUtilities.overrideFonts(view.getContext(), view, "fonts/roboto_regular.ttf", "fonts/roboto_bold.ttf");
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mItem = mValues.get(position);
        String strDisplayName;
        String strResponse;
        String strAverage = "";

        // Default response text is the number of users who rated; it is replaced below unless the
        // format is the response total.
        strResponse = String.format("%d", holder.mItem.getNumberOfUsersRatedPrimaryRating());

        int currentRankStatus = holder.mItem.getCurrentRankStatus();

        // The display name is preferred unless it is null, empty or equal, once lowercased, to the
        // "na" string resource; then the plain name is used.
        if (holder.mItem.getStrDisplayName() != null &&
                holder.mItem.getStrDisplayName().length() > 0 &&
                !holder.mItem.getStrDisplayName().toLowerCase().equals(holder.mView.getContext().getResources().getString(R.string.na))) {
            strDisplayName = holder.mItem.getStrDisplayName();
        } else {
            strDisplayName = holder.mItem.getName();
        }

        // Without a brand object strAverage stays empty, so the score column is blank.
        if (mLitmusWallBO.getLitmusBrandBO() != null) {
            int raterType = mLitmusWallBO.getLitmusBrandBO().getMainRaterType();
            // Rater types 3 and 10 show the NPS value truncated to an integer, e.g. 42.7 shows
            // "42"; other types show one decimal, e.g. 3.86 shows "3.9". A result of exactly -1000
            // shows "NA". The formatting uses the default locale, so the decimal separator can be
            // a comma.
            if (raterType == 3 ||
                    raterType == 10) {
                double dblNPSVAlue = LitmusWallAsyncTask.fnGetNPSRatingScore(holder.mItem);
                if (dblNPSVAlue != -1000) {
                    strAverage = "" + ((int) dblNPSVAlue);
                } else {
                    strAverage = "NA";
                }
            } else {
                double dblRatingValue = LitmusWallAsyncTask.fnGetLitmusRatingScore(holder.mItem);
                if (dblRatingValue != -1000) {
                    strAverage = String.format("%.1f", dblRatingValue);
                } else {
                    strAverage = "NA";
                }
            }
        }


        // Any format other than the response total shows the response rate
        if (!mStrResponseFormat.equalsIgnoreCase(holder.mView.getContext().getResources().getString(R.string.pref_response_format_response_total))) {
            // Stays -1 when nothing was delivered, which the check below turns into "NA".
            double dblResponseRate = -1;
            if (holder.mItem != null) {
                long numberOfRequestGeneratedRated = holder.mItem.getNumberOfRequestGeneratedRated();
                long numberOfUniqueRequestDelivered = holder.mItem.getNumberOfUniqueRequestDelivered();
                long numberOfUniqueRequestSent = holder.mItem.getNumberOfUniqueRequestSent();
                if (numberOfUniqueRequestDelivered != 0) {
                    // The rate divides rated by delivered while rated is below delivered,
                    // otherwise by sent. Example: 30 rated of 120 delivered gives "25.0%"; 130
                    // rated, 120 delivered and 150 sent gives 86.66… shown as "86.7%".
                    if (numberOfRequestGeneratedRated < numberOfUniqueRequestDelivered) {
                        dblResponseRate = (numberOfRequestGeneratedRated * 100.0) / numberOfUniqueRequestDelivered;
                    } else {
                        dblResponseRate = (numberOfRequestGeneratedRated * 100.0) / numberOfUniqueRequestSent;
                    }
                }
            }
            if (dblResponseRate == -1) {
                strResponse = "NA";
            } else {
                strResponse = String.format("%.1f", dblResponseRate);
                strResponse = "" + strResponse + "%";
            }
        }

        holder.mView1Name.setText(strDisplayName);
        holder.mView2Response.setText(strResponse);
        holder.mView3Score.setText(strAverage);
        // Status 1 shows an up arrow and 2 a down arrow; any other value gets a transparent
        // drawable of the arrow's size so the score lines up with arrowed rows.
        // setCompoundDrawables uses the drawable's bounds, which is why they are set first.
        if (currentRankStatus == 1) {
            holder.mView3Score.setCompoundDrawablesWithIntrinsicBounds
                    (0, 0, R.drawable.up_arrow, 0);
        } else if (currentRankStatus == 2) {
            holder.mView3Score.setCompoundDrawablesWithIntrinsicBounds
                    (0, 0, R.drawable.down_arrow, 0);
        } else {
            int arrowSize = (int) holder.mView.getContext().getResources().getDimension(R.dimen.lw_wall_response_details_arrow_size);
            Drawable drawable = new ColorDrawable(Color.TRANSPARENT);

            drawable.setBounds(0, 0, arrowSize, arrowSize);

            holder.mView3Score.setCompoundDrawables
                    (null, null, drawable, null);
        }

        // Even positions get the tinted background and odd ones transparent; both are set
        // explicitly because a recycled view keeps its earlier colour.
        if (position % 2 == 0) {
            holder.mView.setBackgroundColor(ContextCompat.getColor(holder.mView.getContext(),
                    R.color.lw_wall_list_item_bg_color));
        } else {
            holder.mView.setBackgroundColor(Color.TRANSPARENT);
        }

        // The click reports holder.mItem, i.e. the item most recently bound to this holder.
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

    @Override
    public int getItemCount() {
        return mValues != null ? mValues.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView mView1Name;
        public final TextView mView2Response;
        public final TextView mView3Score;
        /**
         * Set on every bind so the click listener and toString refer to the current row.
         */
        public LitmusRatingStatsBO mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mView1Name = (TextView) view.findViewById(R.id.text1);
            mView2Response = (TextView) view.findViewById(R.id.text2);
            mView3Score = (TextView) view.findViewById(R.id.text3);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + mView1Name.getText() + "'";
        }
    }
}
