package com.talrodex.litmus.core.interfaces;

import com.talrodex.litmus.core.businessobjects.RatingBO;

/**
 * Actions from the shop details screen.
 */
public interface ShopDetailsListener {

    public void fnViewOffers(RatingBO oRatingBO);

    public void fnRateShop(RatingBO oRatingBO);
}
