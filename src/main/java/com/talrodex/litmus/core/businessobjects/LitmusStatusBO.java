package com.talrodex.litmus.core.businessobjects;

/**
 * A workflow status of a brand. Id, name and the checked flag come from StatusBO; this adds what
 * the brand's status list carries besides.
 */
public class LitmusStatusBO extends StatusBO
{
	private static final long serialVersionUID = 1L;
	private boolean isEnabled;
	private int nSequence;
	private String strColor;
	private boolean isVisible;
	private boolean isDeleted;

	public LitmusStatusBO ()
	{
		super("", "", false);
	}

	public void setEnabled (boolean isEnabled)
	{
		this.isEnabled = isEnabled;
	}

	public void setSequence (int nSequence)
	{
		this.nSequence = nSequence;
	}

	public void setColor (String strColor)
	{
		this.strColor = strColor;
	}

	public boolean isVisible ()
	{
		return isVisible;
	}

	public void setVisible (boolean isVisible)
	{
		this.isVisible = isVisible;
	}

	public boolean isDeleted ()
	{
		return isDeleted;
	}

	public void setDeleted (boolean isDeleted)
	{
		this.isDeleted = isDeleted;
	}
}
