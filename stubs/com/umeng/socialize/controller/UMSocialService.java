package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.media.UMImage;

/**
 * Stand-in for the Umeng share SDK's service (not available here): no platform is reached, so a
 * share starts and ends unshared (code -1); only a test's own call may set shared, which answers
 * 200. The content set on it is dropped.
 */
public class UMSocialService {

	public static boolean shared;

	private final Config config = new Config();

	public void setShareContent(String text) {
	}

	public void setShareMedia(UMImage image) {
	}

	public void setAppWebSite(SHARE_MEDIA platform, String url) {
	}

	public Config getConfig() {
		return config;
	}

	public void directShare(Context context, SHARE_MEDIA platform, SnsPostListener listener) {
		listener.onStart();
		listener.onComplete(platform, shared ? 200 : -1, new SocializeEntity());
	}

	/** Platform settings; the WeChat ones are accepted and dropped. */
	public static class Config {

		public WXSettings supportWXPlatform(Context context, String appId, String url) {
			return new WXSettings();
		}

		public WXSettings supportWXCirclePlatform(Context context, String appId, String url) {
			return new WXSettings();
		}
	}

	public static class WXSettings {

		public void setWXTitle(String title) {
		}

		public void setCircleTitle(String title) {
		}
	}
}
