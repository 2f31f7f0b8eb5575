/* Stand-in for the Tencent Weibo Android SDK, which no registry serves: only what WeiboManager calls. */
package com.tencent.weibo.sdk.android.component.sso;

public class WeiboToken {

	public String accessToken;
	/** Seconds. */
	public long expiresIn;
	public String openID;
}
