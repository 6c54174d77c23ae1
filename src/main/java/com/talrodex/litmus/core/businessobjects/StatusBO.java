/*
 * Holds a status id, its display text and a checked flag, all given to the constructor.
 */
package com.talrodex.litmus.core.businessobjects;

import java.io.Serializable;

public class StatusBO implements Serializable
{
	private static final long serialVersionUID = 1L;
	private String statusId = "";
	private String statusText = "";
	private boolean isSelected = false;

	public StatusBO(String id, String statusName, boolean isChecked){
		this.statusId = id;
		this.statusText = statusName;
		this.isSelected = isChecked;
	}

	public String getStatusId() {
		return statusId;
	}

	public void setStatusId(String statusId) {
		this.statusId = statusId;
	}

	/**
	 * The name accessors read and write statusText, and isChecked and setChecked use isSelected,
	 * so the accessor names differ from the field names they touch.
	 */
	public String getStatusName() {
		return statusText;
	}

	public void setStatusName(String statusName) {
		this.statusText = statusName;
	}

	public boolean isChecked() {
		return isSelected;
	}

	public void setChecked(boolean checked) {
		isSelected = checked;
	}
}
