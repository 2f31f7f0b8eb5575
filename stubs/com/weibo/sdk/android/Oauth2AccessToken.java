/* Stand-in for the Sina Weibo Android SDK, which no registry serves: only what WeiboManager calls. */
package com.weibo.sdk.android;

import android.text.TextUtils;

/** An access token and the instant, in epoch milliseconds, at which it expires. */
public class Oauth2AccessToken {

	private final String token;
	private long expiresTime;

	/** expiresIn is in seconds from now. */
	public Oauth2AccessToken(String token, String expiresIn) {
		this.token = token == null ? "" : token;
		expiresTime = System.currentTimeMillis()
				+ (TextUtils.isEmpty(expiresIn) ? 0 : Long.parseLong(expiresIn) * 1000L);
	}

	public String getToken() {
		return token;
	}

	public long getExpiresTime() {
		return expiresTime;
	}

	public void setExpiresTime(long expiresTime) {
		this.expiresTime = expiresTime;
	}

	public boolean isSessionValid() {
		return !TextUtils.isEmpty(token) && System.currentTimeMillis() < expiresTime;
	}
}
