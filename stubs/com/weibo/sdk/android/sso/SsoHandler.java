/* Stand-in for the Sina Weibo Android SDK, which no registry serves: only what WeiboManager calls. */
package com.weibo.sdk.android.sso;

import android.app.Activity;
import android.content.Intent;

import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboException;

/**
 * Hands sign-in to the Weibo app for a result; the hosting activity passes that result to
 * authorizeCallBack.
 */
public class SsoHandler {

	static final int REQUEST_CODE = 5730;

	private final Activity activity;
	private final Weibo weibo;
	private WeiboAuthListener listener;

	public SsoHandler(Activity activity, Weibo weibo) {
		this.activity = activity;
		this.weibo = weibo;
	}

	public void authorize(WeiboAuthListener listener) {
		this.listener = listener;
		Intent intent = new Intent("com.weibo.sdk.android.sso.AUTHORIZE").setPackage("com.sina.weibo")
				.putExtra("app_key", weibo.getAppKey()).putExtra("redirect_uri", weibo.getRedirectUrl());
		activity.startActivityForResult(intent, REQUEST_CODE);
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_CODE)
			return;
		if (resultCode == Activity.RESULT_OK) {
			String error = data.getStringExtra("error");
			if (error != null)
				listener.onWeiboException(new WeiboException(error));
			else
				listener.onComplete(data.getExtras());
		} else if (resultCode == Activity.RESULT_CANCELED) {
			listener.onCancel();
		}
	}
}
