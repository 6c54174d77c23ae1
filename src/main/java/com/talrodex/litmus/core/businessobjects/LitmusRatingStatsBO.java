package com.talrodex.litmus.core.businessobjects;

import com.talrodex.litmus.core.utils.LitmusConstants;

import java.io.Serializable;

/**
 * Business object class for Litmus Rating statistics
 */
public class LitmusRatingStatsBO implements Serializable, LitmusConstants {

	/**
	 * Nothing here declares a serialVersionUID, so Java derives one from the class shape. Adding,
	 * removing or retyping a field changes it, and instances serialized before the change then
	 * fail to deserialize. The string fields start as null, unlike strGroupKey and strGroupLevel
	 * below.
	 */
	private String strBrandId, strName, strDisplayName, strShopId, strGroupId,
			strBrandName, strBrandDisplayName;

	/**
	 * Every counter starts at 0 and every setter stores its value as given, with no range or sign
	 * check. The is... fields are long counts, not booleans, and their accessors return long, so
	 * read them as numbers rather than flags.
	 */
	private long lNumberOfUsersRated,
			lNumberOfUsersRatedPrimaryRating,
			lSumOfPrimaryRating,
			lNumberOfUsersRatedNegative,
			lNumberOfUsersRatedPositive,

			lNumberOfUsersContacted,
			lNumberOfEmailSent,
			lNumberOfSMSSent,

			lNumberOfUsersResponded,
			lNumberOfPromotors, lNumberOfPassives, lNumberOfDetractors,

			lNumberOfInvalidSMSTrial1, lNumberOfInvalidEmailTrial1,

			lNumberOfUniqueRequestDelivered,
			lNumberOfUniqueRequestDeliveredTrial1,
			lNumberOfUniqueRequestDeliveredTrial2, lNumberOfUniqueRequestSent,
			lNumberOfUniqueRequestBounced,
			lNumberOfIncorrectSMS,lNumberOfIncorrectEmail,
			numberOfDuplicateRequests,
			numberOfRequestGenerated,
			numberOfRequestGeneratedRated,
			isPhoneNumberIncorrect,
			isEmailAddressIncorrect,
			isPhoneNumberIncorrectRated,
			isEmailAddressIncorrectRated,
			lUtmMediumLink;
	
	/**
	 * Defaults to 0 until setCurrentRankStatus is called.
	 */
	private int nCurrentRankStatus;

	/**
	 * These doubles are only stored, never computed from the counters. Changing a count does not
	 * update any percentage, average or score, so the caller must keep them consistent. For
	 * example, 60 promoters percent minus 15 detractors percent gives a Net Promoter Score of 45,
	 * but nothing here enforces that.
	 */
	private double dAverageRating, dRespondedPercentage, dPromotersPercentage,
			dPassivesPercentage, dDetractorsPercentage, dNetPromoterScore;

	/**
	 * Defaults to 0 until setMainRaterType is called.
	 */
	private int nMainRaterType;
	
	/**
	 * Trial-1 counters kept apart from the lNumber... fields above. They also default to 0 and are
	 * set independently.
	 */
	private long numberOfTrial1EmailSent,
			numberOfTrial1SmsSent,
			numberOfTrial1EmailSentRated,
			numberOfTrial1SmsSentRated;
	
	/**
	 * Starts as an empty string rather than null, so readers can use it before any set. The setter
	 * still accepts null and will then return it.
	 */
	private String strGroupKey="";
	/**
	 * Same empty-string default as strGroupKey.
	 */
	private String strGroupLevel = "";
	
	/**
	 * @return the strBrandName
	 */
	public String getStrBrandName() {
		return strBrandName;
	}

	/**
	 * @param strBrandName
	 *            the strBrandName to set
	 */
	public void setStrBrandName(String strBrandName) {
		this.strBrandName = strBrandName;
	}

	/**
	 * @return the strBrandDisplayName
	 */
	public String getStrBrandDisplayName() {
		return strBrandDisplayName;
	}

	/**
	 * @param strBrandDisplayName the strBrandDisplayName to set
	 */
	public void setStrBrandDisplayName(String strBrandDisplayName) {
		this.strBrandDisplayName = strBrandDisplayName;
	}

