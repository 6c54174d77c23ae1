/*
 * Holds the display properties for one answer value of a question: the value, a label, colours for
 * the active and inactive states, and whether it is selected. LitmusQuestionRatingBO keeps these
 * objects in a map keyed by string.
 */
package com.talrodex.litmus.core.businessobjects;

import java.io.Serializable;

public class LitmusQuestionPropertyBO implements Serializable
{
    /**
     * A fixed serialVersionUID keeps Java serialization from rejecting stored or passed instances
     * after compatible changes to this class.
     */
    private static final long serialVersionUID = 1L;

    private String oValue;

    /**
     * Colours are kept as plain strings and are not parsed or validated here.
     */
    private String strActiveColor;

    private String strInActiveColor;

    private String strLabel;

    private boolean isSelected;

    public String getValue()
    {
        return oValue;
    }

    public void setValue(String oValue)
    {
        this.oValue = oValue;
    }

    public String getActiveColor()
    {
        return strActiveColor;
    }

    public void setActiveColor(String strActiveColor)
    {
        this.strActiveColor = strActiveColor;
    }

    public String getInActiveColor()
    {
        return strInActiveColor;
    }

    public void setInActiveColor(String strInActiveColor)
    {
        this.strInActiveColor = strInActiveColor;
    }

    public String getLabel()
    {
        return strLabel;
    }

    public void setLabel(String strLabel)
    {
        this.strLabel = strLabel;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
