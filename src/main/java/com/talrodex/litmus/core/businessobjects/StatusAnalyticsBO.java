/*
 * Pairs a LitmusStatusBO with a long count; the constructor sets both and the setters can replace
 * them.
 */
package com.talrodex.litmus.core.businessobjects;

import java.io.Serializable;

public class StatusAnalyticsBO implements Serializable
{
	private LitmusStatusBO oStatusBO = null;
	/**
	 * A long, so counts beyond the int range fit.
	 */
	private long nCount = 0;

	private static final long serialVersionUID = 1L;

	public StatusAnalyticsBO (LitmusStatusBO oStatusBO, long nCount)
	{
		this.oStatusBO = oStatusBO;
		this.nCount = nCount;
	}

	public long getCount ()
	{
		return nCount;
	}

	public void setCount (long nCount)
	{
		this.nCount = nCount;
	}

	public LitmusStatusBO getStatusBO ()
	{
		return oStatusBO;
	}

	public void setStatusBO (LitmusStatusBO oStatusBO)
	{
		this.oStatusBO = oStatusBO;
	}
}