	/**
	 * @return the strDisplayName
	 */
	public String getStrDisplayName() {
		return strDisplayName;
	}

	/**
	 * @param strDisplayName
	 *            the strDisplayName to set
	 */
	public void setStrDisplayName(String strDisplayName) {
		this.strDisplayName = strDisplayName;
	}

	/**
	 * @param strName
	 *            the strName to set
	 */
	public void setName(String strName) {
		// setName and getName use strName, which is separate from strBrandName and strDisplayName.
		this.strName = strName;
	}

	/**
	 * @return the strName
	 */
	public String getName() {
		return strName;
	}

	/**
	 * @param strBrandId
	 *            the strBrandId to set
	 */
	public void setBrandId(String strBrandId) {
		this.strBrandId = strBrandId;
	}

	/**
	 * @return the strBrandId
	 */
	public String getBrandId() {
		return strBrandId;
	}

	/**
	 * @param strGroupId
	 *            the strGroupId to set
	 */
	public void setGroupId(String strGroupId) {
		this.strGroupId = strGroupId;
	}

	/**
	 * @return the strGroupId
	 */
	public String getGroupId() {
		return strGroupId;
	}

	/**
	 * @param strShopId
	 *            the strShopId to set
	 */
	public void setShopId(String strShopId) {
		this.strShopId = strShopId;
	}

	/**
	 * @return the strShopId
	 */
	public String getShopId() {
		return strShopId;
	}

	/**
	 * @param lNumberOfUsersRatedPositive
	 *            the lNumberOfUsersRatedPositive to set
	 */
	public void setNumberOfUsersRatedPositive(long lNumberOfUsersRatedPositive) {
		this.lNumberOfUsersRatedPositive = lNumberOfUsersRatedPositive;
	}

	/**
	 * @return the lNumberOfUsersRatedPositive
	 */
	public long getNumberOfUsersRatedPositive() {
		return lNumberOfUsersRatedPositive;
	}

	/**
	 * @param lNumberOfUsersRatedNegative
	 *            the lNumberOfUsersRatedNegative to set
	 */
	public void setNumberOfUsersRatedNegative(long lNumberOfUsersRatedNegative) {
		this.lNumberOfUsersRatedNegative = lNumberOfUsersRatedNegative;
	}

	/**
	 * @return the lNumberOfUsersRatedNegative
	 */
	public long getNumberOfUsersRatedNegative() {
		return lNumberOfUsersRatedNegative;
	}

	/**
	 * @return the lSumOfPrimaryRating
	 */
	public long getSumOfPrimaryRating() {
		// An average of the primary rating is this sum divided by the number of users who gave a
		// primary rating. For example, a sum of 42 over 10 users gives 4.2, and a count of 0 must
		// be guarded before dividing. This class does not perform that division; dAverageRating is
		// set separately.
		return lSumOfPrimaryRating;
	}

	/**
	 * @param lSumOfPrimaryRating
	 *            the lSumOfPrimaryRating to set
	 */
	public void setSumOfPrimaryRating(long lSumOfPrimaryRating) {
		this.lSumOfPrimaryRating = lSumOfPrimaryRating;
	}

	/**
	 * @return the lNumberOfSMSSent
	 */
	public long getNumberOfSMSSent() {
		return lNumberOfSMSSent;
	}

	/**
	 * @param lNumberOfSMSSent
	 *            the lNumberOfSMSSent to set
	 */
	public void setNumberOfSMSSent(long lNumberOfSMSSent) {
		this.lNumberOfSMSSent = lNumberOfSMSSent;
	}

	/**
	 * @return the lNumberOfEmailSent
	 */
	public long getNumberOfEmailSent() {
		return lNumberOfEmailSent;
	}

	/**
	 * @param lNumberOfEmailSent
	 *            the lNumberOfEmailSent to set
	 */
	public void setNumberOfEmailSent(long lNumberOfEmailSent) {
		this.lNumberOfEmailSent = lNumberOfEmailSent;
	}

	/**
	 * @return the lNumberOfUsersContacted
	 */
	public long getNumberOfUsersContacted() {
		return lNumberOfUsersContacted;
	}

