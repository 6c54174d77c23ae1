package com.talrodex.litmus.core.interfaces;

import com.talrodex.litmus.core.businessobjects.LitmusRatingStatsBO;

/**
 * Told the project row the user picked, with its position.
 */
public interface LitmusOnAccountSelectedListener {

    public void onAccountSelected(LitmusRatingStatsBO oLitmusRatingStatsBO, int nPosition);

    public void onAccountSelected(int nPosition);
}
