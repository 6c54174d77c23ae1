/*
 * Serializable value object for one rating a user submits: a numeric value, an optional comment,
 * an image URL with caption, a notify-management flag and a list of per-question ratings. An
 * isNullRating flag sits alongside the numeric value, which defaults to 0.
 */
package com.talrodex.litmus.core.businessobjects;

import java.io.Serializable;
import java.util.ArrayList;

public class UserRatingBO implements Serializable {
	
	private static final long serialVersionUID = 1L;

	private int nRatingValue;
	private String strUserComment;
	private String strImageUrl;
	private String strImageCaption;
	private boolean isNotifyManagement;
	/**
	 * Null until setQuestionRatingBOs is called; the getter hands back this same list, not a copy.
	 */
	private ArrayList<LitmusQuestionRatingBO> arrQuestionRatingBOs;
	/**
	 * Kept separate from nRatingValue because an unset int is 0, so the value alone cannot show
	 * that this flag was set.
	 */
	private boolean isNullRating = false;
	
	public int getRatingValue() {
		return nRatingValue;
	}
	public void setRatingValue(int nRatingValue) {
		this.nRatingValue = nRatingValue;
	}
	public String getUserComment() {
		return strUserComment;
	}
	public void setUserComment(String strUserComment) {
		this.strUserComment = strUserComment;
	}
	public String getImageUrl() {
		return strImageUrl;
	}
	public void setImageUrl(String strImageUrl) {
		this.strImageUrl = strImageUrl;
	}
	public boolean isNotifyManagement() {
		return isNotifyManagement;
	}
	public void setNotifyManagement(boolean isNotifyManagement) {
		this.isNotifyManagement = isNotifyManagement;
	}
	public String getCaption() {
		return strImageCaption;
	}
	public void setCaption(String strImageCaption) {
		this.strImageCaption = strImageCaption;
	}
	public ArrayList<LitmusQuestionRatingBO> getQuestionRatingBOs() {
		return arrQuestionRatingBOs;
	}
	public void setQuestionRatingBOs(
			ArrayList<LitmusQuestionRatingBO> arrQuestionRatingBOs) {
		this.arrQuestionRatingBOs = arrQuestionRatingBOs;
	}
	public boolean isNullRating() {
		return isNullRating;
	}
	public void setNullRating(boolean isNullRating) {
		this.isNullRating = isNullRating;
	}
	
	
}
