/*
 * Holds the user id, password and access token returned by an anonymous registration response. The
 * expiry is turned into an absolute Date when the object is built, by adding the response's
 * expires_in seconds to the current time. replaceToken later swaps in a refreshed token, and
 * isExpired compares the current time against that expiry.
 */
package com.zaldedex.sportacular.data.webdao;

import com.yahoo.citizen.common.DateUtil;

import java.util.Date;

public class AuthInfo {

	private String userId;
	private String password;

	private String accessToken;
	private String tokenType;

	private Date expires;

	public AuthInfo(WebDao.RegisterAnonResponse response) {
		this.userId = response.getFanId();
		this.password = response.getPass();

		this.accessToken = 		response.getSession().getAccess_token();
		this.tokenType = 		response.getSession().getToken_type();

		// For example, an expires_in of 3600 sets the expiry one hour after this constructor runs.
		this.expires= DateUtil.addSeconds(new Date(), response.getSession().getExpires_in());
	}

	public String getUserId() {
		return userId;
	}

	public String getPassword() {
		return password;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public String getTokenType() {
		return tokenType;
	}

	public Date getExpires() {
		return expires;
	}
	
	public boolean isExpired() {
		// Uses a strict after comparison, so at the exact expiry instant the token still counts as
		// valid.
		return (new Date().after(expires));
	}

	@Override
	public String toString() {
		// Password and token print as *** when set and as null when absent.
		return "AlertAuthInfo [userId=" + this.userId + ", password=" + (this.password == null ? null : "***") + ", accessToken="
		+ (this.accessToken == null ? null : "***") + ", tokenType=" + this.tokenType + ", expires=" + this.expires + "]";
	}

	/**
	 * Keeps userId and password, and restarts the expiry from the moment of the refresh.
	 */
	public void replaceToken(WebDao.TokenResponse tokenResponse) {
		this.accessToken = tokenResponse.getAccess_token();
		this.tokenType = tokenResponse.getToken_type();
		this.expires= DateUtil.addSeconds(new Date(), tokenResponse.getExpires_in());

	}
}
