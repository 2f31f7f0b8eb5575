/*
 * Robolectric tests of the Sina Weibo share path. Each test starts a Zhuaniqiu activity, calls
 * WeiboManager.shareSinaWeibo, then drains the main looper, because StatusesAPI posts its answers
 * there as Runnables and the Toasts they lead to are only shown once the looper runs. The tests
 * cover a saved token, sign-in through the Weibo app answered as an activity result, an expired
 * token, and the Toast text chosen for each error.
 */
package com.rennonia.zhuaniqiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.keep.AccessTokenKeeper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SinaWeiboTest {

	private Zhuaniqiu activity;

	@Before
	public void start() {
		activity = Robolectric.buildActivity(Zhuaniqiu.class).setup().get();
	}

	/**
	 * Each test posts different text, since StatusesAPI keeps every posted status in a static list
	 * and answers a repeat with error 20019.
	 */
	private void share(String text) {
		WeiboManager.shareSinaWeibo(activity, text);
		// Without this idle, the posted update answer and its Toast would not have run yet when
		// the asserts look for them.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Shares with no usable token and answers the Weibo app's sign-in with the given result. */
	private void signIn(String text, int resultCode, Intent data) {
		share(text);
		// SsoHandler.authorize starts this request with the package set to com.sina.weibo, so the
		// assert shows the app sign-in was asked for.
		IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals("com.sina.weibo", request.intent.getPackage());
		// receiveResult calls the activity's onActivityResult, which passes the result on to
		// WeiboManager.
		shadowOf(activity).receiveResult(request.intent, resultCode, data);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void savedTokenPostsAtOnceAndRefusalsAreMapped() {
		// 3600 seconds from now gives a valid session, so no sign-in activity is started.
		AccessTokenKeeper.keepAccessToken(activity, new Oauth2AccessToken("token", "3600"));
		share("saved token share");
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		assertEquals(activity.getString(R.string.sharedSucess), ShadowToast.getTextOfLatestToast());
		// One BaseHelper log line means exactly one shareSuccess call.
		assertEquals(1, ShadowLog.getLogsForTag("BaseHelper").size());
		// The repeated text is already in StatusesAPI's list, so the update answers 20019.
		share("saved token share");
		assertEquals("不要太贪心哦，发一次就够啦", ShadowToast.getTextOfLatestToast());
		// Empty content makes update answer 20008.
		share("");
		assertEquals("内容为空", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void signInKeepsTheTokenAndPostsTheWaitingText() {
		// authorizeCallBack passes these extras to onComplete through data.getExtras().
		signIn("waits for sign-in", Activity.RESULT_OK,
				new Intent().putExtra("access_token", "token").putExtra("expires_in", "3600"));
		assertTrue(ShadowToast.showedToast(activity.getString(R.string.authSucess)));
		assertTrue(ShadowToast.showedToast(activity.getString(R.string.weiboSharing)));
		assertEquals(activity.getString(R.string.sharedSucess), ShadowToast.getTextOfLatestToast());
		share("after sign-in");
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		// The four Toasts are authSucess, weiboSharing and sharedSucess from the sign-in, plus
		// sharedSucess from the second share, which needed no new sign-in.
		assertEquals(4, ShadowToast.shownToastCount());
	}

	@Test
	public void expiredTokenSignsInAgainAndCancelIsShown() {
		// "0" seconds sets the expiry to the current time, so isSessionValid, which needs now <
		// expiresTime, fails at share time.
		AccessTokenKeeper.keepAccessToken(activity, new Oauth2AccessToken("token", "0"));
		// A RESULT_CANCELED result goes to onCancel without reading data, so null data is allowed
		// here.
		signIn("expired token share", Activity.RESULT_CANCELED, null);
		assertEquals(activity.getString(R.string.cancelAuth), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void errorsAreMappedFromTheirErrorCode() {
		// With RESULT_OK and an error extra, authorizeCallBack calls onWeiboException with this
		// JSON as the message.
		signIn("sign-in error", Activity.RESULT_OK, new Intent().putExtra("error", "{\"error_code\":\"21327\"}"));
		assertEquals("token过期", ShadowToast.getTextOfLatestToast());
		// Text that is not JSON is expected to be shown as it is. JSON without error_code gets the
		// generic failure text.
		WeiboManager.formatSinaWeiboWithUserInfo("not json");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("not json", ShadowToast.getTextOfLatestToast());
		WeiboManager.formatSinaWeiboWithUserInfo("{\"error\":\"x\"}");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
	}
}
