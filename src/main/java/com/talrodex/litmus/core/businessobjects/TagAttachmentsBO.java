package com.talrodex.litmus.core.businessobjects;

import java.io.Serializable;

/**
 * One file held by an attachment tag of a feed: its name, its url and its stored file id.
 */
public class TagAttachmentsBO implements Serializable
{
	private static final long serialVersionUID = 1L;
	private String strAttachmentName;
	private String strAttachmentUrl;
	private String strAttachmentFileId;

	public String getAttachmentName ()
	{
		return strAttachmentName;
	}

	public void setAttachmentName (String strAttachmentName)
	{
		this.strAttachmentName = strAttachmentName;
	}

	public String getAttachmentUrl ()
	{
		return strAttachmentUrl;
	}

	public void setAttachmentUrl (String strAttachmentUrl)
	{
		this.strAttachmentUrl = strAttachmentUrl;
	}

	public String getAttachmentFileId ()
	{
		return strAttachmentFileId;
	}

	public void setAttachmentFileId (String strAttachmentFileId)
	{
		this.strAttachmentFileId = strAttachmentFileId;
	}
}
