/*
 * Describes an image by its URL plus an integer width and height, which stay 0 until set.
 */
package com.talrodex.litmus.core.businessobjects;

import java.io.Serializable;

public class ImageBO implements Serializable{
	
	/**
	 * Fixes the serialization version; changing it makes previously serialized instances fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private String strImageUrl;
	private int nWidth;
	private int nHeight;
	
	public String getImageUrl() {
		return strImageUrl;
	}
	public void setImageUrl(String strImageUrl) {
		this.strImageUrl = strImageUrl;
	}
	public int getWidth() {
		return nWidth;
	}
	public void setWidth(int nWidth) {
		this.nWidth = nWidth;
	}
	public int getHeight() {
		return nHeight;
	}
	public void setHeight(int nHeight) {
		this.nHeight = nHeight;
	}
}
