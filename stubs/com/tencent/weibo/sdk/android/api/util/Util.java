/* Stand-in for the Tencent Weibo Android SDK, which no registry serves: only what WeiboManager calls. */
package com.tencent.weibo.sdk.android.api.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class Util {

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences("tencent_weibo", Context.MODE_PRIVATE);
	}

	/** The value kept under key in the app's SharedPreferences, or "" when there is none. */
	public static String getSharePersistent(Context context, String key) {
		return preferences(context).getString(key, "");
	}

	public static void saveSharePersistent(Context context, String key, String value) {
		preferences(context).edit().putString(key, value).commit();
	}

	/** The app's settings, from config.properties on the class path. */
	public static Properties getConfig() {
		Properties config = new Properties();
		try (InputStream in = Util.class.getResourceAsStream("/config.properties")) {
			config.load(in);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return config;
	}
}
