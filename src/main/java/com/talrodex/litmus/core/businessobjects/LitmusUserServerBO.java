/*
 * Carries a server type string, an index and two flags, validity and LDAP, through plain accessors
 * that store and return values without checks.
 */
package com.talrodex.litmus.core.businessobjects;

public class LitmusUserServerBO {
	
	
	//Variables
	private String type;
	/**
	 * Unset fields keep Java's defaults: index 0, both flags false, type null.
	 */
	private int ServerIndex;
	private boolean isValid;
	private boolean isLdap;
	
	//getters and setters
	public int getServerIndex() {
		return ServerIndex;
	}
	public void setServerIndex(int serverIndex) {
		ServerIndex = serverIndex;
	}
	public boolean isValid() {
		return isValid;
	}
	public void setValid(boolean isValid) {
		this.isValid = isValid;
	}
	public boolean isLdap() {
		return isLdap;
	}
	public void setLdap(boolean isLdap) {
		this.isLdap = isLdap;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	
	

}
