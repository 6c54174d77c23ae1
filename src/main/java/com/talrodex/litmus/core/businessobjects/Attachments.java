package com.talrodex.litmus.core.businessobjects;

import android.net.Uri;

import java.io.File;
import java.io.Serializable;

/**
 * One file of a closure form attachment field: either picked on the device (file and uri set,
 * not yet uploaded) or already on the server (file id or url set).
 */
public class Attachments implements Serializable
{
	private static final long serialVersionUID = 1L;
	private String attachmentname;
	private String url;
	private String fileid;
	private File file;
	/**
	 * Uri is not Serializable, so it is not written with the object.
	 */
	private transient Uri uri;
	private boolean isfilefromlocalstorage;
	private boolean isfileuploadedtoserver;

	public String getAttachmentname ()
	{
		return attachmentname;
	}

	public void setAttachmentname (String attachmentname)
	{
		this.attachmentname = attachmentname;
	}

	public String getUrl ()
	{
		return url;
	}

	public void setUrl (String url)
	{
		this.url = url;
	}

	public String getFileid ()
	{
		return fileid;
	}

	public void setFileid (String fileid)
	{
		this.fileid = fileid;
	}

	public File getFile ()
	{
		return file;
	}

	public void setFile (File file)
	{
		this.file = file;
	}

	public Uri getUri ()
	{
		return uri;
	}

	public void setUri (Uri uri)
	{
		this.uri = uri;
	}

	public boolean isIsfilefromlocalstorage ()
	{
		return isfilefromlocalstorage;
	}

	public void setIsfilefromlocalstorage (boolean isfilefromlocalstorage)
	{
		this.isfilefromlocalstorage = isfilefromlocalstorage;
	}

	public boolean isIsfileuploadedtoserver ()
	{
		return isfileuploadedtoserver;
	}

	public void setIsfileuploadedtoserver (boolean isfileuploadedtoserver)
	{
		this.isfileuploadedtoserver = isfileuploadedtoserver;
	}
}
