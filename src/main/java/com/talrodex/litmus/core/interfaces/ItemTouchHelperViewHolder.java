package com.talrodex.litmus.core.interfaces;

/**
 * A row told when a drag or swipe picks it up and when it is let go.
 */
public interface ItemTouchHelperViewHolder {

    public void onItemSelected();

    public void onItemClear();
}
