package com.talrodex.librarylitmusli.interfaces;

import com.talrodex.librarylitmusli.businessobjects.OffersBO;

/**
 * Separates a tap on the item itself from a tap on its call-to-action.
 */
public interface LitmusPromotionItemActionListener {

    public void onItemClickAction(OffersBO oOffersBO);
    public void onCallToActionClickAction(OffersBO oOffersBO);

}
