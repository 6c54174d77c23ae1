/*
 * Callback contract that hands an integer rating value to its implementer.
 */
package com.talrodex.litmusstoremanager.interfaces;

public interface LitmusOnRatingChange {
    public void onRatingChange(int rating);
}
