package com.talrodex.litmus.core.businessobjects;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A feed category of a brand. Categories form a tree: level is the depth, and leaf categories keep
 * childCategories null.
 */
public class LitmusCategoryBO implements Serializable
{
	private static final long serialVersionUID = 1L;
	private String strCategoryId;
	private String strName;
	private int nLevel;
	private ArrayList<LitmusCategoryBO> arrChildCategories;

	public String getCategoryId ()
	{
		return strCategoryId;
	}

	public void setCategoryId (String strCategoryId)
	{
		this.strCategoryId = strCategoryId;
	}

	public String getName ()
	{
		return strName;
	}

	public void setName (String strName)
	{
		this.strName = strName;
	}

	public int getLevel ()
	{
		return nLevel;
	}

	public void setLevel (int nLevel)
	{
		this.nLevel = nLevel;
	}

	public ArrayList<LitmusCategoryBO> getChildCategories ()
	{
		return arrChildCategories;
	}

	public void setChildCategories (ArrayList<LitmusCategoryBO> arrChildCategories)
	{
		this.arrChildCategories = arrChildCategories;
	}
}
