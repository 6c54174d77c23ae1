/*
 * Holds one topic's numeric id, title, image URL, saved image path and notable name. RatingBO
 * reads its title, image URL and id for its topic-based types.
 */
package com.talrodex.litmus.core.businessobjects;

import java.io.Serializable;

public class TopicBO implements Serializable, UserAddedTopicBO
{
	private String strTitle;
	/**
	 * A long; RatingBO.getId turns it into text.
	 */
	private long lId;
	private String strSavedImagePath;
	private String strImageUrl;
	private String strNotableName;

	private static final long serialVersionUID = 1L;

	public long getId ()
	{
		return lId;
	}

	public void setId (long lId)
	{
		this.lId = lId;
	}

	public String getTitle ()
	{
		return strTitle;
	}

	public void setTitle (String strTitle)
	{
		this.strTitle = strTitle;
	}

	public String getSavedImagePath ()
	{
		return strSavedImagePath;
	}

	public void setSavedImagePath (String strSavedImagePath)
	{
		this.strSavedImagePath = strSavedImagePath;
	}

	public String getImageUrl ()
	{
		return strImageUrl;
	}

	public void setImageUrl (String strImageUrl)
	{
		this.strImageUrl = strImageUrl;
	}

	public String getNotableName ()
	{
		return strNotableName;
	}

	public void setNotableName (String strNotableName)
	{
		this.strNotableName = strNotableName;
	}

	/**
	 * Returns the title alone, so anything that prints the topic through toString shows only its
	 * title.
	 */
	@Override
	public String toString ()
	{
		return strTitle;
	}
}
