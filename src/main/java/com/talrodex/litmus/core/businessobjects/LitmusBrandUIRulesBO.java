package com.talrodex.litmus.core.businessobjects;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One UI rule of a brand: the event it reacts to (for example STATUS_CHANGED), whether it is
 * enabled, and its workflows.
 */
public class LitmusBrandUIRulesBO implements Serializable
{
	private static final long serialVersionUID = 1L;
	private String strEventName;
	private boolean isEnabled;
	private ArrayList<LitmusBrandUIRulesWorkflowBO> litmusBrandUIRulesWorkflowBOS;

	public String getEventName ()
	{
		return strEventName;
	}

	public void setEventName (String strEventName)
	{
		this.strEventName = strEventName;
	}

	public boolean isEnabled ()
	{
		return isEnabled;
	}

	public void setEnabled (boolean isEnabled)
	{
		this.isEnabled = isEnabled;
	}

	public ArrayList<LitmusBrandUIRulesWorkflowBO> getLitmusBrandUIRulesWorkflowBOS ()
	{
		return litmusBrandUIRulesWorkflowBOS;
	}

	public void setLitmusBrandUIRulesWorkflowBOS (ArrayList<LitmusBrandUIRulesWorkflowBO> litmusBrandUIRulesWorkflowBOS)
	{
		this.litmusBrandUIRulesWorkflowBOS = litmusBrandUIRulesWorkflowBOS;
	}
}
