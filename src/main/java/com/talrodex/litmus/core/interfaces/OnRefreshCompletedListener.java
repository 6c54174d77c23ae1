package com.talrodex.litmus.core.interfaces;

/**
 * Told when a list page has loaded, with the previous and the new last id.
 */
public interface OnRefreshCompletedListener {

    public void onRefreshed(String strPreviousLastId, String strLastId);
}
