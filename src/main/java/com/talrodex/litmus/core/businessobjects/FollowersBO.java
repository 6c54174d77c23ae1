/*
 * Wraps a single follower user id string in a serializable bean with a getter and setter.
 */
package com.talrodex.litmus.core.businessobjects;

import java.io.Serializable;

public class FollowersBO implements Serializable {

	private String followerUserId;
	public String getFollowerUserId() {
		return followerUserId;
	}
	public void setFollowerUserId(String followerUserId) {
		this.followerUserId = followerUserId;
	}
	
}
