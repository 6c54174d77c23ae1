/*
 * Serializable record of one offer: name, description, image, video and image URL list, dates as
 * strings, terms, ids, brand name, place id, product, code, categories, coordinates and two
 * integer type fields. It also keeps flags for whether the offer is new and whether it is saved by
 * the current user. Every accessor reads or writes one field with no checks or conversion.
 */
package com.talrodex.litmus.core.businessobjects;

import java.io.Serializable;
import java.util.ArrayList;

public class OffersBO implements Serializable
{
	/**
	 * Fixed serialization version id, so stored offers still deserialize while the field layout
	 * stays compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Codes for nOfferType, read through getOfferType and written through setOfferType. A new
	 * offer starts at OFFER_TYPE_NONE (0). setOfferType accepts any int, not only 0 to 4.
	 */
	public static final int OFFER_TYPE_NONE = 0;
	public static final int OFFER_TYPE_PINNED = 1;
	public static final int OFFER_TYPE_DELETED = 2;
	public static final int OFFER_TYPE_GIFTED = 3;
	public static final int OFFER_TYPE_REDEEMED = 4;

	// Private variables
	private String strImageUrl;
	private String strName;
	/**
	 * Stays 0 until setImageResource stores a resource id.
	 */
	private int nImageResource = 0;
	private String strVideoUrl;
	private String strOfferDescription;
	/**
	 * Expiry and start dates are kept as raw strings; no parsing or ordering check happens here.
	 */
	private String strExpiryDate;
	private String strTermsAndCondition;
	private String strStartDate;
	private String strId;
	private String strOfferTypeId;
	private OfferParamsBO oOfferParamsBO = null;
	/**
	 * Kept apart from nOfferType, and no code here ties it to the OFFER_TYPE constants; it starts
	 * at 0.
	 */
	private int nOfferSelectedType = 0;
	private boolean isNew;
	private String strBrandName;
	private String placeId;
	/**
	 * Written through setIsSavedByMe, while isNew is written through setNew; both booleans start
	 * false.
	 */
	private boolean isSavedByMe;
	private String product;
	private String offerCode;
	private int nOfferType = OFFER_TYPE_NONE;
	/**
	 * Both list fields start null, and their setters store the caller's list reference rather than
	 * a copy.
	 */
	private ArrayList<String> imgUrlList = null;
	private ArrayList<String> arrProductCategories = null;
	/**
	 * Coordinates default to 0.0, so an offer without a location reads as 0.0, 0.0 rather than as
	 * missing.
	 */
	private double latitude;
	private double longitude;

	public String getName ()
	{
		return strName;
	}

	public void setName (String strName)
	{
		this.strName = strName;
	}

	public String getImageUrl ()
	{
		return strImageUrl;
	}

	public void setImageUrl (String strImageUrl)
	{
		this.strImageUrl = strImageUrl;
	}

	public String getOfferDescription ()
	{
		return strOfferDescription;
	}

	public void setOfferDescription (String strOfferDescription)
	{
		this.strOfferDescription = strOfferDescription;
	}

	public int getImageResource ()
	{
		return nImageResource;
	}

	public void setImageResource (int nImageResource)
	{
		this.nImageResource = nImageResource;
	}

	public String getExpiryDate ()
	{
		return strExpiryDate;
	}

	public void setExpiryDate (String strExpiryDate)
	{
		this.strExpiryDate = strExpiryDate;
	}

	public String getId ()
	{
		return strId;
	}

	public void setId (String strId)
	{
		this.strId = strId;
	}

	public String getStartDate ()
	{
		return strStartDate;
	}

	public void setStartDate (String startDate)
	{
		this.strStartDate = startDate;
	}

	public String getTermsAndCondition ()
	{
		return strTermsAndCondition;
	}

	public void setTermsAndCondition (String strTermsAndCondition)
	{
		this.strTermsAndCondition = strTermsAndCondition;
	}

	public int getOfferSelectedType ()
	{
		return nOfferSelectedType;
	}

	public void setOfferSelectedType (int nOfferSelectedType)
	{
		this.nOfferSelectedType = nOfferSelectedType;
	}

	public boolean isNew ()
	{
		return isNew;
	}

	public void setNew (boolean aNew)
	{
		isNew = aNew;
	}

	public String getVideoUrl ()
	{
		return strVideoUrl;
	}

	public void setVideoUrl (String strVideoUrl)
	{
		this.strVideoUrl = strVideoUrl;
	}

	public OfferParamsBO getOfferParamsBO ()
	{
		return oOfferParamsBO;
	}

	public void setOfferParamsBO (OfferParamsBO oOfferParamsBO)
	{
		this.oOfferParamsBO = oOfferParamsBO;
	}

	public String getOfferTypeId ()
	{
		return strOfferTypeId;
	}

	public void setOfferTypeId (String strOfferTypeId)
	{
		this.strOfferTypeId = strOfferTypeId;
	}

	public String getBrandName ()
	{
		return strBrandName;
	}

	public void setBrandName (String strBrandName)
	{
		this.strBrandName = strBrandName;
	}

	public String getPlaceId() {
		return placeId;
	}

	public void setPlaceId(String placeId) {
		this.placeId = placeId;
	}

	public boolean isSavedByMe() {
		return isSavedByMe;
	}

	public void setIsSavedByMe(boolean isSavedByMe) {
		this.isSavedByMe = isSavedByMe;
	}

	public String getProduct() {
		return product;
	}

	public void setProduct(String product) {
		this.product = product;
	}

	public String getOfferCode() {
		return offerCode;
	}

	public void setOfferCode(String offerCode) {
		this.offerCode = offerCode;
	}

	public int getOfferType() {
		return nOfferType;
	}

	public void setOfferType(int offerType) {
		this.nOfferType = offerType;
	}

	public ArrayList<String> getImgUrlList() {
		return imgUrlList;
	}

	public void setImgUrlList(ArrayList<String> imgUrlList) {
		this.imgUrlList = imgUrlList;
	}

	public ArrayList<String> getProductCategories() {
		return arrProductCategories;
	}

	public void setProductCategories(ArrayList<String> arrProductCategories) {
		this.arrProductCategories = arrProductCategories;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
}
