package com.talrodex.litmus.core.businessobjects;

import java.io.Serializable;

/**
 * One action of a UI rule workflow: the action name (openLWNotes, openPopup) and the custom field
 * group it opens, null when the rule gives no options.
 */
public class LitmusBrandUIRulesWorkflowActionBO implements Serializable
{
	private static final long serialVersionUID = 1L;
	private String strAction;
	private String strGroupId;

	public String getAction ()
	{
		return strAction;
	}

	public void setAction (String strAction)
	{
		this.strAction = strAction;
	}

	public String getGroupId ()
	{
		return strGroupId;
	}

	public void setGroupId (String strGroupId)
	{
		this.strGroupId = strGroupId;
	}
}
