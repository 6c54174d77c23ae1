package com.talrodex.librarylitmusli.interfaces;

import com.talrodex.librarylitmusli.businessobjects.OffersBO;

/**
 * Actions from the promotion detail screen. The offer passed may be null.
 */
public interface LitmusPromotionDetailsActionListener {

    public void onCallToActionClickAction(OffersBO individualOffersBO);

    public void onNoThanksClickAction(OffersBO individualOffersBO);

}
