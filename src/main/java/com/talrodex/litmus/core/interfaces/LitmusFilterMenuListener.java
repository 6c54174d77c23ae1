package com.talrodex.litmus.core.interfaces;

/**
 * Choices of the feed filter popup menu.
 */
public interface LitmusFilterMenuListener {

    public void SelectDateRangeListener();

    public void onAllFilterListener();

    public void onStatusClickListener();

    public void onAssignedToMeListener();
}
