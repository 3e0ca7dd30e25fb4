package com.umeng.socialize.bean;

/**
 * Stand-in for the Umeng share SDK's platform list (not available here): the platforms the game
 * names.
 */
public enum SHARE_MEDIA {
	WEIXIN_CIRCLE, RENREN, SINA
}
