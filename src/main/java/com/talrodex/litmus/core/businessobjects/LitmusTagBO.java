package com.talrodex.litmus.core.businessobjects;

import java.io.Serializable;
import java.util.List;

/**
 * A tag of a brand or a feed: its id (uuid or tag key) and its name. Attachment tags also hold
 * their files; the list is null for other tags.
 */
public class LitmusTagBO implements Serializable
{
	private static final long serialVersionUID = 1L;
	private String strTagId;
	private String strName;
	private List<TagAttachmentsBO> lstTagAttachmentsBOs;

	public String getTagId ()
	{
		return strTagId;
	}

	public void setTagId (String strTagId)
	{
		this.strTagId = strTagId;
	}

	public String getName ()
	{
		return strName;
	}

	public void setName (String strName)
	{
		this.strName = strName;
	}

	public List<TagAttachmentsBO> getTagAttachmentsBOList ()
	{
		return lstTagAttachmentsBOs;
	}

	public void setTagAttachmentsBOList (List<TagAttachmentsBO> lstTagAttachmentsBOs)
	{
		this.lstTagAttachmentsBOs = lstTagAttachmentsBOs;
	}
}
