/*
 * Pairs one FeedBO with one PlaceBO in a Serializable holder; both stay null until their setters
 * are called.
 */
package com.talrodex.litmus.core.businessobjects;

import java.io.Serializable;

public class MergeBO implements Serializable
{
	private FeedBO feedBO = null;
	private PlaceBO placeBO = null;

	public FeedBO getFeedBO ()
	{
		return feedBO;
	}

	public void setFeedBO (FeedBO feedBO)
	{
		this.feedBO = feedBO;
	}

	public PlaceBO getPlaceBO ()
	{
		return placeBO;
	}

	public void setPlaceBO (PlaceBO placeBO)
	{
		this.placeBO = placeBO;
	}
}
