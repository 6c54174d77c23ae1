/*
 * Shows each LitmusTagBO in the given list inside a RecyclerView, as a chip from child_chip_layout
 * with the tag's name and a delete icon. Tapping the icon hands the tag at that chip's current
 * position to the LitmusDeleteTagListener. The adapter itself never removes anything, so the
 * listener's side must change the list and notify the adapter.
 */
package com.talrodex.litmus.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talrodex.litmus.core.R;
import com.talrodex.litmus.core.businessobjects.LitmusTagBO;
import com.talrodex.litmus.core.interfaces.LitmusDeleteTagListener;

import java.util.ArrayList;

public class TagChipsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<LitmusTagBO> mTagBos;
    private Context mContext;
    private LitmusDeleteTagListener mLitmusDeleteTagListener;

    public TagChipsAdapter(Context mContext, ArrayList<LitmusTagBO> mTagBos,
                           LitmusDeleteTagListener mLitmusDeleteTagListener) {
        this.mContext = mContext;
        this.mTagBos = mTagBos;
        this.mLitmusDeleteTagListener = mLitmusDeleteTagListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.child_chip_layout, parent, false);
        return new ItemChipHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates ItemChipHolder.
        ItemChipHolder itemChipHolder = (ItemChipHolder) holder;
        itemChipHolder.tvChipName.setText(mTagBos.get(position).getName());
        itemChipHolder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when tapped rather than taken from the bound position, so
                // it stays right after items shift without a rebind. It is NO_POSITION while the
                // holder is being removed, and that tap is ignored.
                int adapterPosition = itemChipHolder.getAdapterPosition();
                if (mLitmusDeleteTagListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                    mLitmusDeleteTagListener.fnOnDelete(mTagBos.get(adapterPosition));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mTagBos != null ? mTagBos.size() : 0;
    }

    public class ItemChipHolder extends RecyclerView.ViewHolder {

        TextView tvChipName;
        ImageView ivDelete;

        public ItemChipHolder(@NonNull View itemView) {
            super(itemView);
            tvChipName = itemView.findViewById(R.id.item_chip_tv_text);
            ivDelete = itemView.findViewById(R.id.delete);
        }
    }
}
