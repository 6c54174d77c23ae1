/*
 * Carries a user's filter choices: a filter type, the selected hierarchy groups and item indexes,
 * group, brand and shop ids, and start and end dates both as query strings and as display strings.
 * All three constructors route through init, which sets only the filter type and the two selection
 * lists. Every other field keeps its default until a setter runs. Values are stored as given, with
 * no parsing or checks, so callers must keep the date pairs and the selection lists consistent
 * themselves.
 */
package com.talrodex.litmus.core.businessobjects;

import android.util.Log;

import com.talrodex.litmus.core.utils.LitmusConstants;

import java.io.Serializable;
import java.util.ArrayList;

public class LitmusFilterBO implements Serializable, LitmusConstants
{
    private static final String TAG = "LitmusFilterBO";

    /**
     * These are the known values for mFilterType. The no-argument constructor sets -1, which
     * matches neither, so such a filter has no known type until setFilterType is called.
     */
    public static final int TYPE_OVERALL_FILTER_OPTIONS = 1;
    public static final int TYPE_FEEDS_FILTER_OPTIONS = 2;

    /**
     * Display dates are kept apart from strStartDate and strEndDate further down. Setting one pair
     * never touches the other, so both pairs must be set if both are read.
     */
    private String strSelectedDateFilter;
    private String strDisplayStartDate;

    public String getStrSelectedDateFilter() {
        return strSelectedDateFilter;
    }

    public void setStrSelectedDateFilter(String strSelectedDateFilter) {
        this.strSelectedDateFilter = strSelectedDateFilter;
    }

    public String getStrDisplayStartDate() {
        return strDisplayStartDate;
    }

    public void setStrDisplayStartDate(String strDisplayStartDate) {
        this.strDisplayStartDate = strDisplayStartDate;
    }

    public String getStrDisplayEndDate() {
        return strDisplayEndDate;
    }

    public void setStrDisplayEndDate(String strDisplayEndDate) {
        this.strDisplayEndDate = strDisplayEndDate;
    }

    private String strDisplayEndDate;

    private int mFilterType;

    public LitmusFilterBO()
    {
        init(-1, null, null);
    }

    public LitmusFilterBO (int mFilterType)
    {
        init(mFilterType, null, null);
    }

    public LitmusFilterBO (int mFilterType, ArrayList<ArrayList<LitmusHierarchyBO>> arrSelectedGroupBOs, ArrayList<Integer> arrSelectedItems)
    {
        init(mFilterType, arrSelectedGroupBOs, arrSelectedItems);
    }

    /**
     * All constructors share this method, so each leaves the object in the same shape. The lists
     * are kept by reference, so later changes the caller makes to them show up here too.
     */
    private void init(int mFilterType, ArrayList<ArrayList<LitmusHierarchyBO>> arrSelectedGroupBOs, ArrayList<Integer> arrSelectedItems)
    {
        this.mFilterType = mFilterType;
        this.arrSelectedGroupBOs = arrSelectedGroupBOs;
        this.arrSelectedItemsIndex = arrSelectedItems;
    }

    /**
     * A list of lists of selected hierarchy nodes, with arrSelectedItemsIndex holding Integer
     * positions. Both stay null unless they are passed to the three-argument constructor or to a
     * setter.
     */
    private ArrayList<ArrayList<LitmusHierarchyBO>> arrSelectedGroupBOs;
    private ArrayList<Integer> arrSelectedItemsIndex;

    public ArrayList<ArrayList<LitmusHierarchyBO>> getSelectedGroupBOs()
    {
        return arrSelectedGroupBOs;
    }

    public void setSelectedGroupBOs(ArrayList<ArrayList<LitmusHierarchyBO>> arrSelectedGroupBOs)
    {
        this.arrSelectedGroupBOs = arrSelectedGroupBOs;
    }

    public ArrayList<Integer> getSelectedItemsIndex()
    {
        return arrSelectedItemsIndex;
    }

    public void setSelectedItemsIndex(ArrayList<Integer> arrSelectedItemsIndex)
    {
        this.arrSelectedItemsIndex = arrSelectedItemsIndex;
    }

    private String m_strGroupId;
    private String m_strBrandId;
    private String m_strShopId;

    public String getGroupId()
    {
        return m_strGroupId;
    }

    public void setGroupId(String strGroupId)
    {
        this.m_strGroupId = strGroupId;
    }

    public String getBrandId()
    {
        return m_strBrandId;
    }

    public void setBrandId(String brandId)
    {
        this.m_strBrandId = brandId;
    }

    public String getShopId()
    {
        return m_strShopId;
    }

    public void setShopId(String shopId)
    {
        this.m_strShopId = shopId;
    }

    private String strStartDate;
    private String strEndDate;
    /**
     * The field initializer runs before any constructor body, and init does not touch this field.
     * So every new filter starts with date filter type 2 until setDateFilterType changes it.
     */
    private int nDateFilterType = 2;


    public String getStartDate()
    {
        // Logs each read at debug level under TAG. A null date is logged as the text null rather
        // than throwing, because string concatenation converts it.
        Log .d(TAG, "getStartDate: "+strStartDate);
        return strStartDate;
    }

    public void setStartDate(String strStartDate)
    {
        this.strStartDate = strStartDate;
        // Logged after the assignment, so the message shows the value now stored.
        Log .d(TAG, "setStartDate: "+strStartDate);
    }

    public String getEndDate()
    {
        return strEndDate;
    }

    public void setEndDate(String strEndDate)
    {
        this.strEndDate = strEndDate;
    }

    public int getDateFilterType()
    {
        return nDateFilterType;
    }

    public void setDateFilterType(int nDateFilterType)
    {
        this.nDateFilterType = nDateFilterType;
    }

    public int getFilterType()
    {
        return mFilterType;
    }

    public void setFilterType(int mFilterType)
    {
        this.mFilterType = mFilterType;
    }
}
