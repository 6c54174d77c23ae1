/*
 * Describes one node of a hierarchy: its own id, app id, brand id, name and level name, numeric
 * level, the ids of its parents and children, and display names for itself and its parent.
 * LitmusFilterBO keeps these nodes in nested lists as the user's chosen groups, and the isSelected
 * flag records, per node, whether it is picked. All fields are plain values set through setters.
 * Nothing links nodes to each other except the id strings in the parent and child id lists.
 */
package com.talrodex.litmus.core.businessobjects;

import java.io.Serializable;
import java.util.ArrayList;

public class LitmusHierarchyBO implements Serializable
{
    private String strId;
    private String strAppId;
    private String strName;
    /**
     * A node may list several parent ids. Despite their singular names, getParentId and
     * setParentId read and write this whole list.
     */
    private ArrayList<String> arrParentIds;
    private String strBrandId;
    private String strChildrenType;
    private String strLevelName;
    /**
     * Children are named only by id. Resolving them to nodes, and keeping this list in step with
     * those nodes' parent lists, is left to callers.
     */
    private ArrayList<String> arrChildrenIds;
    /**
     * As Java field defaults, level starts at 0 and isSelected at false until they are set. No
     * range is enforced on level.
     */
    private int level;
    private String childName;
    private String parentName;
    private String parentKey;

    private boolean isSelected;

    public String getId()
    {
        return strId;
    }

    public void setId(String strId)
    {
        this.strId = strId;
    }

    public String getAppId()
    {
        return strAppId;
    }

    public void setAppId(String strAppId)
    {
        this.strAppId = strAppId;
    }

    public String getName()
    {
        return strName;
    }

    public void setName(String strName)
    {
        this.strName = strName;
    }

    public ArrayList<String> getParentId()
    {
        return arrParentIds;
    }

    public void setParentId(ArrayList<String> arrParentIds)
    {
        this.arrParentIds = arrParentIds;
    }

    public String getBrandId()
    {
        return strBrandId;
    }

    public void setBrandId(String strBrandId)
    {
        this.strBrandId = strBrandId;
    }

    public String getChildrenType()
    {
        return strChildrenType;
    }

    public void setChildrenType(String strChildrenType)
    {
        this.strChildrenType = strChildrenType;
    }

    public String getLevelName()
    {
        return strLevelName;
    }

    public void setLevelName(String strLevelName)
    {
        this.strLevelName = strLevelName;
    }

    /**
     * Returns childName, else strName. Anything that shows items through toString, such as an
     * ArrayAdapter, therefore displays the child name, or the group name where none was set.
     */
    @Override
    public String toString()
    {
        return childName != null ? childName : strName;
    }

    public ArrayList<String> getChildrenIds()
    {
        return arrChildrenIds;
    }

    public void setChildrenIds(ArrayList<String> arrChildrenIds)
    {
        this.arrChildrenIds = arrChildrenIds;
    }

    public int getLevel()
    {
        return level;
    }

    public void setLevel(int level)
    {
        this.level = level;
    }

    public String getChildName()
    {
        return childName;
    }

    public void setChildName(String name)
    {
        this.childName = name;
    }

    public String getParentName()
    {
        return parentName;
    }

    public void setParentName(String parentName)
    {
        this.parentName = parentName;
    }

    public String getParentKey()
    {
        return parentKey;
    }

    public void setParentKey(String parentKey)
    {
        this.parentKey = parentKey;
    }

    public boolean isSelected()
    {
        return isSelected;
    }

    public void setSelected(boolean selected)
    {
        isSelected = selected;
    }
}
