package com.talrodex.litmus.core.interfaces;

import com.talrodex.litmus.core.businessobjects.FeedBO;
import com.talrodex.litmus.core.businessobjects.RatingBO;

/**
 * Actions from a feed list item: rate or open the shop it names, open the feed, or tap the hierarchy label.
 */
public interface FeedsItemListener {

    public void fnRateShopFromFeed(RatingBO oRatingBO);

    public void fnOpenShopDetailsFromFeed(RatingBO oRatingBO);

    public void fnOpenFeedDetails(FeedBO oFeedBO);

    public void fnOnHierarchyLabelClicked();
}
