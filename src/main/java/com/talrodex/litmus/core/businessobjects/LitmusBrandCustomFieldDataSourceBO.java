package com.talrodex.litmus.core.businessobjects;

import java.io.Serializable;

/**
 * The datasource of a brand custom field: its type and its options (the dataset it draws its
 * values from).
 */
public class LitmusBrandCustomFieldDataSourceBO implements Serializable
{
	private static final long serialVersionUID = 1L;
	private int nType;
	private LitmusBrandCustomFieldDataSourceOptionsBO oLitmusBrandCustomFieldDataSourceOptionsBO;

	public int getType ()
	{
		return nType;
	}

	public void setType (int nType)
	{
		this.nType = nType;
	}

	public LitmusBrandCustomFieldDataSourceOptionsBO getLitmusBrandCustomFieldDataSourceOptionsBO ()
	{
		return oLitmusBrandCustomFieldDataSourceOptionsBO;
	}

	public void setLitmusBrandCustomFieldDataSourceOptionsBO (LitmusBrandCustomFieldDataSourceOptionsBO oLitmusBrandCustomFieldDataSourceOptionsBO)
	{
		this.oLitmusBrandCustomFieldDataSourceOptionsBO = oLitmusBrandCustomFieldDataSourceOptionsBO;
	}
}
