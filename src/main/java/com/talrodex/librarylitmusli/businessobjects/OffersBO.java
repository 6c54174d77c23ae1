/*
 * Serializable data object for one promotion offer. It carries identity and brand, display text,
 * images and video, location, validity dates, shop, group and user targeting lists, redemption
 * limits, and nested OfferParamsBO and CallToActionBO objects. Every accessor stores or returns
 * the object reference as is, so lists and the call-to-action object stay shared with whoever set
 * them, and later changes made through the caller's reference show up in the offer. No method
 * checks the values or ties fields together. The adapters pass instances to the card view holders
 * for display.
 */
package com.talrodex.librarylitmusli.businessobjects;

import com.talrodex.litmus.core.businessobjects.OfferParamsBO;

import java.io.Serializable;
import java.util.ArrayList;

public class OffersBO implements Serializable {

    /**
     * A fixed version id keeps serialized offers readable while the fields stay compatible; Java
     * serialization also needs every object held in a non-transient field to be serializable when
     * written.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Codes for nOfferType; an unset offer holds 0, which equals OFFER_TYPE_NONE, and setOfferType
     * accepts any int without checking it against these codes.
     */
    public final static int
            OFFER_TYPE_NONE = 0,
            OFFER_TYPE_PINNED = 1,
            OFFER_TYPE_DELETED = 2,
            OFFER_TYPE_GIFTED = 3,
            OFFER_TYPE_REDEEMED = 4;

    private String product;

    private String strId, strName, placeId;

    private String strImageUrl, strOfferDescription, strExpiryDate, strStartDate, strTermsAndCondition,
            strBrandId, strBrandName,strOfferUrl;
    /**
     * Both default to 0.0 when never set, which this class cannot tell apart from a real
     * coordinate at 0.0.
     */
    private double latitude,longitude;

    /**
     * nImageResource is 0 until set.
     */
    private int nImageResource,nApprovalType;

    private int nOfferType;

    /**
     * All four flags start false.
     */
    private boolean isSavedByMe, isNew,isFundedByBrand,isRestrictCashbackForGroupHierarchy;

    /**
     * These lists and the ones below stay null until a setter is called, so their getters can
     * return null rather than an empty list.
     */
    private ArrayList<String> arrProductCategories, arrCategoryLists;

    private ArrayList<String> imgUrlList,arrShopIds, arrGroupIds, arrUserIds, arrIncludeShopIds, arrExcludeShopIds;

    /**
     * nOfferSelectedType is a separate int from nOfferType.
     */
    private int nOfferSelectedType = 0;

    private String strOfferTypeId, offerCode, strVideoUrl, strOfferTemplateType,strOfferHeading,strOfferHeadingDescription;

    /**
     * The unlimited-redemption flags and the maximum counts below are stored independently;
     * nothing here keeps them consistent, and they default to false and 0.
     */
    private boolean isRedeemedInfiniteTimes,isRedeemedInfiniteTimesBySingleUser,isHideOfferFromUi;
    private long maxNumberOfOfferRedeemed,maxNumberOfOfferRedeemedBySingleUser;

    private OfferParamsBO oOfferParamsBO;
    /**
     * Held by reference, so text changed on the CallToActionBO after setCallToActionBO is what the
     * offer then returns.
     */
    private CallToActionBO oCallToActionBO;


    public String getName() {
        return strName;
    }

    public void setName(String strName) {
        this.strName = strName;
    }

    public String getImageUrl() {
        return strImageUrl;
    }

    public void setImageUrl(String strImageUrl) {
        this.strImageUrl = strImageUrl;
    }

    public String getOfferDescription() {
        return strOfferDescription;
    }

    public void setOfferDescription(String strOfferDescription) {
        this.strOfferDescription = strOfferDescription;
    }

    public int getImageResource() {
        return nImageResource;
    }

    public void setImageResource(int nImageResource) {
        this.nImageResource = nImageResource;
    }

    public String getExpiryDate() {
        return strExpiryDate;
    }

    public void setExpiryDate(String strExpiryDate) {
        this.strExpiryDate = strExpiryDate;
    }

    public String getId() {
        return strId;
    }

    public void setId(String strId) {
        this.strId = strId;
    }

    public String getStartDate() {
        return strStartDate;
    }

    public void setStartDate(String strStartDate) {
        this.strStartDate = strStartDate;
    }

    public String getTermsAndCondition() {
        return strTermsAndCondition;
    }

    public void setTermsAndCondition(String strTermsAndCondition) {
        this.strTermsAndCondition = strTermsAndCondition;
    }

    public int getOfferSelectedType() {
        return nOfferSelectedType;
    }

    public void setOfferSelectedType(int nOfferSelectedType) {
        this.nOfferSelectedType = nOfferSelectedType;
    }

    public boolean isNew() {
        return isNew;
    }

    /**
     * Takes the boolean directly, so an offer starts as not new until this is called with true.
     */
    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    public String getVideoUrl() {
        return strVideoUrl;
    }

    public void setVideoUrl(String strVideoUrl) {
        this.strVideoUrl = strVideoUrl;
    }

    public OfferParamsBO getOfferParamsBO() {
        return oOfferParamsBO;
    }

    public void setOfferParamsBO(OfferParamsBO oOfferParamsBO) {
        this.oOfferParamsBO = oOfferParamsBO;
    }

    public String getOfferTypeId() {
        return strOfferTypeId;
    }

    public void setOfferTypeId(String strOfferTypeId) {
        this.strOfferTypeId = strOfferTypeId;
    }

    public String getBrandName() {
        return strBrandName;
    }

