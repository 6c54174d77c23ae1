package com.talrodex.litmus.core.interfaces;

/**
 * Told that a feed changed, and whether its count went up.
 */
public interface LitmusFeedDetailChange {

    public void onFeedDetailChange(String strFeedId, boolean isIncrement);
}
