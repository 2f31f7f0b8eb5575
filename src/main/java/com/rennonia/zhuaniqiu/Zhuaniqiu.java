package com.rennonia.zhuaniqiu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

/**
 * The game's launcher activity. Messages with what = 1001 on its handler are shown as a Toast of
 * the text in obj, with arg1 as the Toast's length.
 */
public class Zhuaniqiu extends Activity {

	private static Handler mHandler;

	public static Handler getHandler() {
		return mHandler;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1001)
					Toast.makeText(Zhuaniqiu.this, (String) msg.obj, msg.arg1).show();
			}
		};
	}

	@Override
	protected void onResume() {
		super.onResume();
		WeiboManager.resendTecentWeiboText();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		WeiboManager.onActivityResult(requestCode, resultCode, data);
	}
}
