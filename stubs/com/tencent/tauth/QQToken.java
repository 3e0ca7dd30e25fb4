package com.tencent.tauth;

/**
 * Stand-in for the Tencent QQ SDK's session token (not available here): open id, access token
 * and the time it expires.
 */
public class QQToken {

	String openId;
	String accessToken;
	long expiresAt;

	public String getOpenId() {
		return openId;
	}
}