	/**
	 * @param lNumberOfUsersContacted
	 *            the lNumberOfUsersContacted to set
	 */
	public void setNumberOfUsersContacted(long lNumberOfUsersContacted) {
		this.lNumberOfUsersContacted = lNumberOfUsersContacted;
	}

	/**
	 * @return the lNumberOfUsersResponded
	 */
	public long getNumberOfUsersResponded() {
		return lNumberOfUsersResponded;
	}

	/**
	 * @param lNumberOfUsersResponded
	 *            the lNumberOfUsersResponded to set
	 */
	public void setNumberOfUsersResponded(long lNumberOfUsersResponded) {
		this.lNumberOfUsersResponded = lNumberOfUsersResponded;
	}

	/**
	 * @return the lNumberOfPromotors
	 */
	public long getNumberOfPromotors() {
		return lNumberOfPromotors;
	}

	/**
	 * @param lNumberOfPromotors
	 *            the lNumberOfPromotors to set
	 */
	public void setNumberOfPromotors(long lNumberOfPromotors) {
		this.lNumberOfPromotors = lNumberOfPromotors;
	}

	/**
	 * @return the lNumberOfPassives
	 */
	public long getNumberOfPassives() {
		return lNumberOfPassives;
	}

	/**
	 * @param lNumberOfPassives
	 *            the lNumberOfPassives to set
	 */
	public void setNumberOfPassives(long lNumberOfPassives) {
		this.lNumberOfPassives = lNumberOfPassives;
	}

	/**
	 * @return the lNumberOfDetractors
	 */
	public long getNumberOfDetractors() {
		return lNumberOfDetractors;
	}

	/**
	 * @param lNumberOfDetractors
	 *            the lNumberOfDetractors to set
	 */
	public void setNumberOfDetractors(long lNumberOfDetractors) {
		this.lNumberOfDetractors = lNumberOfDetractors;
	}

	/**
	 * @return the dPromotersPercentage
	 */
	public double getPromotersPercentage() {
		return dPromotersPercentage;
	}

	/**
	 * @param dPromotersPercentage
	 *            the dPromotersPercentage to set
	 */
	public void setPromotersPercentage(double dPromotersPercentage) {
		this.dPromotersPercentage = dPromotersPercentage;
	}

	/**
	 * @return the dPassivesPercentage
	 */
	public double getPassivesPercentage() {
		return dPassivesPercentage;
	}

	/**
	 * @param dPassivesPercentage
	 *            the dPassivesPercentage to set
	 */
	public void setPassivesPercentage(double dPassivesPercentage) {
		this.dPassivesPercentage = dPassivesPercentage;
	}

	/**
	 * @return the dDetractorsPercentage
	 */
	public double getDetractorsPercentage() {
		return dDetractorsPercentage;
	}

	/**
	 * @param dDetractorsPercentage
	 *            the dDetractorsPercentage to set
	 */
	public void setDetractorsPercentage(double dDetractorsPercentage) {
		this.dDetractorsPercentage = dDetractorsPercentage;
	}

	/**
	 * @return the dNetPromoterScore
	 */
	public double getNetPromoterScore() {
		return dNetPromoterScore;
	}

	/**
	 * @param dNetPromoterScore
	 *            the dNetPromoterScore to set
	 */
	public void setNetPromoterScore(double dNetPromoterScore) {
		this.dNetPromoterScore = dNetPromoterScore;
	}

	/**
	 * @return the lNumberOfUsersRated
	 */
	public long getNumberOfUsersRated() {
		return lNumberOfUsersRated;
	}

	/**
	 * @param lNumberOfUsersRated
	 *            the lNumberOfUsersRated to set
	 */
	public void setNumberOfUsersRated(long lNumberOfUsersRated) {
		this.lNumberOfUsersRated = lNumberOfUsersRated;
	}
	
	/**
	 * @return the lNumberOfInvalidSMSTrial1
	 */
	public long getNumberOfInvalidSMSTrial1() {
		return lNumberOfInvalidSMSTrial1;
	}

	/**
	 * @param lNumberOfInvalidSMSTrial1 the lNumberOfInvalidSMSTrial1 to set
	 */
	public void setNumberOfInvalidSMSTrial1(long lNumberOfInvalidSMSTrial1) {
		this.lNumberOfInvalidSMSTrial1 = lNumberOfInvalidSMSTrial1;
	}

