package com.talrodex.litmus.core.businessobjects;

import java.io.Serializable;

/**
 * The rating side of a feed action as the feed lists read it. RatingBO is the object that
 * ActionOnBO holds and implements this type.
 */
public interface ActionOnRatingBO extends Serializable
{
	String getTitle ();

	UserRatingBO getUserRatingBO ();
}
