package com.talrodex.litmus.core.businessobjects;

import java.io.Serializable;

/**
 * One "show" option of the feed filter. The feed request always sends key: checkedValue when the
 * option is selected, value otherwise.
 */
public class CustomShowFilterBO implements Serializable
{
	private static final long serialVersionUID = 1L;
	private String strName;
	private String strKey;
	private String strValue;
	private String strCheckedValue;
	private boolean isSelected;

	public CustomShowFilterBO (String strName, String strKey, String strValue, String strCheckedValue)
	{
		this.strName = strName;
		this.strKey = strKey;
		this.strValue = strValue;
		this.strCheckedValue = strCheckedValue;
	}

	public String getName ()
	{
		return strName;
	}

	public String getKey ()
	{
		return strKey;
	}

	public String getValue ()
	{
		return strValue;
	}

	public String getCheckedValue ()
	{
		return strCheckedValue;
	}

	public boolean isSelected ()
	{
		return isSelected;
	}

	public void setSelected (boolean isSelected)
	{
		this.isSelected = isSelected;
	}
}