	/**
	 * @return the lNumberOfInvalidEmailTrial1
	 */
	public long getNumberOfInvalidEmailTrial1() {
		return lNumberOfInvalidEmailTrial1;
	}

	/**
	 * @param lNumberOfInvalidEmailTrial1 the lNumberOfInvalidEmailTrial1 to set
	 */
	public void setNumberOfInvalidEmailTrial1(long lNumberOfInvalidEmailTrial1) {
		this.lNumberOfInvalidEmailTrial1 = lNumberOfInvalidEmailTrial1;
	}

	/**
	 * @return the dAverageRating
	 */
	public double getAverageRating() {
		return dAverageRating;
	}

	/**
	 * @param dAverageRating
	 *            the dAverageRating to set
	 */
	public void setAverageRating(double dAverageRating) {
		this.dAverageRating = dAverageRating;
	}

	/**
	 * @return the dRespondedPercentage
	 */
	public double getRespondedPercentage() {
		return dRespondedPercentage;
	}

	/**
	 * @param dRespondedPercentage
	 *            the dRespondedPercentage to set
	 */
	public void setRespondedPercentage(double dRespondedPercentage) {
		this.dRespondedPercentage = dRespondedPercentage;
	}

	/**
	 * @return the lNumberOfIncorrectSMS
	 */
	public long getNumberOfIncorrectSMS() {
		return lNumberOfIncorrectSMS;
	}

	/**
	 * @param lNumberOfIncorrectSMS the lNumberOfIncorrectSMS to set
	 */
	public void setNumberOfIncorrectSMS(long lNumberOfIncorrectSMS) {
		this.lNumberOfIncorrectSMS = lNumberOfIncorrectSMS;
	}

	/**
	 * @return the lNumberOfIncorrectEmail
	 */
	public long getNumberOfIncorrectEmail() {
		return lNumberOfIncorrectEmail;
	}

	/**
	 * @param lNumberOfIncorrectEmail the lNumberOfIncorrectEmail to set
	 */
	public void setNumberOfIncorrectEmail(long lNumberOfIncorrectEmail) {
		this.lNumberOfIncorrectEmail = lNumberOfIncorrectEmail;
	}

	/**
	 * @return the lNumberOfUniqueRequestDeliveredTrial1
	 */
	public long getNumberOfUniqueRequestDeliveredTrial1() {
		return lNumberOfUniqueRequestDeliveredTrial1;
	}

	/**
	 * @param lNumberOfUniqueRequestDeliveredTrial1 the lNumberOfUniqueRequestDeliveredTrial1 to set
	 */
	public void setNumberOfUniqueRequestDeliveredTrial1(long lNumberOfUniqueRequestDeliveredTrial1) {
		this.lNumberOfUniqueRequestDeliveredTrial1 = lNumberOfUniqueRequestDeliveredTrial1;
	}

	/**
	 * @return the lNumberOfUniqueRequestDeliveredTrial2
	 */
	public long getNumberOfUniqueRequestDeliveredTrial2() {
		return lNumberOfUniqueRequestDeliveredTrial2;
	}

	/**
	 * @param lNumberOfUniqueRequestDeliveredTrial2 the lNumberOfUniqueRequestDeliveredTrial2 to set
	 */
	public void setNumberOfUniqueRequestDeliveredTrial2(long lNumberOfUniqueRequestDeliveredTrial2) {
		this.lNumberOfUniqueRequestDeliveredTrial2 = lNumberOfUniqueRequestDeliveredTrial2;
	}

	/**
	 * @return the nMainRaterType
	 */
	public int getMainRaterType() {
		return nMainRaterType;
	}

	/**
	 * @param nMainRaterType the nMainRaterType to set
	 */
	public void setMainRaterType(int nMainRaterType) {
		this.nMainRaterType = nMainRaterType;
	}

	/**
	 * @return the lNumberOfUsersRatedPrimaryRating
	 */
	public long getNumberOfUsersRatedPrimaryRating() {
		return lNumberOfUsersRatedPrimaryRating;
	}

