package com.talrodex.litmus.core.businessobjects;

import java.io.Serializable;

/**
 * One account the manager may pick. hasOtherAccess is the response-level flag that asks for an
 * extra "Others" entry in the account list.
 */
public class AccountAccessBO implements Serializable
{
	private static final long serialVersionUID = 1L;
	private String strId;
	private String strName;
	private boolean hasOtherAccess;

	public AccountAccessBO ()
	{
	}

	public AccountAccessBO (String strId, String strName, boolean hasOtherAccess)
	{
		this.strId = strId;
		this.strName = strName;
		this.hasOtherAccess = hasOtherAccess;
	}

	public String getId ()
	{
		return strId;
	}

	public void setId (String strId)
	{
		this.strId = strId;
	}

	public String getName ()
	{
		return strName;
	}

	public void setName (String strName)
	{
		this.strName = strName;
	}

	public boolean isHasOtherAccess ()
	{
		return hasOtherAccess;
	}

	public void setHasOtherAccess (boolean hasOtherAccess)
	{
		this.hasOtherAccess = hasOtherAccess;
	}
}
