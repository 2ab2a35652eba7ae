/*
 * Reports whether ConnectivityManager knows of any active network; it checks only that one exists,
 * not whether it is connected or reaches the internet.
 */
package com.app.inner.framwork;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtil
{
	public static boolean isNetworkAvailable(Context context)
	{
		ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (conn == null)
			return false;
		NetworkInfo info = conn.getActiveNetworkInfo();
		return info != null;
	}
}
