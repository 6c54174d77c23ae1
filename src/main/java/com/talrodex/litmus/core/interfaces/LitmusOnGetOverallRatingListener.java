package com.talrodex.litmus.core.interfaces;

import com.talrodex.litmus.core.businessobjects.RatingBO;

/**
 * Receives the overall rating summary, a failure message, or a connection failure.
 */
public interface LitmusOnGetOverallRatingListener {

    public void onSuccess(RatingBO oRatingBO);

    public void onFailure(String strMessage);

    public void onConnectionFail();
}
