/*
 * Serializable record of one feed item: ids, creation date, acting user, action payload, activity
 * counts, tags, categories, status fields, transactions, followers, notes, assignees and an
 * expanded flag. Nearly all members are plain accessors that store and return references as given.
 * The two methods at the end work on the tag private group hierarchy map. fnGetSortedKeys orders
 * its keys by the number after the last underscore, and fnGetLowestHierarchyValueIfAny walks that
 * order from highest to lowest to pick the first non-empty value after the top key.
 */
package com.talrodex.litmus.core.businessobjects;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class FeedBO implements Serializable {

    private static final long serialVersionUID = 1L;
    private String strShopName;
    private String strId;
    private String strBrandId;
    private String strCreatedDate;
    private UserBO oActivityByUserBO;
    private ActionOnBO oActionOnBO;
    private FeedActivitiesBO oFeedActivitiesBO;
    private String strUserName;
    private ArrayList<LitmusTagBO> tagBOS;
    private ArrayList<LitmusCategoryBO> categoryBOS;
    /**
     * Keys sort by a numeric suffix after their last underscore, and values are the strings
     * fnGetLowestHierarchyValueIfAny returns.
     */
    private HashMap<String, String> oTagPrivateGroupHierarchyValues;
    private String strInteractionStatus;
    private String strStatusId;
    private String strStatusName;
    private ArrayList<TransactionDetails> listTransactionDetails;

    /**
     * Starts false and is only read and written through isExpanded and setExpanded here.
     */
    private boolean isExpanded = false;
    private ArrayList<FollowersBO> followersBOS = null;
    private ArrayList<NotesBO> notesBO;
    private ArrayList<AssigneeBO> assigneeBOS;
    /**
     * Held as a String, and isIs_deleted returns that String rather than a boolean.
     */
    private String is_deleted;
    private String strStatusColour;

    /**
     * Kept apart from tagBOS; the two lists are set and read independently.
     */
    private ArrayList<LitmusTagBO> tagBOSNew;

    public void setTagBOSNew(ArrayList<LitmusTagBO> tagBOSNew) {
        this.tagBOSNew = tagBOSNew;
    }

    public ArrayList<LitmusTagBO> getTagBOSNew() {
        return tagBOSNew;
    }

    public String getStrStatusColour() {
        return strStatusColour;
    }

    public void setStrStatusColour(String strStatusColour) {
        this.strStatusColour = strStatusColour;
    }

    public ArrayList<AssigneeBO> getAssigneeBOS() {
        return assigneeBOS;
    }

    public void setAssigneeBOS(ArrayList<AssigneeBO> assigneeBOS) {
        this.assigneeBOS = assigneeBOS;
    }

    public ArrayList<FollowersBO> getFollowersBOS() {
        return followersBOS;
    }

    public void setFollowersBOS(ArrayList<FollowersBO> followersBOS) {
        this.followersBOS = followersBOS;
    }

    public String isIs_deleted() {
        return is_deleted;
    }

    public void setIs_deleted(String is_deleted) {
        this.is_deleted = is_deleted;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    public String getStrInteractionStatus() {
        return strInteractionStatus;
    }

    public void setStrInteractionStatus(String strInteractionStatus) {
        this.strInteractionStatus = strInteractionStatus;
    }

    public String getStrShopName() {
        return strShopName;
    }

    public void setStrShopName(String strShopName) {
        this.strShopName = strShopName;
    }

    public String getStrStatusId() {
        return strStatusId;
    }

    public void setStrStatusId(String strStatusId) {
        this.strStatusId = strStatusId;
    }

    public String getStrStatusName() {
        return strStatusName;
    }

    public void setStrStatusName(String strStatusName) {
        this.strStatusName = strStatusName;
    }

    public String getStrBrandId() {
        return strBrandId;
    }

    public void setStrBrandId(String strBrandId) {
        this.strBrandId = strBrandId;
    }

    public ArrayList<TransactionDetails> getListTransactionDetails() {
        return listTransactionDetails;
    }

    public void setListTransactionDetails(ArrayList<TransactionDetails> listTransactionDetails) {
        this.listTransactionDetails = listTransactionDetails;
    }

    public ArrayList<NotesBO> getNotesBO() {
        return notesBO;
    }

    public void setNotesBO(ArrayList<NotesBO> notesBO) {
        this.notesBO = notesBO;
    }

    public String getId() {
        return strId;
    }

    public void setId(String strId) {
        this.strId = strId;
    }

    public String getCreatedDate() {
        return strCreatedDate;
    }

    public void setCreatedDate(String strCreatedDate) {
        this.strCreatedDate = strCreatedDate;
    }

    public UserBO getActivityByUserBO() {
        return oActivityByUserBO;
    }

    public void setActivityByUserBO(UserBO oActivityByUserBO) {
        this.oActivityByUserBO = oActivityByUserBO;
    }

    public ActionOnBO getActionOnBO() {
        return oActionOnBO;
    }

    public void setActionOnBO(ActionOnBO oActionOnBO) {
        this.oActionOnBO = oActionOnBO;
    }

    public FeedActivitiesBO getFeedActivitiesBO() {
        return oFeedActivitiesBO;
    }

    public void setFeedActivitiesBO(FeedActivitiesBO oFeedActivitiesBO) {
        this.oFeedActivitiesBO = oFeedActivitiesBO;
    }

    public String getStrUserName() {
        return strUserName;
    }

    public void setStrUserName(String strUserName) {
        this.strUserName = strUserName;
    }

    public ArrayList<LitmusTagBO> getTagBOS() {
        return tagBOS;
    }

    public void setTagBOS(ArrayList<LitmusTagBO> tagBOS) {
        this.tagBOS = tagBOS;
    }

    public ArrayList<LitmusCategoryBO> getCategoryBOS() {
        return categoryBOS;
    }

    public void setCategoryBOS(ArrayList<LitmusCategoryBO> categoryBOS) {
        this.categoryBOS = categoryBOS;
    }

    public HashMap<String, String> getTagPrivateGroupHierarchyValues() {
        return oTagPrivateGroupHierarchyValues;
    }

    public void setTagPrivateGroupHierarchyValues(HashMap<String, String> tagPrivateGroupHierarchyValues) {
        this.oTagPrivateGroupHierarchyValues = tagPrivateGroupHierarchyValues;
    }

    // Sorts the hierarchy keys by the number after their last '_'
    public List fnGetSortedKeys(final boolean isAscendingElseDescending) {
        // Stays null when the map is null, so callers must check before iterating. Otherwise the
        // keys are copied into a new list, so sorting leaves the map alone.
        List listKeys = null;
        if (oTagPrivateGroupHierarchyValues != null) {
            Set<String> oKeys = oTagPrivateGroupHierarchyValues.keySet();
            listKeys = new ArrayList<String>(oKeys);
            Collections.sort(listKeys, new Comparator<String>() {
                @Override
                public int compare(String o1, String o2) {
                    // Each key is split on "_" and only its last piece is parsed: "grp_3" and
                    // "grp_10" compare as 3 and 10, so ascending puts grp_3 first, where plain
                    // string order would not. A key with no underscore is parsed whole.
                    int nReturnValue = 0;
                    try {
                        String[] arrKeys1 = o1.split("_");
                        String[] arrKeys2 = o2.split("_");
                        // A key such as "_" splits into an empty array, and such a pair compares
                        // as equal.
                        if (arrKeys1.length > 0 && arrKeys2.length > 0) {
                            o1 = arrKeys1[arrKeys1.length - 1];
                            o2 = arrKeys2[arrKeys2.length - 1];
                            int nKey1 = Integer.parseInt(o1);
                            int nKey2 = Integer.parseInt(o2);
                            // The flag is captured as final, so it fixes the direction for the
                            // whole sort. Collections.sort is stable, so keys comparing equal keep
                            // the map's iteration order.
                            if (isAscendingElseDescending) {
                                nReturnValue = Integer.compare(nKey1, nKey2);
                            } else {
                                nReturnValue = Integer.compare(nKey2, nKey1);
                            }
                        }
                    } catch (NumberFormatException e) {

                    }
                    // A non-numeric suffix, including that of an empty key, makes parseInt throw
                    // and leaves 0, so the pair compares as equal. A null key throws
                    // NullPointerException from split, which is not caught.
                    return nReturnValue;
                }
            });

        }
        return listKeys;
    }

    public String fnGetLowestHierarchyValueIfAny() {
        String strLowestHierarchyValue = null;
        if (oTagPrivateGroupHierarchyValues != null) {
            // Sorted descending, so index 0 holds the key with the highest suffix.
            List listKeys = fnGetSortedKeys(false);
            if (listKeys != null) {
                // Starts at index 1, so the top key's value is never returned, and stops at the
                // first non-empty value. If none is found the result is whatever the last key
                // held, null or "", and a map with one key returns null. For example, with grp_1
                // "A", grp_2 "" and grp_3 "C", the order is grp_3, grp_2, grp_1; grp_3 is skipped,
                // grp_2 is empty and "A" is returned.
                for (int nIndex = 1; nIndex < listKeys.size(); nIndex++) {
                    String strKey = (String) listKeys.get(nIndex);
                    strLowestHierarchyValue = oTagPrivateGroupHierarchyValues.get(strKey);
                    if (strLowestHierarchyValue != null && strLowestHierarchyValue.length() > 0) {
                        break;
                    }
                }
            }
        }
        return strLowestHierarchyValue;
    }

}