    public void setBrandName(String strBrandName) {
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

    /**
     * The setter is named setIsSavedByMe while the getter is isSavedByMe.
     */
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

    public void setOfferType(int nOfferType) {
        this.nOfferType = nOfferType;
    }

    public ArrayList<String> getImgUrlList() {
        return imgUrlList;
    }

    /**
     * Keeps the caller's list itself, so adding to that list afterwards also changes this offer's
     * image URL list.
     */
    public void setImgUrlList(ArrayList<String> imgUrlList) {
        this.imgUrlList = imgUrlList;
    }

    //Product Categories
    public ArrayList<String> getProductCategories() {
        return arrProductCategories;
    }

    public void setProductCategories(ArrayList<String> productCategories) {
        this.arrProductCategories = productCategories;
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

    public String getOfferUrl() {
        return strOfferUrl;
    }

    public void setOfferUrl(String strOfferUrl) {
        this.strOfferUrl = strOfferUrl;
    }

    public int getApprovalType() {
        return nApprovalType;
    }

    public void setApprovalType(int nApprovalType) {
        this.nApprovalType = nApprovalType;
    }

    public boolean isHideOfferFromUi() {
        return isHideOfferFromUi;
    }

    public void setHideOfferFromUi(boolean hideOfferFromUi) {
        isHideOfferFromUi = hideOfferFromUi;
    }

    public boolean isFundedByBrand() {
        return isFundedByBrand;
    }

    public void setFundedByBrand(boolean fundedByBrand) {
        isFundedByBrand = fundedByBrand;
    }

    public boolean isRestrictCashbackForGroupHierarchy() {
        return isRestrictCashbackForGroupHierarchy;
    }

    public void setRestrictCashbackForGroupHierarchy(boolean restrictCashbackForGroupHierarchy) {
        isRestrictCashbackForGroupHierarchy = restrictCashbackForGroupHierarchy;
    }

    public long getMaxNumberOfOfferRedeemedBySingleUser() {
        return maxNumberOfOfferRedeemedBySingleUser;
    }

    public void setMaxNumberOfOfferRedeemedBySingleUser(long maxNumberOfOfferRedeemedBySingleUser) {
        this.maxNumberOfOfferRedeemedBySingleUser = maxNumberOfOfferRedeemedBySingleUser;
    }

    public boolean isRedeemedInfiniteTimesBySingleUser() {
        return isRedeemedInfiniteTimesBySingleUser;
    }

    public void setRedeemedInfiniteTimesBySingleUser(boolean redeemedInfiniteTimesBySingleUser) {
        isRedeemedInfiniteTimesBySingleUser = redeemedInfiniteTimesBySingleUser;
    }

    public long getMaxNumberOfOfferRedeemed() {
        return maxNumberOfOfferRedeemed;
    }

    public void setMaxNumberOfOfferRedeemed(long maxNumberOfOfferRedeemed) {
        this.maxNumberOfOfferRedeemed = maxNumberOfOfferRedeemed;
    }

    public boolean isRedeemedInfiniteTimes() {
        return isRedeemedInfiniteTimes;
    }

    public void setRedeemedInfiniteTimes(boolean redeemedInfiniteTimes) {
        isRedeemedInfiniteTimes = redeemedInfiniteTimes;
    }

    public ArrayList<String> getCategoryLists() {
        return arrCategoryLists;
    }

    public void setCategoryLists(ArrayList<String> categoryLists) {
        this.arrCategoryLists = categoryLists;
    }

    /**
     * The include and exclude shop-id lists are separate fields, and this class does not check
     * them against each other or against the shop-id list.
     */
    public ArrayList<String> getExcludeShopIds() {
        return arrExcludeShopIds;
    }

    public void setExcludeShopIds(ArrayList<String> excludeShopIds) {
        this.arrExcludeShopIds = excludeShopIds;
    }

    public ArrayList<String> getIncludeShopIds() {
        return arrIncludeShopIds;
    }

    public void setIncludeShopIds(ArrayList<String> includeShopIds) {
        this.arrIncludeShopIds = includeShopIds;
    }

    public ArrayList<String> getUserIds() {
        return arrUserIds;
    }

    public void setUserIds(ArrayList<String> userIds) {
        this.arrUserIds = userIds;
    }

    public ArrayList<String> getGroupIds() {
        return arrGroupIds;
    }

    public void setGroupIds(ArrayList<String> groupIds) {
        this.arrGroupIds = groupIds;
    }

    public ArrayList<String> getShopIds() {
        return arrShopIds;
    }

    public void setShopIds(ArrayList<String> shopIds) {
        this.arrShopIds = shopIds;
    }

    public String getBrandId() {
        return strBrandId;
    }

    public void setBrandId(String brandId) {
        this.strBrandId = brandId;
    }

    public void setOfferHeading(String offerHeading) {
        this.strOfferHeading = offerHeading;
    }

    public String getOfferHeading() {
        return strOfferHeading;
    }

    public void setOfferHeadingDescription(String offerHeadingDescription) {
        this.strOfferHeadingDescription = offerHeadingDescription;
    }

    public String getOfferHeadingDescription() {
        return strOfferHeadingDescription;
    }

    public String getOfferTemplateType() { return strOfferTemplateType; }

    public void setOfferTemplateType(String offerTemplateType) { this.strOfferTemplateType = offerTemplateType; }

    /**
     * Returns the shared instance or null when none was set, so callers reading the button text
     * need a null check.
     */
    public CallToActionBO getCallToActionBO() {
        return oCallToActionBO;
    }

    public void setCallToActionBO(CallToActionBO callToActionBO) {
        this.oCallToActionBO = callToActionBO;
    }
}
