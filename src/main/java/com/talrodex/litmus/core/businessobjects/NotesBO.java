/*
 * Holds one note's text, author and time as three strings, set together by the constructor and
 * readable or replaceable one at a time.
 */
package com.talrodex.litmus.core.businessobjects;

import java.io.Serializable;

public class NotesBO implements Serializable
{
	/**
	 * The constructor always overwrites these "" defaults, so a null argument leaves the field
	 * null.
	 */
	String strNoteText = "";
	String strAddedBy = "";
	String strAddedAt = "";

	public NotesBO (String strNoteText, String strAddedBy, String strAddedAt)
	{
		this.strNoteText = strNoteText;
		this.strAddedBy = strAddedBy;
		this.strAddedAt = strAddedAt;
	}

	public String getStrNoteText ()
	{
		return strNoteText;
	}

	public void setStrNoteText (String strNoteText)
	{
		this.strNoteText = strNoteText;
	}

	public String getStrAddedBy ()
	{
		return strAddedBy;
	}

	public void setStrAddedBy (String strAddedBy)
	{
		this.strAddedBy = strAddedBy;
	}

	public String getStrAddedAt ()
	{
		return strAddedAt;
	}

	public void setStrAddedAt (String strAddedAt)
	{
		this.strAddedAt = strAddedAt;
	}

	@Override
	public String toString ()
	{
		// Quotes each value, e.g. NotesBO{strNoteText='x', strAddedBy='y', strAddedAt='z'}.
		return "NotesBO{" +
				"strNoteText='" + strNoteText + '\'' +
				", strAddedBy='" + strAddedBy + '\'' +
				", strAddedAt='" + strAddedAt + '\'' +
				'}';
	}
}
