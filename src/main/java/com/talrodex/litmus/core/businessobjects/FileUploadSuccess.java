/*
 * Carries the outcome of a file upload as three strings: two location identifiers and the file
 * name, set and read through plain accessors.
 */
package com.talrodex.litmus.core.businessobjects;

import java.io.Serializable;

public class FileUploadSuccess implements Serializable {

	/**
	 * The explicit null matches the default, so each getter returns null until its setter runs.
	 */
	private String mongoFileid=null;
	private String awsUrl=null;
	private String fileName;
	
	public String getMongoFileid() {
		return mongoFileid;
	}
	public void setMongoFileid(String mongoFileid) {
		this.mongoFileid = mongoFileid;
	}
	public String getAwsUrl() {
		return awsUrl;
	}
	public void setAwsUrl(String awsUrl) {
		this.awsUrl = awsUrl;
	}
	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	
}
