/* Stand-in for the Tencent Weibo Android SDK, which no registry serves: only what WeiboManager calls. */
package com.tencent.weibo.sdk.android.component.sso;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Sign-in through the Tencent Weibo app. The app answers with a broadcast of ACTION_RESULT: result
 * 0 with name, access_token, expires_in (seconds) and openid, or another result with error.
 */
public class AuthHelper {

	public static final String WEIBO_PACKAGE = "com.tencent.WBlog";
	private static final long LEAST_VERSION = 44;
	public static final String ACTION_RESULT = "com.tencent.weibo.sdk.android.AUTH_RESULT";

	private static long appId;
	private static OnAuthListener listener;
	private static Context registered;

	private static final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			int result = intent.getIntExtra("result", -1);
			if (result == 0) {
				WeiboToken token = new WeiboToken();
				token.accessToken = intent.getStringExtra("access_token");
				token.expiresIn = intent.getLongExtra("expires_in", 0);
				token.openID = intent.getStringExtra("openid");
				listener.onAuthPassed(intent.getStringExtra("name"), token);
			} else
				listener.onAuthFail(result, intent.getStringExtra("error"));
		}
	};

	/** The app's answers go to the listener of the latest register(). */
	public static void register(Context context, long appId, String appSecret, OnAuthListener listener) {
		AuthHelper.appId = appId;
		AuthHelper.listener = listener;
		Context application = context.getApplicationContext();
		if (registered != application) {
			application.registerReceiver(receiver, new IntentFilter(ACTION_RESULT), Context.RECEIVER_EXPORTED);
			registered = application;
		}
	}

	public static void auth(Context context, String url) {
		PackageInfo info;
		try {
			info = context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
		} catch (PackageManager.NameNotFoundException e) {
			listener.onWeiBoNotInstalled();
			return;
		}
		if (info.getLongVersionCode() < LEAST_VERSION) {
			listener.onWeiboVersionMisMatch();
			return;
		}
		context.startActivity(new Intent("com.tencent.weibo.sdk.android.AUTHORIZE").setPackage(WEIBO_PACKAGE)
				.putExtra("app_id", appId).putExtra("reply_action", ACTION_RESULT));
	}
}
