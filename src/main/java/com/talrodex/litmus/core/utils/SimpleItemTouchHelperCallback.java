/*
 * Connects RecyclerView's ItemTouchHelper gestures to an ItemTouchHelperAdapter: long-press drags
 * move rows up or down through onItemMove, and swipes in either horizontal direction call
 * onItemDismiss. During a swipe, onChildDraw moves and fades the view picked by fnGetSwipeView
 * itself instead of using the default drawing. clearView puts that view's alpha and offset back
 * once the gesture ends, so a reused holder does not keep them. onSelectedChanged and clearView
 * open and close each gesture with onItemSelected and onItemClear.
 */
package com.talrodex.litmus.core.utils;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.talrodex.litmus.core.adapter.LitmusWallProjectSelectionRecyclerListAdapter;
import com.talrodex.litmus.core.interfaces.ItemTouchHelperAdapter;
import com.talrodex.litmus.core.interfaces.ItemTouchHelperViewHolder;

/**
 * ItemTouchHelper callback for a list whose adapter implements ItemTouchHelperAdapter: dragging
 * moves an item, swiping it sideways dismisses it. View holders implementing
 * ItemTouchHelperViewHolder are told when they are picked up and released. For the wall's project
 * rows only the foreground view slides and fades, uncovering the row's background.
 */
public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {

    /**
     * This is the alpha of a fully visible row; clearView restores it.
     */
    private static final float ALPHA_FULL = 1.0f;

    private final ItemTouchHelperAdapter mAdapter;

    public SimpleItemTouchHelperCallback(ItemTouchHelperAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        final int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // The adapter's return value tells ItemTouchHelper whether the move took place.
        return mAdapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // The direction is ignored: START and END both dismiss the row.
        mAdapter.onItemDismiss(viewHolder.getAdapterPosition());
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            View viewToMove = fnGetSwipeView(viewHolder);
            // Fade out as the row slides away
            int nWidth = viewToMove.getWidth();
            // The fade is linear in the swipe distance. On a 400px row, dX = -100 gives 1 -
            // 100/400 = 0.75, and from 400px onward alpha stays at 0. A row of width 0 skips the
            // fade to avoid dividing by zero.
            if (nWidth > 0)
                viewToMove.setAlpha(Math.max(0f, ALPHA_FULL - Math.abs(dX) / (float) nWidth));
            // Moving only this view, without calling super, leaves the row's background in place
            // under a swiped foreground.
            viewToMove.setTranslationX(dX);
        } else {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // The idle state means the gesture has ended; clearView handles that case.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof ItemTouchHelperViewHolder) {
            ((ItemTouchHelperViewHolder) viewHolder).onItemSelected();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // super resets the item view. The foreground of a wall row is a separate view, so it gets
        // its own reset below.
        super.clearView(recyclerView, viewHolder);

        View viewMoved = fnGetSwipeView(viewHolder);
        viewMoved.setAlpha(ALPHA_FULL);
        viewMoved.setTranslationX(0);

        if (viewHolder instanceof ItemTouchHelperViewHolder) {
            ((ItemTouchHelperViewHolder) viewHolder).onItemClear();
        }
    }

    /**
     * The view that follows a swipe: the foreground of a wall project row, else the whole row.
     */
    private View fnGetSwipeView(RecyclerView.ViewHolder viewHolder) {
        if (viewHolder instanceof LitmusWallProjectSelectionRecyclerListAdapter.ItemViewHolder)
            return ((LitmusWallProjectSelectionRecyclerListAdapter.ItemViewHolder) viewHolder).viewForeground;
        return viewHolder.itemView;
    }
}
