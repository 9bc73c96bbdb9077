package com.yahoo.citizen.android.core.support.facebook;

/**
 * FB permissions
 */
public enum FBPerm {
	/* Posting (Don't ask for this unless your app posts content) */
	publish_stream("publish_stream"), 
	
	/* Require on-demand access to Facebook account on behalf of an logged-in Facebook user */
	@Deprecated offline_access("offline_access"), 
	
	/* Data - dont ask unless our app needs these. lots of people would be unwilling to give up */ 
	user_birthday("user_birthday"), 
	email("email"), 
	user_about_me("user_about_me"), 
	user_likes("user_likes"), 
	friends_likes("friends_likes"), 
	friends_location("friends_location"), 
	friends_about_me("friends_about_me"), 
	user_interests("user_interests"), 
	user_location("user_location")
	;
	
    /**
     * The permission string sent to FB; each value equals the constant's name, e.g. email gives
     * "email".
     */
    private String value;

    FBPerm(String value) {
        this.value = value;
    }
    
    public String getValue() {
        return value;
    }
}
