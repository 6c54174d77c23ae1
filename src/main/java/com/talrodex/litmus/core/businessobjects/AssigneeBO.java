package com.talrodex.litmus.core.businessobjects;

import java.io.Serializable;

/**
 * A manager a feed can be assigned to or followed by. Manager lists are built with the three
 * argument constructor; a feed's own assignee list only holds the assigned user id.
 */
public class AssigneeBO implements Serializable
{
	private static final long serialVersionUID = 1L;
	private String strManagerId;
	private String strManagerName;
	private String strEmailAddress;
	private String strAssaignedUserId;
	private boolean isSelected = false;

	public AssigneeBO ()
	{
	}

	public AssigneeBO (String strManagerId, String strManagerName, String strEmailAddress)
	{
		this.strManagerId = strManagerId;
		this.strManagerName = strManagerName;
		this.strEmailAddress = strEmailAddress;
	}

	public String getManagerId ()
	{
		return strManagerId;
	}

	public String getManagerName ()
	{
		return strManagerName;
	}

	public String getAssaignedUserId ()
	{
		return strAssaignedUserId;
	}

	public void setAssaignedUserId (String strAssaignedUserId)
	{
		this.strAssaignedUserId = strAssaignedUserId;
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
