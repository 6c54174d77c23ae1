package com.talrodex.litmus.core.businessobjects;

import java.io.Serializable;

/**
 * The options of a custom field datasource: the id of the dataset to load values from.
 */
public class LitmusBrandCustomFieldDataSourceOptionsBO implements Serializable
{
	private static final long serialVersionUID = 1L;
	private String strDataSetID;

	public String getDataSetID ()
	{
		return strDataSetID;
	}

	public void setDataSetID (String strDataSetID)
	{
		this.strDataSetID = strDataSetID;
	}
}
