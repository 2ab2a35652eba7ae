package com.app.inner.framwork;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public final class AppConfig
{
	/**
	 * The host app's id in the game center: meta-data GAME_CENTER_APP_ID of the host's
	 * application, or "" when it has none.
	 */
	public static String getAppId(Context context)
	{
		try
		{
			Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			if (metaData != null && metaData.get("GAME_CENTER_APP_ID") != null)
				return String.valueOf(metaData.get("GAME_CENTER_APP_ID"));
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		return "";
	}
}
