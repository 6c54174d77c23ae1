package com.talrodex.litmus.core.businessobjects;

import java.io.Serializable;

/**
 * One condition of a UI rule workflow. Only the value (a status id for status rules) is read;
 * field, operator, value type and join id are kept as the brand sends them.
 */
public class LitmusBrandUIRulesWorkflowConditionBO implements Serializable
{
	private static final long serialVersionUID = 1L;
	private String strFieldID;
	private String strOperatorId;
	private String strValue;
	private String strValueType;
	private String strJoinId;

	public void setFieldID (String strFieldID)
	{
		this.strFieldID = strFieldID;
	}

	public void setOperatorId (String strOperatorId)
	{
		this.strOperatorId = strOperatorId;
	}

	public String getValue ()
	{
		return strValue;
	}

	public void setValue (String strValue)
	{
		this.strValue = strValue;
	}

	public void setValueType (String strValueType)
	{
		this.strValueType = strValueType;
	}

	public void setJoinId (String strJoinId)
	{
		this.strJoinId = strJoinId;
	}
}
