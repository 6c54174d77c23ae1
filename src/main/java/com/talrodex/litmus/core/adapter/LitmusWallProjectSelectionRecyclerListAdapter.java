/*
 * Backs a reorderable list of projects whose rows can be dragged by a handle and dismissed. The
 * adapter copies the given items into its own list, and binding, moving, dismissing and restoring
 * all act on that one list. Items may be Strings, rating-stats objects or project-selection
 * objects, and each row's title is picked by type. Through the ItemTouchHelperAdapter callbacks,
 * onItemMove swaps entries and onItemDismiss removes them. Pressing a row's handle asks the drag
 * listener to start a drag. Before a dismissed item is removed, it and its position go to the
 * dismiss listener, which is exactly what fnRestoreItem takes to put it back.
 */
package com.talrodex.litmus.core.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.talrodex.litmus.core.R;
import com.talrodex.litmus.core.activities.LitmusWallMoreSettingsActivity;
import com.talrodex.litmus.core.businessobjects.LitmusRatingStatsBO;
import com.talrodex.litmus.core.businessobjects.LitmusWallProjectSelectionBO;
import com.talrodex.litmus.core.interfaces.ItemTouchHelperAdapter;
import com.talrodex.litmus.core.interfaces.ItemTouchHelperViewHolder;
import com.talrodex.litmus.core.interfaces.LitmusOnProjectDismissListener;
import com.talrodex.litmus.core.interfaces.OnStartDragListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LitmusWallProjectSelectionRecyclerListAdapter extends RecyclerView.Adapter<LitmusWallProjectSelectionRecyclerListAdapter.ItemViewHolder>
        implements ItemTouchHelperAdapter {
    /**
     * A separate list from the caller's, so moves and removals here reorder only this adapter;
     * entries of any type other than the three handled in fnGetTitle show an empty title.
     */
    private final List<Object> mItems = new ArrayList<>();
    private final LitmusOnProjectDismissListener mAdapterDismissListener;
    private final OnStartDragListener mDragStartListener;

    public LitmusWallProjectSelectionRecyclerListAdapter(Context context, OnStartDragListener dragLlistener, List items,
                                                         LitmusOnProjectDismissListener adapterDismissListener) {
        mDragStartListener = dragLlistener;
        mAdapterDismissListener = adapterDismissListener;
        // A null list leaves the adapter with zero rows instead of failing.
        if (items != null)
            mItems.addAll(items);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_lw_wall_project_selection, parent, false);
        return new ItemViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {

        holder.textView.setText(fnGetTitle(mItems.get(position)));
        // Start a drag whenever the handle view it touched
        holder.viewForeground.setAlpha(1f);
        holder.viewForeground.setTranslationX(0);
        holder.handleView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the initial press starts the drag, so it begins as soon as the handle is
                // touched; returning false leaves the event unconsumed for other touch handling.
                if (MotionEventCompat.getActionMasked(event) ==
                        MotionEvent.ACTION_DOWN) {
                    mDragStartListener.onStartDrag(holder);
                }
                return false;
            }
        });

        // Open the more settings screen whenever the more view is touched
        holder.moreView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() ==
                        MotionEvent.ACTION_DOWN) {
                    // The position is read at touch time instead of using the bind argument,
                    // because moves and removals shift rows without rebinding them; NO_POSITION
                    // means the row has left the list, so nothing opens.
                    int adapterPosition = holder.getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION)
                        return false;
                    Object item = mItems.get(adapterPosition);
                    // Only project-selection items open the settings screen; String or
                    // rating-stats rows ignore the touch.
                    if (item != null && item instanceof LitmusWallProjectSelectionBO) {
                        // show more options
                        LitmusWallProjectSelectionBO litmusWallProjectSelectionBO = (LitmusWallProjectSelectionBO) item;
                        LitmusWallMoreSettingsActivity.fnStartActivity(holder.moreView.getContext(), litmusWallProjectSelectionBO);
                    }
                }
                return false;
            }
        });
    }

    /**
     * A project-selection item without a rating-stats object, a null, or any unhandled type all
     * give an empty title.
     */
    private String fnGetTitle(Object item) {
        if (item == null)
            return "";

        if (item instanceof String)
            return (String) item;
        if (item instanceof LitmusRatingStatsBO) {
            return ((LitmusRatingStatsBO) item).getName();
        }
        if (item instanceof LitmusWallProjectSelectionBO) {
            LitmusWallProjectSelectionBO litmusWallProjectSelectionBO = (LitmusWallProjectSelectionBO) item;
            if (litmusWallProjectSelectionBO.getLitmusRatingStatsBO() != null)
                return litmusWallProjectSelectionBO.getLitmusRatingStatsBO().getName();
        }
        return "";
    }

    @Override
    public void onItemDismiss(int position) {
        // The listener runs before removal so get(position) still returns the dismissed item;
        // after removal it would return the next item or throw at the last index.
        if (mAdapterDismissListener != null)
            mAdapterDismissListener.onDeleted(position, mItems.get(position));
        mItems.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Exchanges just the two entries; for neighbouring positions, e.g. 2 and 3, this equals
        // the one-slot shift that notifyItemMoved reports. Returning true accepts the move.
        Collections.swap(mItems, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Returns the live internal list, so it reflects the current dragged order; changes made
     * through it skip the notify calls and are not shown until the list is refreshed.
     */
    public List fnGetItems() {
        return this.mItems;
    }

    /**
     * Position must be from 0 to the current size, otherwise add throws.
     */
    public void fnRestoreItem(Object item, int position) {
        mItems.add(position, item);
        // notify item added by position
        notifyItemInserted(position);
    }

    /**
     * Highlights the foreground light grey while the row is selected for dragging and sets it back
     * to white when cleared.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder implements
            ItemTouchHelperViewHolder {
        public final TextView textView;
        public final ImageView handleView, moreView;
        public final View viewForeground, viewBackground;

        public ItemViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.text);
            handleView = itemView.findViewById(R.id.handle);
            moreView = itemView.findViewById(R.id.image_more);
            viewBackground = itemView.findViewById(R.id.view_background);
            viewForeground = itemView.findViewById(R.id.view_foreground);
        }

        @Override
        public void onItemSelected() {
            viewForeground.setBackgroundColor(Color.LTGRAY);
        }

        @Override
        public void onItemClear() {
            viewForeground.setBackgroundColor(Color.WHITE);
        }
    }
}
