/*
 * Builds and starts a Volley RequestQueue with a disk cache in the app's cache directory under
 * "volley". On API 9 and later it uses HurlStack; older versions get an HttpClientStack whose user
 * agent is the package name plus version code.
 */
package com.app.inner.framwork;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.http.AndroidHttpClient;
import android.os.Build;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HttpClientStack;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

public final class RequestQueueFactory
{
	public static RequestQueue newRequestQueue(Context context)
	{
		File cacheDir = new File(context.getCacheDir(), "volley");
		String userAgent = "volley/0";
		try
		{
			String packageName = context.getPackageName();
			PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
			// For example, package com.x with versionCode 7 gives "com.x/7". Only the pre-API-9
			// stack uses this agent.
			userAgent = packageName + "/" + info.versionCode;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			// keep the default user agent
		}
		HttpStack stack;
		if (Build.VERSION.SDK_INT >= 9)
			stack = new HurlStack();
		else
			stack = new HttpClientStack(AndroidHttpClient.newInstance(userAgent));
		BasicNetwork network = new BasicNetwork(stack);
		RequestQueue queue = new RequestQueue(new DiskBasedCache(cacheDir), network);
		// The queue is started before it is returned, so its dispatchers run at once and callers
		// can add requests immediately.
		queue.start();
		return queue;
	}
}
