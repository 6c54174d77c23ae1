package com.talrodex.litmus.core.businessobjects;

import java.io.Serializable;

/**
 * One row of a feed's transaction table: a user-friendly label and its value as text.
 */
public class TransactionDetails implements Serializable
{
	private static final long serialVersionUID = 1L;
	private String strKey;
	private String strValue;

	public TransactionDetails (String strKey, String strValue)
	{
		this.strKey = strKey;
		this.strValue = strValue;
	}

	public String getKey ()
	{
		return strKey;
	}

	public String getValue ()
	{
		return strValue;
	}
}
