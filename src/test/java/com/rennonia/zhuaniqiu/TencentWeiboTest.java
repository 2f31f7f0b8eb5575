/*
 * Robolectric tests of the Tencent Weibo share path. The token lives in the preferences that Util
 * reads, and WeiboAPI.writeWeibo takes AUTHORIZETIME plus EXPIRES_IN, both in seconds, as the
 * expiry. The tests cover a stored token and posting with no Weibo app, where the Authorize page
 * opens and the waiting text is posted from onResume. They also cover a Weibo app too old for
 * sign-in, sign-in answered by the app's broadcast, and WeiboManager used directly as the
 * HttpCallback.
 */
package com.rennonia.zhuaniqiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.Toast;

import com.tencent.weibo.sdk.android.api.WeiboAPI;
import com.tencent.weibo.sdk.android.api.util.Util;
import com.tencent.weibo.sdk.android.component.Authorize;
import com.tencent.weibo.sdk.android.component.sso.AuthHelper;
import com.tencent.weibo.sdk.android.model.AccountModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TencentWeiboTest {

	/**
	 * The controller is kept so tests can pause and resume the activity, and onResume calls
	 * WeiboManager.resendTecentWeiboText.
	 */
	private ActivityController<Zhuaniqiu> controller;
	private Zhuaniqiu activity;

	@Before
	public void start() {
		controller = Robolectric.buildActivity(Zhuaniqiu.class).setup();
		activity = controller.get();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** What a sign-in stores: the token, when it was given, and for how many seconds. */
	private void storeToken(String expiresIn) {
		Util.saveSharePersistent(activity, "ACCESS_TOKEN", "token");
		// With "3600" the token expires an hour after now. With "0", expiresAt equals now, and
		// writeWeibo's <= check reports the token as expired.
		Util.saveSharePersistent(activity, "AUTHORIZETIME", String.valueOf(System.currentTimeMillis() / 1000L));
		Util.saveSharePersistent(activity, "EXPIRES_IN", expiresIn);
	}

	private void share(String text) {
		WeiboManager.shareTencentWeibo(activity, text);
		idle();
	}

	/**
	 * AuthHelper.auth compares the app's long version code with LEAST_VERSION 44. Version 1 falls
	 * below it; version 100 passes.
	 */
	private void installWeiboApp(int versionCode) {
		PackageInfo info = new PackageInfo();
		info.packageName = AuthHelper.WEIBO_PACKAGE;
		info.versionCode = versionCode;
		shadowOf(activity.getPackageManager()).installPackage(info);
	}

	/** Shares with no token; the sign-in page opens, stores a token, and the activity comes back. */
	private void shareThroughAuthorize(String text, int message) {
		share(text);
		assertEquals(activity.getString(message), ShadowToast.getTextOfLatestToast());
		assertEquals(Authorize.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		storeToken("3600");
		// Resuming the activity is what triggers the resend of the waiting text.
		controller.pause().resume();
		idle();
	}

	@Test
	public void storedTokenPostsAtOnce() {
		storeToken("3600");
		share("stored token post");
		assertEquals(activity.getString(R.string.sharedSucess), ShadowToast.getTextOfLatestToast());
		assertEquals(1, ShadowLog.getLogsForTag("BaseHelper").size());
	}

	@Test
	public void withoutTheAppAuthorizeOpensAndTheTextIsPostedOnceOnReturn() {
		shareThroughAuthorize("waits for Authorize", R.string.weiboAppNotInstall);
		assertEquals(activity.getString(R.string.sharedSucess), ShadowToast.getTextOfLatestToast());
		// After a second resume the count is still 2, weiboAppNotInstall and sharedSucess, so the
		// waiting text was posted once.
		controller.pause().resume();
		idle();
		assertEquals(2, ShadowToast.shownToastCount());
	}

	@Test
	public void anOldAppOpensAuthorizeWithoutResend() {
		installWeiboApp(1);
		shareThroughAuthorize("old app", R.string.weiboVerMisMatch);
		// Only the version Toast is shown, with no sharedSucess after resuming.
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void theAppSignsInByBroadcast() {
		installWeiboApp(100);
		share("signed in by the app");
		assertEquals(AuthHelper.WEIBO_PACKAGE, shadowOf(activity).getNextStartedActivity().getPackage());
		// A result other than 0 reaches onAuthFail; the test expects the Toast "result : 3".
		activity.sendBroadcast(new Intent(AuthHelper.ACTION_RESULT).putExtra("result", 3).putExtra("error", "denied"));
		idle();
		assertEquals("result : 3", ShadowToast.getTextOfLatestToast());
		// expires_in is put as a long because the receiver reads it with getLongExtra, which would
		// give 0 for a String extra.
		activity.sendBroadcast(new Intent(AuthHelper.ACTION_RESULT).putExtra("result", 0).putExtra("name", "user")
				.putExtra("access_token", "token").putExtra("expires_in", 3600L).putExtra("openid", "open"));
		idle();
		assertTrue(ShadowToast.showedToast(
				activity.getString(R.string.authSucess) + "," + activity.getString(R.string.weiboSharing)));
		assertEquals("token", Util.getSharePersistent(activity, "ACCESS_TOKEN"));
		assertEquals("3600", Util.getSharePersistent(activity, "EXPIRES_IN"));
		assertEquals("open", Util.getSharePersistent(activity, "OPEN_ID"));
		assertEquals("100000000", Util.getSharePersistent(activity, "CLIENT_ID"));
		// A sign-in by broadcast must also record when it happened, or the expiry sum in
		// writeWeibo would start from 0.
		assertFalse(Util.getSharePersistent(activity, "AUTHORIZETIME").isEmpty());
		assertEquals(activity.getString(R.string.sharedSucess), ShadowToast.getTextOfLatestToast());
	}

	private void write(String text) {
		// Calls the API directly with the WeiboManager singleton as the callback, so onResult is
		// tested apart from the share flow.
		new WeiboAPI(new AccountModel("token")).writeWeibo(activity, text, "json", 0.0, 0.0, 0, 0,
				WeiboManager.getInstance(), null, 4, 0);
		idle();
	}

	@Test
	public void managerAsCallbackShowsEachResult() {
		// The test sets the manager's static context itself before its callback runs.
		WeiboManager.mContext = activity;
		storeToken("3600");
		write("callback post");
		assertEquals(activity.getString(R.string.sharedSucess), ShadowToast.getTextOfLatestToast());
		// A successful post is shown as a long Toast; the expired case below uses a short one.
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
		// With a valid token, empty content gives a failed result with "content is empty".
		write("");
		assertEquals("content is empty", ShadowToast.getTextOfLatestToast());
		// "0" fails the expiry check before content is looked at, so the result carries the
		// expired flag.
		storeToken("0");
		write("expired post");
		assertEquals("access token expired", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
	}
}
