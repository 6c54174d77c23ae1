/*
 * Wraps one rated item in a Serializable object whose integer type picks the source of its data.
 * The topic, sponsored, trigger-event, trending and ad types read a TopicBO, and
 * TYPE_NEARBY_PLACES_FROM_OUR_SERVER reads a PlaceBO. The derived getters switch on that type and
 * read from the matching object, so that object must be set before they are called. Place-only
 * values fall back to "" or 0 for every other type. Offers, a user rating and a relative distance
 * are stored alongside.
 */
package com.talrodex.litmus.core.businessobjects;

import com.talrodex.litmus.core.utils.LitmusConstants;

import java.io.Serializable;
import java.util.ArrayList;

public class RatingBO implements Serializable, LitmusConstants, ActionOnRatingBO
{
	// Types of feed objects
	public static final int TYPE_MY_TOPICS = 4;
	public static final int TYPE_NEARBY_PLACES_FROM_OUR_SERVER = 5;
	public static final int TYPE_TOPICS_FROM_OUR_SERVER = 6;
	public static final int TYPE_SPONSORED = 7;
	public static final int TYPE_TRIGGER_EVENT = 8;
	public static final int TYPE_MY_TRENDING_TOPICS = 9;
	public static final int TYPE_AXIS_BANK_TRENDING_TOPICS = 10;
	public static final int TYPE_AXIS_BANK_AD = 11;

	// Variable to define type of rating information
	private int m_nType; // Type of rating type

	private TopicBO m_oMyTopicBO = null; // Topic object
	private PlaceBO m_oPlaceBO = null; // Place Object
	private UserRatingBO oUserRatingBO = null; // Actual rating object user has given
	/**
	 * Stays -1.0 until setRelativeDistance stores a value.
	 */
	private double m_dRelativeDistance = -1.0; // Distance from the current user
	private ArrayList<OffersBO> arrOffersBOs;

	private static final long serialVersionUID = 1L;

	public RatingBO (int nType)
	{
		m_nType = nType;
	}

	public double getRelativeDistance ()
	{
		return m_dRelativeDistance;
	}

	public void setRelativeDistance (double relativeDistance)
	{
		m_dRelativeDistance = relativeDistance;
	}

	public int getType ()
	{
		return m_nType;
	}

	public void setType (int m_nType)
	{
		this.m_nType = m_nType;
	}

	public TopicBO getMyTopicBO ()
	{
		return m_oMyTopicBO;
	}

	public void setMyTopicBO (TopicBO m_oMyTopicBO)
	{
		this.m_oMyTopicBO = m_oMyTopicBO;
	}

	/**
	 * Topic types read the TopicBO title and the nearby-place type reads the place name. A type
	 * outside 4 to 11 returns "".
	 */
	public String getTitle ()
	{
		String strTitle = "";

		switch (m_nType)
		{
			case TYPE_MY_TOPICS:
			case TYPE_SPONSORED:
			case TYPE_TRIGGER_EVENT:
			case TYPE_MY_TRENDING_TOPICS:
			case TYPE_AXIS_BANK_TRENDING_TOPICS:
			case TYPE_AXIS_BANK_AD:
			{
				strTitle = getMyTopicBO ().getTitle ();
			}
			break;
			case TYPE_TOPICS_FROM_OUR_SERVER:
			{
				strTitle = getMyTopicBO ().getTitle ();
			}
			break;
			case TYPE_NEARBY_PLACES_FROM_OUR_SERVER:
			{
				strTitle = getPlaceBO ().getName ();
			}
			break;
		}

		return strTitle;
	}

	/**
	 * @return the oUserRatingBO
	 */
	public UserRatingBO getUserRatingBO ()
	{
		return oUserRatingBO;
	}

	/**
	 * @param oUserRatingBO the oUserRatingBO to set
	 */
	public void setUserRatingBO (UserRatingBO oUserRatingBO)
	{
		this.oUserRatingBO = oUserRatingBO;
	}

	public PlaceBO getPlaceBO ()
	{
		return m_oPlaceBO;
	}

	public void setPlaceBO (PlaceBO oPlaceBO)
	{
		m_oPlaceBO = oPlaceBO;
	}

	public String getImageUrl ()
	{
		String strReturn = "";

		switch (m_nType)
		{
			case TYPE_MY_TOPICS:
			case TYPE_SPONSORED:
			case TYPE_TRIGGER_EVENT:
			case TYPE_MY_TRENDING_TOPICS:
			case TYPE_AXIS_BANK_TRENDING_TOPICS:
			case TYPE_AXIS_BANK_AD:
			{
				strReturn = getMyTopicBO ().getImageUrl ();
			}
			break;
			case TYPE_TOPICS_FROM_OUR_SERVER:
			{
				strReturn = getMyTopicBO ().getImageUrl ();
			}
			break;
			case TYPE_NEARBY_PLACES_FROM_OUR_SERVER:
			{
				String strImageUrl;
				// For places, the first image's URL is used. No images, or a null URL in the first
				// image, yields "".
				ArrayList<ImageBO> arrImages = getPlaceBO ().getImages ();
				if (arrImages != null && arrImages.size () > 0)
				{
					strImageUrl = arrImages.get (0).getImageUrl ();
				}
				else
				{
					strImageUrl = "";
				}
				if (strImageUrl != null)
				{
					strReturn = strImageUrl;
				}
			}
			break;
		}

		return strReturn;
	}

