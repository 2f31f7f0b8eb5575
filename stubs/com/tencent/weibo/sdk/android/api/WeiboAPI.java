/* Stand-in for the Tencent Weibo Android SDK, which no registry serves: only what WeiboManager calls. */
package com.tencent.weibo.sdk.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.weibo.sdk.android.api.util.Util;
import com.tencent.weibo.sdk.android.model.AccountModel;
import com.tencent.weibo.sdk.android.model.ModelResult;
import com.tencent.weibo.sdk.android.network.HttpCallback;

/**
 * The Tencent Weibo server's part of a post. The result reaches the callback on the main looper,
 * later, as a network answer would.
 */
public class WeiboAPI {

	private final AccountModel account;

	public WeiboAPI(AccountModel account) {
		this.account = account;
	}

	public void writeWeibo(Context context, String content, String format, double longitude, double latitude,
			int syncflag, int compatibleflag, final HttpCallback callback, Class<?> targetClass, int resultType,
			int flag) {
		final ModelResult result;
		long expiresAt = seconds(context, "AUTHORIZETIME") + seconds(context, "EXPIRES_IN");
		if (account.getAccessToken().length() == 0 || expiresAt <= System.currentTimeMillis() / 1000L)
			result = new ModelResult(false, true, "access token expired");
		else if (content == null || content.length() == 0)
			result = new ModelResult(false, false, "content is empty");
		else
			result = new ModelResult(true, false, null);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onResult(result);
			}
		});
	}

	private static long seconds(Context context, String key) {
		String value = Util.getSharePersistent(context, key);
		return value.length() == 0 ? 0 : Long.parseLong(value);
	}
}
