package com.talrodex.litmus.core.businessobjects;

import java.io.Serializable;

/**
 * One value of a custom field dataset. A dependent list holds the name of its parent value; a
 * top-level list leaves parentValue null.
 */
public class LitmusCustomFieldDataSetValue implements Serializable
{
	private static final long serialVersionUID = 1L;
	private String strBrandId;
	private String strDataSetId;
	private String strName;
	private String strLabel;
	private String strParentValue;
	private int nRowNo;

	public void setBrandId (String strBrandId)
	{
		this.strBrandId = strBrandId;
	}

	public void setDataSetId (String strDataSetId)
	{
		this.strDataSetId = strDataSetId;
	}

	public String getName ()
	{
		return strName;
	}

	public void setName (String strName)
	{
		this.strName = strName;
	}

	public String getLabel ()
	{
		return strLabel;
	}

	public void setLabel (String strLabel)
	{
		this.strLabel = strLabel;
	}

	public String getParentValue ()
	{
		return strParentValue;
	}

	public void setParentValue (String strParentValue)
	{
		this.strParentValue = strParentValue;
	}

	public void setRowNo (int nRowNo)
	{
		this.nRowNo = nRowNo;
	}

	/**
	 * Dropdowns show values through an ArrayAdapter, and the closure form stores the selected
	 * item's text, so this is the name (also the "Select ..." placeholder's only text).
	 */
	@Override
	public String toString ()
	{
		return strName;
	}
}
