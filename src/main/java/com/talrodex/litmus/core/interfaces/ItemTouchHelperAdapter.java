package com.talrodex.litmus.core.interfaces;

/**
 * An adapter whose items can be dragged to a new place or swiped away.
 */
public interface ItemTouchHelperAdapter {

    public boolean onItemMove(int nFromPosition, int nToPosition);

    public void onItemDismiss(int nPosition);
}
