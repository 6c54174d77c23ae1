/*
 * Shows rating groups in a RecyclerView as coloured tiles, each with a mark that is visible while
 * the group is selected, and lets a tap toggle that selection. The rows come from
 * customRatingGroupBOS only; the question-property list passed as dataList is not displayed.
 * fnGetSelectedRatings later copies each group's selection onto fixed ranges of that
 * question-property list. The tiles' toggles become per-question flags only when the caller asks
 * for them.
 */
package com.talrodex.litmusstoremanager.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talrodex.litmus.core.businessobjects.CustomRatingGroupBO;
import com.talrodex.litmus.core.businessobjects.LitmusQuestionPropertyBO;
import com.talrodex.litmusstoremanager.R;
import com.pkmmte.view.CircularImageView;

import java.util.ArrayList;

public class RatingsGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "MultiSelectRatingAdapte";
    private Context mContext;
    private ArrayList dataList;
    ArrayList<LitmusQuestionPropertyBO> litmusQuestionPropertyBOS;
    ArrayList<CustomRatingGroupBO> customRatingGroupBOS;
    private int count = 0;
    private boolean mIsExtededRaterType = false;

    public RatingsGroupAdapter(Context mContext, ArrayList dataList, ArrayList<CustomRatingGroupBO> customRatingGroupBOS) {

        this.dataList = dataList;
        this.mContext = mContext;
        // Same list object as dataList, so fnGetSelectedRatings changes the caller's items in
        // place.
        litmusQuestionPropertyBOS = dataList;
        this.customRatingGroupBOS = customRatingGroupBOS;

    }


    /**
     * Holds the tile's name text, background layout and selection mark, looked up once per created
     * row.
     */
    private class RatingViewHolder extends RecyclerView.ViewHolder {

        CircularImageView ratingImage;
        View rlRatingLayout;
        TextView tvRating;

        public RatingViewHolder(View v) {
            super(v);
            ratingImage = (CircularImageView) v.findViewById(R.id.civ_rating);
            tvRating = (TextView) v.findViewById(R.id.tv_rating);
            rlRatingLayout = v.findViewById(R.id.rl_rating_layout);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.child_filter_group_layout, parent, false);
        return new RatingViewHolder(v);
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final RatingViewHolder ratingViewHolder = (RatingViewHolder) holder;

        ratingViewHolder.tvRating.setText(customRatingGroupBOS.get(ratingViewHolder.getAdapterPosition()).getName());
        // The group's color string must be one Color.parseColor accepts, such as "#RRGGBB", or
        // binding throws IllegalArgumentException.
        ratingViewHolder.rlRatingLayout.setBackgroundColor(
                Color.parseColor(customRatingGroupBOS.get(ratingViewHolder.getAdapterPosition()).getColor()));

        int nImageVisibleStatus = customRatingGroupBOS.get(ratingViewHolder.
                getAdapterPosition()).isSelected() ? View.VISIBLE : View.INVISIBLE;

        // INVISIBLE rather than GONE keeps the mark's space, so the tile keeps its size whether
        // selected or not.
        ratingViewHolder.ratingImage.setVisibility(nImageVisibleStatus);
        ratingViewHolder.rlRatingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, and the new state is stored on the group
                // object first. The mark is then updated directly without notifying the adapter.
                boolean isSelected = !customRatingGroupBOS.get(ratingViewHolder.getAdapterPosition()).isSelected();
                customRatingGroupBOS.get(ratingViewHolder.getAdapterPosition()).setSelected(isSelected);
                int nImageVisibleStatus = customRatingGroupBOS.get(ratingViewHolder.
                        getAdapterPosition()).isSelected() ? View.VISIBLE : View.INVISIBLE;

                ratingViewHolder.ratingImage.setVisibility(nImageVisibleStatus);

            }
        });

    }


    @Override
    public int getItemCount() {


        // Row count follows the groups list alone, whatever the size of dataList.
        return customRatingGroupBOS.size();
    }

    // Each rating group selects a fixed range of question properties: indices 0-6, 7-8 and 9-10
    public ArrayList<LitmusQuestionPropertyBO> fnGetSelectedRatings() {
        // Needs at least 10 question properties and at least three groups; with 9 or fewer
        // properties the list comes back unchanged. The third range is capped by the list size:
        // with 10 properties only index 9 follows group 2, and with 15 properties indices 11 to 14
        // are never touched.
        if (litmusQuestionPropertyBOS.size() > 9) {
            if (customRatingGroupBOS.get(0).isSelected()) {
                for (int i = 0; i < 7; i++) {
                    litmusQuestionPropertyBOS.get(i).setSelected(true);
                }
            } else {
                for (int i = 0; i < 7; i++) {
                    litmusQuestionPropertyBOS.get(i).setSelected(false);
                }
            }
            if (customRatingGroupBOS.get(1).isSelected()) {
                for (int i = 7; i < 9; i++) {
                    litmusQuestionPropertyBOS.get(i).setSelected(true);
                }
            } else {
                for (int i = 7; i < 9; i++) {
                    litmusQuestionPropertyBOS.get(i).setSelected(false);
                }
            }

            if (customRatingGroupBOS.get(2).isSelected()) {
                for (int i = 9; i < Math.min(11, litmusQuestionPropertyBOS.size()); i++) {
                    litmusQuestionPropertyBOS.get(i).setSelected(true);
                }
            } else {
                for (int i = 9; i < Math.min(11, litmusQuestionPropertyBOS.size()); i++) {
                    litmusQuestionPropertyBOS.get(i).setSelected(false);
                }
            }


            // Returns the same list it was given, with flags overwritten for every index in the
            // three ranges.
            return litmusQuestionPropertyBOS;
        }
        return litmusQuestionPropertyBOS;
    }

    public ArrayList<CustomRatingGroupBO> getCustomRatingGroupBOS() {
        return customRatingGroupBOS;
    }


}
