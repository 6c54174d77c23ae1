package com.talrodex.litmus.core.interfaces;

import com.talrodex.litmus.core.businessobjects.RatingBO;

import java.util.ArrayList;

/**
 * Actions from a shop list item, and the outcome of each page load of the list.
 */
public interface NearbyShopItemListener {

    public void fnRateShop(RatingBO oRatingBO);

    public void fnOpenShopDetails(RatingBO oRatingBO);

    public void fnShopsLoaded(String strSearchText, ArrayList<RatingBO> arrRatingBOs);

    public void fnShopsLoadError(String strSearchText);
}
