package com.af.fw.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public final class PkgUtil {
	/**
	 * The host app's version code, or 1 when it cannot be read.
	 */
	public static int getAppVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return 1;
	}
}
