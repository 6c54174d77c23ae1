/*
 * Holds two long figures for a question's ratings, a count of rating users and a rating value,
 * which are set through the two-argument constructor or the setters.
 */
package com.talrodex.litmus.core.businessobjects;

import java.io.Serializable;

public class LitmusAnalyticsBO implements Serializable {

    // number of users who have rated the question
    private long lNumberOfUsersRated;

    private long lRatingValue;

    /**
     * Leaves both figures at 0 for callers that fill them in through the setters.
     */
    public LitmusAnalyticsBO() {
    }

    public LitmusAnalyticsBO(long lNumberOfUsersRated, long lRatingValue) {
        this.lNumberOfUsersRated = lNumberOfUsersRated;
        this.lRatingValue = lRatingValue;
    }

    public long getNumberOfUsersRated() {
        return lNumberOfUsersRated;
    }

    public void setNumberOfUsersRated(long lNumberOfUsersRated) {
        this.lNumberOfUsersRated = lNumberOfUsersRated;
    }

    public long getRatingValue() {
        return lRatingValue;
    }

    public void setRatingValue(long lRatingValue) {
        this.lRatingValue = lRatingValue;
    }

}
