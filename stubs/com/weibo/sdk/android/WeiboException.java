/* Stand-in for the Sina Weibo Android SDK, which no registry serves: only what WeiboManager calls. */
package com.weibo.sdk.android;

public class WeiboException extends Exception {

	public WeiboException(String message) {
		super(message);
	}
}
