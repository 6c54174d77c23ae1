/*
 * Holds a feed filter's state as a serializable bean: lists of statuses, show filters, assignees,
 * rating groups, question properties, tags, categories and a nested hierarchy, plus the current
 * selections as ints, index lists and single objects. Every member is a plain getter or setter
 * with no logic, so fields can be set and read in any order. Fields start as null, or 0 for the
 * two ints. Java serialization of an instance succeeds only if each held element type is
 * serializable as well.
 */
package com.talrodex.litmus.core.businessobjects;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class FeedFilterBO implements Serializable {
    /**
     * Each list field stays null until its setter runs, so callers must check for null before
     * iterating.
     */
    private ArrayList<LitmusStatusBO> statusBOS;
    private ArrayList<CustomShowFilterBO> showFilterBOS;
    private ArrayList<AssigneeBO> assigneeBOS;
    private ArrayList<CustomRatingGroupBO> customRatingGroupBOS;

    // Is assigned to
    private int isAssignedTo = 0;
    private String assignedToUserId;
    private AssigneeBO assigneeBO;
    /**
     * Nothing here keeps this map and litmusQuestionPropertyBOS in step; setting one leaves the
     * other unchanged.
     */
    private HashMap<String,LitmusQuestionPropertyBO> litmusQuestionPropertyBOHashMap;

    // Get Question Properties
    private ArrayList<LitmusQuestionPropertyBO> litmusQuestionPropertyBOS;

    // Get Tags Name
    private ArrayList<LitmusTagBO> tagBOS;
    /**
     * The single tagBO and the selectedTag index are separate fields; setting one does not update
     * the other.
     */
    private LitmusTagBO tagBO;

//    Get Category Names
    private ArrayList<LitmusCategoryBO> categoryBOS;

//     get hierarchy
    private ArrayList<ArrayList<LitmusHierarchyBO>> litmusHierarchyBOS;

//     Store selected hierarchy
    private ArrayList<Integer> litmusSelectedHierarchy;

//    Selected Tag Index
    private int selectedTag = 0;

    // Store selected categories
    private ArrayList<Integer> selectedCategories;
    /**
     * Kept apart from categoryBOS; the two lists are set and read independently.
     */
    private ArrayList<LitmusCategoryBO> categoryBOSList;


    public ArrayList<LitmusStatusBO> getStatusBOS() {
        return statusBOS;
    }

    public void setStatusBOS(ArrayList<LitmusStatusBO> statusBOS) {
        // Stores the caller's list itself, not a copy, so later changes to that list show through
        // this object; every other list setter here does the same.
        this.statusBOS = statusBOS;
    }

    public ArrayList<CustomShowFilterBO> getShowFilterBOS() {
        return showFilterBOS;
    }

    public void setShowFilterBOS(ArrayList<CustomShowFilterBO> showFilterBOS) {
        this.showFilterBOS = showFilterBOS;
    }

    public ArrayList<AssigneeBO> getAssigneeBOS() {
        return assigneeBOS;
    }

    public void setAssigneeBOS(ArrayList<AssigneeBO> assigneeBOS) {
        this.assigneeBOS = assigneeBOS;
    }

    public int getIsAssignedTo() {
        return isAssignedTo;
    }

    public void setIsAssignedTo(int isAssignedTo) {
        this.isAssignedTo = isAssignedTo;
    }

    public String getAssignedToUserId() {
        return assignedToUserId;
    }

    public void setAssignedToUserId(String assignedToUserId) {
        this.assignedToUserId = assignedToUserId;
    }

    public com.talrodex.litmus.core.businessobjects.AssigneeBO getAssigneeBO() {
        return assigneeBO;
    }

    public void setAssigneeBO(com.talrodex.litmus.core.businessobjects.AssigneeBO assigneeBO) {
        this.assigneeBO = assigneeBO;
    }

    public HashMap<String,LitmusQuestionPropertyBO> getLitmusQuestionPropertyBOHashMap() {
        return litmusQuestionPropertyBOHashMap;
    }

    public void setLitmusQuestionPropertyBOHashMap(HashMap<String,LitmusQuestionPropertyBO> litmusQuestionPropertyBOHashMap) {
        this.litmusQuestionPropertyBOHashMap = litmusQuestionPropertyBOHashMap;
    }

    public ArrayList<LitmusQuestionPropertyBO> getLitmusQuestionPropertyBOS() {
        return litmusQuestionPropertyBOS;
    }

    public void setLitmusQuestionPropertyBOS(ArrayList<LitmusQuestionPropertyBO> litmusQuestionPropertyBOS) {
        this.litmusQuestionPropertyBOS = litmusQuestionPropertyBOS;
    }

    public ArrayList<LitmusTagBO> getTagBOS() {
        return tagBOS;
    }

    public void setTagBOS(ArrayList<LitmusTagBO> tagBOS) {
        this.tagBOS = tagBOS;
    }

    public LitmusTagBO getTagBO() {
        return tagBO;
    }

    public void setTagBO(LitmusTagBO tagBO) {
        this.tagBO = tagBO;
    }

    public ArrayList<LitmusCategoryBO> getCategoryBOS() {
        return categoryBOS;
    }

    public void setCategoryBOS(ArrayList<LitmusCategoryBO> categoryBOS) {
        this.categoryBOS = categoryBOS;
    }

    public ArrayList<ArrayList<LitmusHierarchyBO>> getLitmusHierarchyBOS() {
        return litmusHierarchyBOS;
    }

    public void setLitmusHierarchyBOS(ArrayList<ArrayList<LitmusHierarchyBO>> litmusHierarchyBOS) {
        this.litmusHierarchyBOS = litmusHierarchyBOS;
    }

    public ArrayList<Integer> getLitmusSelectedHierarchy() {
        return litmusSelectedHierarchy;
    }

    public void setLitmusSelectedHierarchy(ArrayList<Integer> litmusSelectedHierarchy) {
        this.litmusSelectedHierarchy = litmusSelectedHierarchy;
    }

    public int getSelectedTag() {
        return selectedTag;
    }

    public void setSelectedTag(int selectedTag) {
        this.selectedTag = selectedTag;
    }

    public ArrayList<Integer> getSelectedCategories() {
        return selectedCategories;
    }

    public void setSelectedCategories(ArrayList<Integer> selectedCategories) {
        this.selectedCategories = selectedCategories;
    }

    public ArrayList<LitmusCategoryBO> getCategoryBOSList() {
        return categoryBOSList;
    }

    public void setCategoryBOSList(ArrayList<LitmusCategoryBO> categoryBOSList) {
        this.categoryBOSList = categoryBOSList;
    }

    public ArrayList<CustomRatingGroupBO> getCustomRatingGroupBOS() {
        return customRatingGroupBOS;
    }

    public void setCustomRatingGroupBOS(ArrayList<CustomRatingGroupBO> customRatingGroupBOS) {
        this.customRatingGroupBOS = customRatingGroupBOS;
    }

}
