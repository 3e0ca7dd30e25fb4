package com.umeng.socialize.controller;

/**
 * Stand-in for the Umeng share SDK's service factory (not available here).
 */
public class UMServiceFactory {

	public static UMSocialService getUMSocialService(String descriptor, RequestType type) {
		return new UMSocialService();
	}
}
