/* Stand-in for the Sina Weibo Android SDK, which no registry serves: only what WeiboManager calls. */
package com.weibo.sdk.android.keep;

import android.content.Context;
import android.content.SharedPreferences;

import com.weibo.sdk.android.Oauth2AccessToken;

/** Keeps the Sina token in the app's SharedPreferences; with nothing kept, the token is empty. */
public class AccessTokenKeeper {

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences("sina_weibo_token", Context.MODE_PRIVATE);
	}

	public static void keepAccessToken(Context context, Oauth2AccessToken token) {
		preferences(context).edit().putString("token", token.getToken())
				.putLong("expiresTime", token.getExpiresTime()).commit();
	}

	public static Oauth2AccessToken readAccessToken(Context context) {
		SharedPreferences pref = preferences(context);
		Oauth2AccessToken token = new Oauth2AccessToken(pref.getString("token", ""), null);
		token.setExpiresTime(pref.getLong("expiresTime", 0));
		return token;
	}
}
