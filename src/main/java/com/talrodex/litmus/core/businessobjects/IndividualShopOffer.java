/*
 * Pairs one place with one offer in a serializable holder; both references start null, and the
 * setters store whatever object is passed.
 */
package com.talrodex.litmus.core.businessobjects;

import java.io.Serializable;

public class IndividualShopOffer implements Serializable {

    private static final long serialVersionUID = 1L;

    private PlaceBO oPlaceBO;

    private OffersBO oOffersBO;

    public PlaceBO getPlaceBO() {
        return oPlaceBO;
    }

    public void setPlaceBO(PlaceBO oPlaceBO) {
        this.oPlaceBO = oPlaceBO;
    }

    public OffersBO getOffersBO() {
        return oOffersBO;
    }

    public void setOffersBO(OffersBO oOffersBO) {
        this.oOffersBO = oOffersBO;
    }
}
