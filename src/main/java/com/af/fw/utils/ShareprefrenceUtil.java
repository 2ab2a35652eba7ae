/*
 * Thin wrapper over the private "game_center" preferences that holds one string under "mode";
 * reads give "Score" until a mode is stored.
 */
package com.af.fw.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The mode name that heads the value column of the rank page.
 */
public final class ShareprefrenceUtil {
	private final SharedPreferences preferences;

	private ShareprefrenceUtil(Context context) {
		preferences = context.getSharedPreferences("game_center", Context.MODE_PRIVATE);
	}

	public static ShareprefrenceUtil newInstance(Context context) {
		return new ShareprefrenceUtil(context);
	}

	public String getModeString() {
		return preferences.getString("mode", "Score");
	}

	public void setModeString(String mode) {
		// commit writes synchronously, so the caller waits until the preference file is written.
		preferences.edit().putString("mode", mode).commit();
	}
}
