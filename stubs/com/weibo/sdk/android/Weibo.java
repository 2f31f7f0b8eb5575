/* Stand-in for the Sina Weibo Android SDK, which no registry serves: only what WeiboManager calls. */
package com.weibo.sdk.android;

import android.content.Context;

/** The app's Sina settings, and the web sign-in dialog, a sign-in service that is not rebuilt. */
public class Weibo {

	private static String appSecret;
	private static Weibo instance;

	private String appKey;
	private String redirectUrl;

	public static void setAppSecret(String secret) {
		appSecret = secret;
	}

	public static Weibo getInstance(String appKey, String redirectUrl) {
		if (instance == null)
			instance = new Weibo();
		instance.appKey = appKey;
		instance.redirectUrl = redirectUrl;
		return instance;
	}

	public String getAppKey() {
		return appKey;
	}

	public String getRedirectUrl() {
		return redirectUrl;
	}

	/** The web dialog is not rebuilt: it signs nobody in and answers as a cancel. */
	public void authorize(Context context, WeiboAuthListener listener) {
		listener.onCancel();
	}
}
