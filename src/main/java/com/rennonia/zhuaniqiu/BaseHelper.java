package com.rennonia.zhuaniqiu;

import android.util.Log;

/**
 * Tells the game that a share went through. With no game engine in this project, the notice is
 * written to the log.
 */
public class BaseHelper {

	public static void shareSuccess(String first, String second, String third) {
		Log.i("BaseHelper", "shareSuccess: " + first + ", " + second + ", " + third);
	}
}
