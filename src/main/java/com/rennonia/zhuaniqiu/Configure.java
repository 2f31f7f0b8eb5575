package com.rennonia.zhuaniqiu;

/**
 * The app's Sina Weibo settings. The values are placeholders until the app is registered.
 */
public class Configure {

	public static String getSinaConsumerKey() {
		return "0000000000";
	}

	public static String getSinaConsumerSecret() {
		return "placeholder-sina-secret";
	}

	public static String getSinaRedirectUrl() {
		return "https://localhost/weibo/callback";
	}
}
