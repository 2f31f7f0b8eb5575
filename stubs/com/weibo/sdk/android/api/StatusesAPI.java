/* Stand-in for the Sina Weibo Android SDK, which no registry serves: only what WeiboManager calls. */
package com.weibo.sdk.android.api;

import android.os.Handler;
import android.os.Looper;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The Weibo server's part of a status update, kept in memory. The answer reaches the listener on
 * the main looper, later, as a network answer would.
 */
public class StatusesAPI {

	private static final List<String> statuses = new ArrayList<String>();

	public StatusesAPI(Oauth2AccessToken token) {
	}

	public void update(final String content, String lat, String lon, final RequestListener listener) {
		final String errorCode = content.length() == 0 ? "20008"
				: content.length() > 140 ? "20012" : statuses.contains(content) ? "20019" : null;
		if (errorCode == null)
			statuses.add(content);
		final int id = statuses.size();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (errorCode != null)
					listener.onError(new WeiboException("{\"error_code\":\"" + errorCode + "\"}"));
				else
					listener.onComplete("{\"id\":" + id + ",\"text\":" + JSONObject.quote(content) + "}");
			}
		});
	}
}
