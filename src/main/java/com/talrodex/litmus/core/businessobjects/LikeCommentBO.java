/*
 * Represents a comment with its id, author, creation date string, text and a management flag, and
 * maps that flag to an activity type number.
 */
package com.talrodex.litmus.core.businessobjects;

import java.io.Serializable;

public class LikeCommentBO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String strId;

	private UserBO oUserBO;

	private String strCreatedDate;

	private String strComment;
	
	private boolean isCommentByManagement;

	public boolean isCommentByManagement() {
		return isCommentByManagement;
	}

	public void setCommentByManagement(boolean isCommentByManagement) {
		this.isCommentByManagement = isCommentByManagement;
	}

	public String getId() {
		return strId;
	}

	public void setId(String strId) {
		this.strId = strId;
	}

	public UserBO getUserBO() {
		return oUserBO;
	}

	public void setUserBO(UserBO oUserBO) {
		this.oUserBO = oUserBO;
	}

	public String getCreatedDate() {
		return strCreatedDate;
	}

	public void setCreatedDate(String strCreatedDate) {
		this.strCreatedDate = strCreatedDate;
	}

	public String getComment() {
		return strComment;
	}

	public void setComment(String strComment) {
		this.strComment = strComment;
	}
	
	/**
	 * Because the method is static, callers pass any flag rather than this object's. True returns
	 * 2 and false returns 1, so fnGetActivityType(isCommentByManagement()) on a management comment
	 * yields 2.
	 */
	public static int fnGetActivityType(boolean isCommentByManagement)
	{
		if(isCommentByManagement)
		{
			return 2;
		}
		else
		{
			return 1;
		}
	}
	

}
