/*
 * Shows rating options as coloured rows, each with an image that a tap toggles to mark it
 * selected. The list passed in is kept both as dataList, used for the count, and as
 * litmusQuestionPropertyBOS, used for binding, so both refer to the caller's list. Taps flip the
 * selected flag on the caller's own objects. fnGetSelectedRatings returns that whole list,
 * selected and unselected entries alike, so callers check isSelected themselves.
 */
package com.talrodex.litmus.core.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talrodex.litmus.core.R;
import com.talrodex.litmus.core.businessobjects.LitmusQuestionPropertyBO;
import com.pkmmte.view.CircularImageView;

import java.util.ArrayList;

public class MultiSelectRatingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "MultiSelectRatingAdapte";
    private Context mContext;
    private ArrayList dataList;
    private int count = 0;
    ArrayList<LitmusQuestionPropertyBO> litmusQuestionPropertyBOS;

    private boolean mIsExtededRaterType = false;

    public MultiSelectRatingAdapter(Context context, ArrayList dataList, boolean isExtededRaterType) {
        this.dataList = dataList;
        this.mContext = context;
        this.mIsExtededRaterType = isExtededRaterType;
        // The raw list is assigned unchecked, so its elements must be LitmusQuestionPropertyBO or
        // binding throws ClassCastException.
        litmusQuestionPropertyBOS = dataList;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.child_filter_rating_layout, parent, false);
        return new RatingViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final RatingViewHolder ratingViewHolder = (RatingViewHolder) holder;
        // Each value is read through getAdapterPosition; the colour string goes through
        // Color.parseColor, which throws IllegalArgumentException for a string it cannot parse.
        ratingViewHolder.tvRating.setText(litmusQuestionPropertyBOS.get(holder.getAdapterPosition()).getValue());
        ratingViewHolder.rlRatingLayout.setBackgroundColor(Color.parseColor(litmusQuestionPropertyBOS.get(holder.getAdapterPosition()).getActiveColor()));
        // INVISIBLE rather than GONE keeps the image's space, so rows do not shift as selection
        // changes.
        ratingViewHolder.ratingImage.setVisibility(litmusQuestionPropertyBOS.get(ratingViewHolder.getAdapterPosition()).isSelected() ? View.VISIBLE : View.INVISIBLE);
        ratingViewHolder.rlRatingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped on the model itself, so a rebind shows the same state; the
                // image is updated directly, without a notify call.
                litmusQuestionPropertyBOS.get(ratingViewHolder.getAdapterPosition()).setSelected(!litmusQuestionPropertyBOS.get(ratingViewHolder.getAdapterPosition()).isSelected());
                ratingViewHolder.ratingImage.setVisibility(litmusQuestionPropertyBOS.get(ratingViewHolder.getAdapterPosition()).isSelected() ? View.VISIBLE : View.INVISIBLE);
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.dataList.size();
    }


    /**
     * Despite the name, every option is returned, not only the selected ones.
     */
    public ArrayList<LitmusQuestionPropertyBO> fnGetSelectedRatings() {
        return litmusQuestionPropertyBOS;
    }

    private class RatingViewHolder extends RecyclerView.ViewHolder {

        TextView tvRating;
        CircularImageView ratingImage;
        View rlRatingLayout;

        public RatingViewHolder(View itemView) {
            super(itemView);
            ratingImage = itemView.findViewById(R.id.civ_rating);
            tvRating = itemView.findViewById(R.id.tv_rating);
            rlRatingLayout = itemView.findViewById(R.id.rl_rating_layout);
        }
    }
}
