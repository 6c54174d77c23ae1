/*
 * Callback contract that passes a feed user's name to its implementer.
 */
package com.talrodex.litmusstoremanager.interfaces;

public interface LitmusOnFeedUserClick {

    public void onFeedUserClick(String userName);
}
