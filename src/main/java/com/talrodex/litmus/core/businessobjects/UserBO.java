/*
 * Holds one user's profile fields, login state and a numeric user type, and is serializable so it
 * can be stored or passed as a whole. For manager users it also keeps a list of access entries
 * plus an index choosing the current one. fnAddManagerAccessBO fills that list and creates it on
 * first use. fnGetCurrentManagerAccessBO reads the entry at the selected index, and fnGetBrandIds
 * gathers the distinct brand ids across all entries. Callers are expected to set the type and the
 * access list before asking for brands or the current access.
 */
package com.talrodex.litmus.core.businessobjects;

import java.io.Serializable;
import java.util.ArrayList;

public class UserBO implements Serializable {
	
	/**
	 * Type codes stored in nUserType; fnGetBrandIds only compares against TYPE_MANAGER.
	 */
	public static final int TYPE_USER = 1;
	public static final int TYPE_MANAGER = 2;
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Starts at 0, so once the list has entries the first one is current without any explicit
	 * selection; -1 is treated as "nothing selected" by fnGetCurrentManagerAccessBO.
	 */
	private int nSelectedAccessIndex = 0;
	private boolean isLoggedIn;
	private boolean isReplyBackAllowed;
	private String customerID;
	private String strName;
	private String strBirthDate;
 	private String strEmailId;
	private String strPassword;
	private String strCity;
	private String strId;
	private String strLikes;
	private String strSex;
	private String strProfileUrl;
	private String strFacebookGoogleProfileLink;
	private String strFacebookGoogleId;
	private String strPhoneNumber;
	/**
	 * Defaults to 0, which matches neither type constant until setUserType is called.
	 */
	private int nUserType;
	/**
	 * Stays null until set or until fnAddManagerAccessBO creates it; the getter returns this same
	 * list object.
	 */
	private ArrayList<LitmusManagerAccessBO> arrManagerAccessBOs;
	private UserActivitiesBO oUserActivitiesBO;

	public boolean isReplyBackAllowed() {
		return isReplyBackAllowed;
	}
	public void setReplyBackAllowed(boolean isReplyBackAllowed) {
		this.isReplyBackAllowed = isReplyBackAllowed;
	}
	public String getName() {
		return strName;
	}
	public void setName(String name) {
		this.strName = name;
	}
	public String getBirthDate() {
		return strBirthDate;
	}
	public void setBirthDate(String strBirthDate) {
		this.strBirthDate = strBirthDate;
	}
	public String getEmailId() {
		return strEmailId;
	}
	public void setEmailId(String strEmailId) {
		this.strEmailId = strEmailId;
	}
	public String getPassword() {
		return strPassword;
	}
	public void setPassword(String strPassword) {
		this.strPassword = strPassword;
	}
	public String getCity() {
		return strCity;
	}
	public void setCity(String strCity) {
		this.strCity = strCity;
	}
	public String getId() {
		return strId;
	}
	public void setId(String strId) {
		this.strId = strId;
	}
	public String getLikes() {
		return strLikes;
	}
	public void setLikes(String strLikes) {
		this.strLikes = strLikes;
	}
	public String getSex() {
		return strSex;
	}
	public void setSex(String strSex) {
		this.strSex = strSex;
	}
	public String getProfileUrl() {
		return strProfileUrl;
	}
	public void setProfileUrl(String strProfileUrl) {
		this.strProfileUrl = strProfileUrl;
	}
	public String getFacebookGoogleProfileLink() {
		return strFacebookGoogleProfileLink;
	}
	public void setFacebookGoogleProfileLink(String strFacebookGoogleProfileLink) {
		this.strFacebookGoogleProfileLink = strFacebookGoogleProfileLink;
	}
	public String getFacebookGoogleId() {
		return strFacebookGoogleId;
	}
	public void setFacebookGoogleId(String strFacebookGoogleId) {
		this.strFacebookGoogleId = strFacebookGoogleId;
	}
	public UserActivitiesBO getUserActivitiesBO() {
		return oUserActivitiesBO;
	}
	public void setUserActivitiesBO(UserActivitiesBO oUserActivitiesBO) {
		this.oUserActivitiesBO = oUserActivitiesBO;
	}
	public String getCustomerID() {
		return customerID;
	}
	public void setCustomerID(String customerID) {
		this.customerID = customerID;
	}
	public int getUserType() {
		return nUserType;
	}
	public void setUserType(int nUserType) {
		this.nUserType = nUserType;
	}
	public void setPhoneNumber(String strPhoneNumber) {
		this.strPhoneNumber = strPhoneNumber;
	}
	public String getPhoneNumber() {
		return strPhoneNumber;
	}	
	public ArrayList<LitmusManagerAccessBO> getManagerAccessBOs() {
		return arrManagerAccessBOs;
	}
	public void setManagerAccessBOs(ArrayList<LitmusManagerAccessBO> arrManagerAccessBOs) {
		this.arrManagerAccessBOs = arrManagerAccessBOs;
	}
	public int getSelectedAccessIndex() {
		return nSelectedAccessIndex;
	}
	public void setSelectedAccessIndex(int accessIndex) {
		this.nSelectedAccessIndex = accessIndex;
	}
	/**
	 * Returns the access entry at nSelectedAccessIndex, or null when there is no list, the index
	 * is -1, or the index is past the end.
	 */
	public LitmusManagerAccessBO fnGetCurrentManagerAccessBO() {
		LitmusManagerAccessBO oLitmusManagerAccessBO = null;
		
		// Example: with 2 entries, index 1 returns the second entry, while index 2 or -1 yields
		// null; the size check keeps get from throwing on a too-large index.
		if ((arrManagerAccessBOs != null) && (arrManagerAccessBOs.size() > nSelectedAccessIndex) && (nSelectedAccessIndex != -1))
			oLitmusManagerAccessBO = arrManagerAccessBOs.get(nSelectedAccessIndex);
		
		return oLitmusManagerAccessBO;
	}
	public boolean isLoggedIn() {
		return isLoggedIn;
	}
	public void setLoggedIn(boolean isLoggedIn) {
		this.isLoggedIn = isLoggedIn;
	}
	/**
	 * Builds a new list on each call, so callers may change it freely; it is empty for
	 * non-managers or when no access entries exist.
	 */
	public ArrayList<String> fnGetBrandIds() {
		ArrayList<String> arrBrandIds = new ArrayList<String>();
		
		if (getUserType() == TYPE_MANAGER) {
			ArrayList<LitmusManagerAccessBO> arrLitmusManagerAccessBOs = getManagerAccessBOs();
			if ((arrLitmusManagerAccessBOs != null) && (arrLitmusManagerAccessBOs.size() > 0)) {
				for (int i = 0; i < arrLitmusManagerAccessBOs.size(); i ++) {
					String strBrandId = arrLitmusManagerAccessBOs.get(i).getBrandId();
					// contains uses equals, so entries with brand ids "A", "B", "A" give ["A",
					// "B"], keeping first-seen order.
					if (! arrBrandIds.contains(strBrandId)) 
						arrBrandIds.add(strBrandId);	
				}
			}
		}
		
		return arrBrandIds;
	}
	public void fnAddManagerAccessBO(LitmusManagerAccessBO oLitmusManagerAccessBO) {
		// Creates the list lazily so adding works even when no list was ever set.
		if (arrManagerAccessBOs == null) arrManagerAccessBOs = new ArrayList<LitmusManagerAccessBO>();
		arrManagerAccessBOs.add(oLitmusManagerAccessBO);
	}
	
	
}