	/**
	 * @param lNumberOfUsersRatedPrimaryRating the lNumberOfUsersRatedPrimaryRating to set
	 */
	public void setNumberOfUsersRatedPrimaryRating(long lNumberOfUsersRatedPrimaryRating) {
		this.lNumberOfUsersRatedPrimaryRating = lNumberOfUsersRatedPrimaryRating;
	}

	/**
	 * @return the lNumberOfUniqueRequestDelivered
	 */
	public long getNumberOfUniqueRequestDelivered() {
		return lNumberOfUniqueRequestDelivered;
	}

	/**
	 * @param lNumberOfUniqueRequestDelivered the lNumberOfUniqueRequestDelivered to set
	 */
	public void setNumberOfUniqueRequestDelivered(long lNumberOfUniqueRequestDelivered) {
		this.lNumberOfUniqueRequestDelivered = lNumberOfUniqueRequestDelivered;
	}

	/**
	 * @return the lNumberOfUniqueRequestSent
	 */
	public long getNumberOfUniqueRequestSent() {
		return lNumberOfUniqueRequestSent;
	}

	/**
	 * @param lNumberOfUniqueRequestSent the lNumberOfUniqueRequestSent to set
	 */
	public void setNumberOfUniqueRequestSent(long lNumberOfUniqueRequestSent) {
		this.lNumberOfUniqueRequestSent = lNumberOfUniqueRequestSent;
	}

	/**
	 * @return the lNumberOfUniqueRequestBounced
	 */
	public long getNumberOfUniqueRequestBounced() {
		return lNumberOfUniqueRequestBounced;
	}

	/**
	 * @param lNumberOfUniqueRequestBounced the lNumberOfUniqueRequestBounced to set
	 */
	public void setNumberOfUniqueRequestBounced(long lNumberOfUniqueRequestBounced) {
		this.lNumberOfUniqueRequestBounced = lNumberOfUniqueRequestBounced;
	}

	/**
	 * @return the numberOfDuplicateRequests
	 */
	public long getNumberOfDuplicateRequests() {
		return numberOfDuplicateRequests;
	}

	/**
	 * @param numberOfDuplicateRequests the numberOfDuplicateRequests to set
	 */
	public void setNumberOfDuplicateRequests(long numberOfDuplicateRequests) {
		this.numberOfDuplicateRequests = numberOfDuplicateRequests;
	}

	/**
	 * @return the isEmailAddressIncorrectRated
	 */
	public long getIsEmailAddressIncorrectRated() {
		return isEmailAddressIncorrectRated;
	}

	/**
	 * @param isEmailAddressIncorrectRated the isEmailAddressIncorrectRated to set
	 */
	public void setIsEmailAddressIncorrectRated(long isEmailAddressIncorrectRated) {
		this.isEmailAddressIncorrectRated = isEmailAddressIncorrectRated;
	}

	/**
	 * @return the isPhoneNumberIncorrectRated
	 */
	public long getIsPhoneNumberIncorrectRated() {
		return isPhoneNumberIncorrectRated;
	}

	/**
	 * @param isPhoneNumberIncorrectRated the isPhoneNumberIncorrectRated to set
	 */
	public void setIsPhoneNumberIncorrectRated(long isPhoneNumberIncorrectRated) {
		this.isPhoneNumberIncorrectRated = isPhoneNumberIncorrectRated;
	}

	/**
	 * @return the isEmailAddressIncorrect
	 */
	public long getIsEmailAddressIncorrect() {
		return isEmailAddressIncorrect;
	}

	/**
	 * @param isEmailAddressIncorrect the isEmailAddressIncorrect to set
	 */
	public void setIsEmailAddressIncorrect(long isEmailAddressIncorrect) {
		this.isEmailAddressIncorrect = isEmailAddressIncorrect;
	}

	/**
	 * @return the isPhoneNumberIncorrect
	 */
	public long getIsPhoneNumberIncorrect() {
		return isPhoneNumberIncorrect;
	}

	/**
	 * @param isPhoneNumberIncorrect the isPhoneNumberIncorrect to set
	 */
	public void setIsPhoneNumberIncorrect(long isPhoneNumberIncorrect) {
		this.isPhoneNumberIncorrect = isPhoneNumberIncorrect;
	}

