package com.af.fw.utils;

import android.util.Log;

/**
 * Logs only while IS_DEBUG_ENABLE is on; the com.af.fw.receiver.is_logcut broadcast switches it.
 */
public final class LogUtil {
	public static boolean IS_DEBUG_ENABLE = false;

	public static void info(String tag, String msg) {
		if (IS_DEBUG_ENABLE) {
			Log.i(tag, msg);
		}
	}
}
