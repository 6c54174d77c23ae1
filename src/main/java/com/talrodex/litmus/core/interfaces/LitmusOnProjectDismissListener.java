package com.talrodex.litmus.core.interfaces;

/**
 * Told of a swiped-away item and its position before it leaves the list.
 */
public interface LitmusOnProjectDismissListener {

    public void onDeleted(int nPosition, Object item);
}
