package com.talrodex.litmus.core.interfaces;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Asked to start dragging a row, e.g. when its handle is touched.
 */
public interface OnStartDragListener {

    public void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