	/**
	 * Topic ids are long values turned into text by appending them to "", e.g. id 42 gives "42".
	 * The place id is returned as it is.
	 */
	public String getId ()
	{
		String strId = "";

		switch (m_nType)
		{
			case TYPE_MY_TOPICS:
			case TYPE_SPONSORED:
			case TYPE_TRIGGER_EVENT:
			case TYPE_MY_TRENDING_TOPICS:
			case TYPE_AXIS_BANK_TRENDING_TOPICS:
			case TYPE_AXIS_BANK_AD:
			{
				strId += getMyTopicBO ().getId ();
			}
			break;
			case TYPE_TOPICS_FROM_OUR_SERVER:
			{
				strId += getMyTopicBO ().getId ();
			}
			break;
			case TYPE_NEARBY_PLACES_FROM_OUR_SERVER:
			{
				strId = getPlaceBO ().getId ();
			}
			break;
		}

		return strId;
	}

	/**
	 * Vicinity, average rating, rating and review totals, positive and negative totals, category
	 * and brand id come from the PlaceBO only for the nearby-place type; every other type gets ""
	 * or 0.
	 */
	public String getVicinity ()
	{
		String strVicinity = "";

		switch (m_nType)
		{
			case TYPE_NEARBY_PLACES_FROM_OUR_SERVER:
			{
				strVicinity = getPlaceBO ().getVicinity ();
			}
			break;
		}

		return strVicinity;
	}

	public double getAverageRating ()
	{
		double dReturn = 0;

		switch (m_nType)
		{
			case TYPE_NEARBY_PLACES_FROM_OUR_SERVER:
			{
				dReturn = getPlaceBO ().getAverageRating ();
			}
			break;
		}

		return dReturn;
	}

	public long getTotalRatings ()
	{
		long lTotalRating = 0;

		switch (m_nType)
		{
			case TYPE_NEARBY_PLACES_FROM_OUR_SERVER:
			{
				lTotalRating = getPlaceBO ().getTotalRatings ();
			}
			break;
		}

		return lTotalRating;
	}

	public long getTotalReviews ()
	{
		long lTotalReviews = 0;

		switch (m_nType)
		{
			case TYPE_NEARBY_PLACES_FROM_OUR_SERVER:
			{
				// The review total is the place's comment count.
				lTotalReviews = getPlaceBO ().getTotalComments ();
			}
			break;
		}

		return lTotalReviews;
	}

	/**
	 * Stores the caller's list as it is; the field starts null.
	 */
	public void setOffersBO (ArrayList<OffersBO> arrOffersBO)
	{
		this.arrOffersBOs = arrOffersBO;
	}

	public ArrayList<OffersBO> getOffersBO ()
	{
		return arrOffersBOs;
	}

	public long getTotalPositiveRatings ()
	{
		long lTotalPositiveRating = 0;

		switch (m_nType)
		{
			case TYPE_NEARBY_PLACES_FROM_OUR_SERVER:
			{
				lTotalPositiveRating = getPlaceBO ().getTotalPositiveRatings ();
			}
			break;
		}

		return lTotalPositiveRating;
	}

	public long getTotalNegativeRatings ()
	{
		long lTotalNegativeRating = 0;

		switch (m_nType)
		{
			case TYPE_NEARBY_PLACES_FROM_OUR_SERVER:
			{
				lTotalNegativeRating = getPlaceBO ().getTotalNegativeRatings ();
			}
			break;
		}

		return lTotalNegativeRating;
	}

	public String getCategory ()
	{
		String strCategory = "";

		switch (m_nType)
		{
			case TYPE_NEARBY_PLACES_FROM_OUR_SERVER:
			{
				strCategory = getPlaceBO ().getCategory ();
			}
			break;
		}

		return strCategory;
	}

	/**
	 * Places use the shop logo URL. Every other type, including unknown ones, falls back to
	 * getImageUrl, so topic types show their topic image and unknown types get "".
	 */
	public String getLogoUrl ()
	{
		String strLogoUrl = "";

		switch (m_nType)
		{
			case TYPE_NEARBY_PLACES_FROM_OUR_SERVER:
			{
				strLogoUrl = getPlaceBO ().getShopLogoUrl ();
			}
			break;
			default:
			{
				strLogoUrl = getImageUrl ();
			}
			break;
		}
		return strLogoUrl;
	}

	public String getBrandId ()
	{
		String strBrandId = "";

		switch (m_nType)
		{
			case TYPE_NEARBY_PLACES_FROM_OUR_SERVER:
				strBrandId = getPlaceBO ().getBrandId ();
				break;

			default:
				break;
		}

		return strBrandId;
	}
}
