/*
 * Carries one shop's identity, location, rating totals, images, per-question feedback and NPS
 * analytics as plain fields with getters and setters, with no logic, validation or required call
 * order. Parsers write the values and screens read them back, and any field never set keeps Java's
 * default: null for objects, 0 for numbers. Every field is non-transient, so Java serialization
 * writes the objects held in the lists, the map and the NPS field along with the shop, and those
 * types must be serializable too.
 */
package com.talrodex.litmus.core.businessobjects;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * A shop (touchpoint) as a feed, wall or offer shows it. Counts and ratings are filled from the
 * shop's average_rating_parameters or from a rating_details summary; unset values stay null or 0.
 */
public class PlaceBO implements Serializable
{
	/**
	 * Kept at 1, because Java serialization reads an instance back only while this id matches;
	 * changing it makes shops serialized earlier unreadable.
	 */
	private static final long serialVersionUID = 1L;
	private String strId;
	private String strAppId;
	private String strBrandId;
	private String strGroupId;
	private String strName;
	private String strCategory;
	private String strShopLogoUrl;
	private String strVicinity;
	private String strCity;
	private String strAddress;
	private String strPhoneNumber;
	/**
	 * Latitude and longitude stay 0.0 when never set, and 0.0, 0.0 is also a real coordinate, so
	 * the value alone does not show whether a location arrived.
	 */
	private double dLatitude;
	private double dLongitude;
	/**
	 * The average and the three totals are independent values: nothing here checks that positive
	 * plus negative equals the total, or that the average fits a scale.
	 */
	private double dAverageRating;
	private long lTotalRatings;
	private long lTotalPositiveRatings;
	private long lTotalNegativeRatings;
	/**
	 * No parser fills the comment count yet, so it stays 0.
	 */
	private long lTotalComments;
	private ArrayList<ImageBO> arrImages;
	private HashMap<String, LitmusQuestionRatingBO> hmDetailedFeedbackItems;
	private LitmusAnalyticsNPSBO oNPSAnalyticsBO;
	private ArrayList<LitmusAnalyticsBO> arrPrimaryLitmusAnalyticsLitmusBOs;

	public String getId ()
	{
		return strId;
	}

	public void setId (String strId)
	{
		this.strId = strId;
	}

	public String getAppId ()
	{
		return strAppId;
	}

	public void setAppId (String strAppId)
	{
		this.strAppId = strAppId;
	}

	public String getBrandId ()
	{
		return strBrandId;
	}

	public void setBrandId (String strBrandId)
	{
		this.strBrandId = strBrandId;
	}

	public void setGroupId (String strGroupId)
	{
		this.strGroupId = strGroupId;
	}

	public String getName ()
	{
		return strName;
	}

	public void setName (String strName)
	{
		this.strName = strName;
	}

	public String getCategory ()
	{
		return strCategory;
	}

	public void setCategory (String strCategory)
	{
		this.strCategory = strCategory;
	}

	public String getShopLogoUrl ()
	{
		return strShopLogoUrl;
	}

	public void setShopLogoUrl (String strShopLogoUrl)
	{
		this.strShopLogoUrl = strShopLogoUrl;
	}

	public String getVicinity ()
	{
		return strVicinity;
	}

	public void setVicinity (String strVicinity)
	{
		this.strVicinity = strVicinity;
	}

	public void setCity (String strCity)
	{
		this.strCity = strCity;
	}

	public void setAddress (String strAddress)
	{
		this.strAddress = strAddress;
	}

	public void setPhoneNumber (String strPhoneNumber)
	{
		this.strPhoneNumber = strPhoneNumber;
	}

	public double getLatitude ()
	{
		return dLatitude;
	}

	public void setLatitude (double dLatitude)
	{
		this.dLatitude = dLatitude;
	}

	public double getLongitude ()
	{
		return dLongitude;
	}

	public void setLongitude (double dLongitude)
	{
		this.dLongitude = dLongitude;
	}

	public double getAverageRating ()
	{
		return dAverageRating;
	}

	public void setAverageRating (double dAverageRating)
	{
		this.dAverageRating = dAverageRating;
	}

	public long getTotalRatings ()
	{
		return lTotalRatings;
	}

	public void setTotalRatings (long lTotalRatings)
	{
		this.lTotalRatings = lTotalRatings;
	}

	public long getTotalPositiveRatings ()
	{
		return lTotalPositiveRatings;
	}

	public void setTotalPositiveRatings (long lTotalPositiveRatings)
	{
		this.lTotalPositiveRatings = lTotalPositiveRatings;
	}

	public long getTotalNegativeRatings ()
	{
		return lTotalNegativeRatings;
	}

	public void setTotalNegativeRatings (long lTotalNegativeRatings)
	{
		this.lTotalNegativeRatings = lTotalNegativeRatings;
	}

	public long getTotalComments ()
	{
		return lTotalComments;
	}

	/**
	 * Getters return the stored list or map itself, so a caller that changes it changes this shop
	 * too.
	 */
	public ArrayList<ImageBO> getImages ()
	{
		return arrImages;
	}

	public void setImages (ArrayList<ImageBO> arrImages)
	{
		this.arrImages = arrImages;
	}

	public HashMap<String, LitmusQuestionRatingBO> getDetailedFeedbackItems ()
	{
		return hmDetailedFeedbackItems;
	}

	/**
	 * The map is held as given; a null map means none was set, which is not the same as an empty
	 * map.
	 */
	public void setDetailedFeedbackItems (HashMap<String, LitmusQuestionRatingBO> hmDetailedFeedbackItems)
	{
		this.hmDetailedFeedbackItems = hmDetailedFeedbackItems;
	}

	public LitmusAnalyticsNPSBO getNPSAnalyticsBO ()
	{
		return oNPSAnalyticsBO;
	}

	public void setNPSAnalyticsBO (LitmusAnalyticsNPSBO oNPSAnalyticsBO)
	{
		this.oNPSAnalyticsBO = oNPSAnalyticsBO;
	}

	public void setPrimaryLitmusAnalyticsLitmusBOs (ArrayList<LitmusAnalyticsBO> arrPrimaryLitmusAnalyticsLitmusBOs)
	{
		this.arrPrimaryLitmusAnalyticsLitmusBOs = arrPrimaryLitmusAnalyticsLitmusBOs;
	}
}
