/* Stand-in for the Tencent Weibo Android SDK, which no registry serves: only what WeiboManager calls. */
package com.tencent.weibo.sdk.android.component;

import android.app.Activity;
import android.os.Bundle;

/** Tencent's web sign-in page, a sign-in service that is not rebuilt: it signs nobody in. */
public class Authorize extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
