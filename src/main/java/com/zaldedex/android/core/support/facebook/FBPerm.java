package com.zaldedex.android.core.support.facebook;

/**
 * ENUM of the Facebook permissions that are currently supported by Sportacular. These enums should be added as they are
 * added.
 */
public enum FBPerm
{
	publish_stream("publish_stream"),
	offline_access("offline_access"),
	user_birthday("user_birthday"),
	email("email"),
	user_about_me("user_about_me"),
	user_likes("user_likes"),
	friends_likes("friends_likes"),
	friends_location("friends_location"),
	friends_about_me("friends_about_me"),
	user_interests("user_interests"),
	user_location("user_location");
	
	/**
	 * String form of the permission; each constant's value equals its own name, so name() and
	 * getValue() return the same text.
	 */
	private String value;
	
	FBPerm(String val)
	{
		this.value = val;
	}
	
	public String getValue() {
		return value;
	}
}
