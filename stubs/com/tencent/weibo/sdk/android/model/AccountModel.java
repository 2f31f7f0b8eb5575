/* Stand-in for the Tencent Weibo Android SDK, which no registry serves: only what WeiboManager calls. */
package com.tencent.weibo.sdk.android.model;

public class AccountModel {

	private final String accessToken;

	public AccountModel(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getAccessToken() {
		return accessToken;
	}
}
