/*
 * Serializable holder for a feed type string and two payload slots, one RatingBO and one TopicBO.
 * The constants give the type values "1" and "2", but nothing here ties the type to which slot is
 * filled.
 */
package com.talrodex.litmus.core.businessobjects;

import java.io.Serializable;

public class ActionOnBO implements Serializable {

    public static final String TYPE_USER_RATING = "1";
    public static final String TYPE_USER_ADDED_TOPIC = "2";
    /**
     * A fixed id keeps serialized instances readable after recompiling, as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    private String strFeedType;
    private RatingBO oUserActionOnRatingBO;
    private TopicBO oUserAddedTopicBO;

    public String getFeedType() {
        return strFeedType;
    }

    public void setFeedType(String strFeedType) {
        this.strFeedType = strFeedType;
    }

    public RatingBO getActionOnRatingBO() {
        return oUserActionOnRatingBO;
    }

    public void setActionOnRatingBO(RatingBO oUserActionOnRatingBO) {
        this.oUserActionOnRatingBO = oUserActionOnRatingBO;
    }

    public TopicBO getUserAddedTopicBO() {
        return oUserAddedTopicBO;
    }

    public void setUserAddedTopicBO(TopicBO oUserAddedTopicBO) {
        this.oUserAddedTopicBO = oUserAddedTopicBO;
    }
}