	/**
	 * @return the numberOfTrial1EmailSentRated
	 */
	public long getNumberOfTrial1EmailSentRated() {
		return numberOfTrial1EmailSentRated;
	}

	/**
	 * @param numberOfTrial1EmailSentRated the numberOfTrial1EmailSentRated to set
	 */
	public void setNumberOfTrial1EmailSentRated(long numberOfTrial1EmailSentRated) {
		this.numberOfTrial1EmailSentRated = numberOfTrial1EmailSentRated;
	}

	/**
	 * @return the numberOfTrial1EmailSent
	 */
	public long getNumberOfTrial1EmailSent() {
		return numberOfTrial1EmailSent;
	}

	/**
	 * @param numberOfTrial1EmailSent the numberOfTrial1EmailSent to set
	 */
	public void setNumberOfTrial1EmailSent(long numberOfTrial1EmailSent) {
		this.numberOfTrial1EmailSent = numberOfTrial1EmailSent;
	}

	/**
	 * @return the numberOfTrial1SmsSentRated
	 */
	public long getNumberOfTrial1SmsSentRated() {
		return numberOfTrial1SmsSentRated;
	}

	/**
	 * @param numberOfTrial1SmsSentRated the numberOfTrial1SmsSentRated to set
	 */
	public void setNumberOfTrial1SmsSentRated(long numberOfTrial1SmsSentRated) {
		this.numberOfTrial1SmsSentRated = numberOfTrial1SmsSentRated;
	}

	/**
	 * @return the numberOfTrial1SmsSent
	 */
	public long getNumberOfTrial1SmsSent() {
		return numberOfTrial1SmsSent;
	}

	/**
	 * @param numberOfTrial1SmsSent the numberOfTrial1SmsSent to set
	 */
	public void setNumberOfTrial1SmsSent(long numberOfTrial1SmsSent) {
		this.numberOfTrial1SmsSent = numberOfTrial1SmsSent;
	}

	/**
	 * @return the numberOfRequestGenerated
	 */
	public long getNumberOfRequestGenerated() {
		return numberOfRequestGenerated;
	}

	/**
	 * @param numberOfRequestGenerated the numberOfRequestGenerated to set
	 */
	public void setNumberOfRequestGenerated(long numberOfRequestGenerated) {
		this.numberOfRequestGenerated = numberOfRequestGenerated;
	}

	/**
	 * @return the numberOfRequestGeneratedRated
	 */
	public long getNumberOfRequestGeneratedRated() {
		return numberOfRequestGeneratedRated;
	}

	/**
	 * @param numberOfRequestGeneratedRated the numberOfRequestGeneratedRated to set
	 */
	public void setNumberOfRequestGeneratedRated(long numberOfRequestGeneratedRated) {
		this.numberOfRequestGeneratedRated = numberOfRequestGeneratedRated;
	}

	/**
	 * @return the nCurrentRankStatus
	 */
	public int getCurrentRankStatus() {
		return nCurrentRankStatus;
	}

	/**
	 * @param nCurrentRankStatus the nCurrentRankStatus to set
	 */
	public void setCurrentRankStatus(int nCurrentRankStatus) {
		this.nCurrentRankStatus = nCurrentRankStatus;
	}

	/**
	 * @return the lUtmMediumLink
	 */
	public long getlUtmMediumLink() {
		// The accessor pair keeps the lowercase l after get and set. Renaming it changes the
		// JavaBeans property name seen by reflection-based mapping.
		return lUtmMediumLink;
	}

	/**
	 * @param lUtmMediumLink the lUtmMediumLink to set
	 */
	public void setlUtmMediumLink(long lUtmMediumLink) {
		this.lUtmMediumLink = lUtmMediumLink;
	}

	public String getStrGroupKey() {
		return strGroupKey;
	}

	public void setStrGroupKey(String strGroupKey) {
		this.strGroupKey = strGroupKey;
	}

	public String getStrGroupLevel() {
		return strGroupLevel;
	}

	public void setStrGroupLevel(String strGroupLevel) {
		this.strGroupLevel = strGroupLevel;
	}
}
