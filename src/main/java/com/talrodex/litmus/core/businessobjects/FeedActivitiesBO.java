/*
 * Serializable activity summary for one feed item: like and comment counts, the LikeCommentBO
 * lists behind them and a liked-by-me flag. The counts are stored apart from the lists, so nothing
 * here keeps getLikes equal to the likes list size, and both lists stay null until set.
 */
package com.talrodex.litmus.core.businessobjects;

import java.io.Serializable;
import java.util.ArrayList;

public class FeedActivitiesBO implements Serializable {

    private static final long serialVersionUID = 1L;
    private long lLikes;
    private long lComments;
    private ArrayList<LikeCommentBO> arrLikesList;
    /**
     * Setters store the given list itself, so later changes by the caller show through the
     * getters.
     */
    private ArrayList<LikeCommentBO> arrCommentsList;
    private boolean isLikedByMe;

    public long getLikes() {
        return lLikes;
    }

    public void setLikes(long lLikes) {
        this.lLikes = lLikes;
    }

    public long getComments() {
        return lComments;
    }

    public void setComments(long lComments) {
        this.lComments = lComments;
    }

    public ArrayList<LikeCommentBO> getLikesList() {
        return arrLikesList;
    }

    public void setLikesList(ArrayList<LikeCommentBO> arrLikesList) {
        this.arrLikesList = arrLikesList;
    }


    public ArrayList<LikeCommentBO> getCommentsList() {
        return arrCommentsList;
    }

    public void setCommentsList(ArrayList<LikeCommentBO> arrCommentsList) {
        this.arrCommentsList = arrCommentsList;
    }

    public boolean isLikedByMe() {
        return isLikedByMe;
    }

    public void setLikedByMe(boolean likedByMe) {
        isLikedByMe = likedByMe;
    }
}
