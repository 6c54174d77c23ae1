/*
 * Keeps four running totals for a user's activity (ratings, comments, likes and photos), each a
 * long that starts at 0 and is replaced whole by its setter.
 */
package com.talrodex.litmus.core.businessobjects;

import java.io.Serializable;

public class UserActivitiesBO implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * The setters overwrite rather than add, so a caller raising a total must read it, add to it
	 * and set it back.
	 */
	private long lTotalRatings = 0; // Ratings the user has given
	private long lTotalComments = 0; // Comments
	private long lTotalLikes = 0;
	private long lTotalPhotos = 0; // Photos associated with user contributions

	public long getTotalRatings ()
	{
		return lTotalRatings;
	}

	public void setTotalRatings (long lTotalRatings)
	{
		this.lTotalRatings = lTotalRatings;
	}

	public long getTotalComments ()
	{
		return lTotalComments;
	}

	public void setTotalComments (long lTotalComments)
	{
		this.lTotalComments = lTotalComments;
	}

	public long getTotalLikes ()
	{
		return lTotalLikes;
	}

	public void setTotalLikes (long lTotalLikes)
	{
		this.lTotalLikes = lTotalLikes;
	}

	public long getTotalPhotos ()
	{
		return lTotalPhotos;
	}

	public void setTotalPhotos (long lTotalPhotos)
	{
		this.lTotalPhotos = lTotalPhotos;
	}
}
