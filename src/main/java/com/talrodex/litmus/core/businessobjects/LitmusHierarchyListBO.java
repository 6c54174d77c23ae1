/*
 * Pairs a name and a child name with a list of child value ids as one serializable record. It only
 * stores and returns these references, with no checks, copies or logic.
 */
package com.talrodex.litmus.core.businessobjects;

import java.io.Serializable;
import java.util.ArrayList;

public class LitmusHierarchyListBO implements Serializable
{
    private String strName;
    private String strChildName;
    /**
     * Held by reference, so edits made through the getter change this object's list.
     */
    private ArrayList<String> arrChildrenValueIds;

    public String getStrName()
    {
        return strName;
    }

    public void setStrName(String strName)
    {
        this.strName = strName;
    }

    public String getStrChildName()
    {
        return strChildName;
    }

    public void setStrChildName(String strChildName)
    {
        this.strChildName = strChildName;
    }

    public ArrayList<String> getArrChildrenValueIds()
    {
        return arrChildrenValueIds;
    }

    public void setArrChildrenValueIds(ArrayList<String> arrChildrenValueIds)
    {
        this.arrChildrenValueIds = arrChildrenValueIds;
    }
}
