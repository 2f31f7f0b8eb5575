/*
 * Checks Zhuaniqiu's main-looper handler, which is created in onCreate. A 1001 message becomes a
 * Toast of its text with arg1 as the duration, and other codes show nothing.
 */
package com.rennonia.zhuaniqiu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ZhuaniqiuTest {

	@Test
	public void startsAndShowsEach1001MessageAsAToast() {
		Robolectric.buildActivity(Zhuaniqiu.class).setup();
		// arg1 carries Toast.LENGTH_LONG as the Toast's duration.
		Zhuaniqiu.getHandler().obtainMessage(1001, Toast.LENGTH_LONG, 0, "hello").sendToTarget();
		// Code 1002 is ignored by handleMessage, so the count stays at one.
		Zhuaniqiu.getHandler().obtainMessage(1002, 0, 0, "other").sendToTarget();
		// sendToTarget only queues the messages; idle runs handleMessage.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals("hello", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
	}
}
