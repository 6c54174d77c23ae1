package com.talrodex.litmus.core.businessobjects;

import java.io.Serializable;

/**
 * One rating group tile of the feed filter (for example negative, neutral, positive): its title,
 * its colour as a "#rrggbb" text for Color.parseColor, and whether it is selected.
 */
public class CustomRatingGroupBO implements Serializable
{
	private static final long serialVersionUID = 1L;
	private String strName;
	private String strColor;
	private boolean isSelected;

	public String getName ()
	{
		return strName;
	}

	public void setName (String strName)
	{
		this.strName = strName;
	}

	public String getColor ()
	{
		return strColor;
	}

	public void setColor (String strColor)
	{
		this.strColor = strColor;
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
