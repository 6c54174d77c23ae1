/*
 * Stores promoter, passive and detractor counts together with a net promoter score. The score is
 * kept exactly as set and is not derived from the counts here.
 */
package com.talrodex.litmus.core.businessobjects;

import java.io.Serializable;

public class LitmusAnalyticsNPSBO implements Serializable {

    private long lNumberOfPromoters;

    private long lNumberOfPassives;

    private long lNumberOfDetracters;

    private double dNetPromoterScore;

    public long getNumberOfPromoters() {
        return lNumberOfPromoters;
    }

    public void setNumberOfPromoters(long lNumberOfPromoters) {
        this.lNumberOfPromoters = lNumberOfPromoters;
    }

    public long getNumberOfPassives() {
        return lNumberOfPassives;
    }

    public void setNumberOfPassives(long lNumberOfPassives) {
        this.lNumberOfPassives = lNumberOfPassives;
    }

    public long getNumberOfDetracters() {
        return lNumberOfDetracters;
    }

    public void setNumberOfDetracters(long lNumberOfDetracters) {
        this.lNumberOfDetracters = lNumberOfDetracters;
    }

    public double getNetPromoterScore() {
        return dNetPromoterScore;
    }

    /**
     * Takes a boxed Double and unboxes it into the primitive field, so passing null throws
     * NullPointerException.
     */
    public void setNetPromoterScore(Double dNetPromoterScore) {
        this.dNetPromoterScore = dNetPromoterScore;
    }

}
