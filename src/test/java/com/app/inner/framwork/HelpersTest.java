/*
 * Covers small helpers under Robolectric, several of them against a LocalServer that each test
 * starts and stops. They include the advertising-id client bound to a stub service, HttpPostTask
 * replies delivered as handler messages, the IMEI lookup from preferences or a cache file, a
 * Volley request queue, a pooled byte stream, URL opening, MD5 and the network check.
 */
package com.app.inner.framwork;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;

import com.af.fw.LocalServer;
import com.af.fw.inner.view.UrlOpener;
import com.af.fw.stubs.AdvertisingIdService;
import com.af.fw.utils.FileUtil;
import com.android.volley.Response;
import com.android.volley.toolbox.ByteArrayPool;
import com.android.volley.toolbox.StringRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest
{
	private Application context;
	private LocalServer server;

	@Before
	public void setUp() throws Exception
	{
		context = RuntimeEnvironment.getApplication();
		server = new LocalServer();
	}

	@After
	public void tearDown()
	{
		server.stop();
	}

	@Test
	public void advertisingIdIsReadFromTheBoundService() throws Exception
	{
		// Binding to this intent yields the stub service, which answers id ad-123 with
		// limit-ad-tracking on.
		Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START").setPackage("com.google.android.gms");
		shadowOf(context).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName("com.google.android.gms", "AdService"), new AdvertisingIdService("ad-123", true));
		ExecutorService executor = Executors.newSingleThreadExecutor();
		// The lookup runs off the main thread while await idles the main looper, so a lookup that
		// waits for the service connection can receive it.
		final Future<AdInfo> info = executor.submit(new Callable<AdInfo>()
		{
			public AdInfo call() throws Exception
			{
				return AdvertisingIdClient.getAdvertisingIdInfo(context);
			}
		});
		LocalServer.await(new Callable<Boolean>()
		{
			public Boolean call()
			{
				return info.isDone();
			}
		});
		assertEquals("ad-123", info.get().getId());
		assertTrue(info.get().isLimitAdTrackingEnabled());
		// A single unbound connection shows the client unbinds once it has read the id.
		assertEquals(1, shadowOf(context).getUnboundServiceConnections().size());
		executor.shutdown();
	}

	@Test
	public void httpPostTaskHandsTheReplyOrAnErrorToTheHandler()
	{
		final List<Message> messages = new ArrayList<Message>();
		Handler handler = new Handler(Looper.getMainLooper())
		{
			public void handleMessage(Message msg)
			{
				// Message.obtain copies the message, because the looper recycles the original
				// after handleMessage returns.
				messages.add(Message.obtain(msg));
			}
		};
		// The echo post succeeds with the posted bytes, while /missing gets 404. Both outcomes are
		// posted to the handler, and idling delivers them in order: success as what 1 with the
		// request code in arg1, failure as what 2 with its text.
		new HttpPostTask(context, handler, server.url("/echo"), "hello".getBytes(), 5).post();
		new HttpPostTask(context, handler, server.url("/missing"), null, 6).post();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, messages.get(0).what);
		assertEquals(5, messages.get(0).arg1);
		assertArrayEquals("hello".getBytes(), (byte[]) messages.get(0).obj);
		assertEquals(2, messages.get(1).what);
		assertEquals("code is not 200", messages.get(1).obj);
	}

	@Test
	public void imeiComesFromPreferencesElseFromTheCacheFile() throws Exception
	{
		File file = new File(FileUtil.getDiskCacheDir(context, "file"), "imei.txt");
		file.getParentFile().mkdirs();
		// An empty cache file gives an empty IMEI. A 120-digit file is cut to 100 characters and
		// copied into the imei preference, which then takes precedence over the file.
		new FileOutputStream(file).close();
		assertEquals("", ImeiProvider.getImei(context));
		char[] digits = new char[120];
		Arrays.fill(digits, '7');
		FileOutputStream output = new FileOutputStream(file);
		output.write(new String(digits).getBytes());
		output.close();
		assertEquals(100, ImeiProvider.getImei(context).length());
		assertEquals(100, PreferenceManager.getDefaultSharedPreferences(context).getString("imei", "").length());
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("imei", "stored").commit();
		assertEquals("stored", ImeiProvider.getImei(context));
	}

	@Test
	public void requestQueueRunsARequest() throws Exception
	{
		final List<String> replies = new ArrayList<String>();
		// StringRequest decodes the /game.apk body, so the reply equals the APK bytes as a String.
		// The listener runs on the main looper, which await keeps idling.
		RequestQueueFactory.newRequestQueue(context).add(new StringRequest(server.url("/game.apk"), new Response.Listener<String>()
		{
			public void onResponse(String reply)
			{
				replies.add(reply);
			}
		}, null));
		LocalServer.await(new Callable<Boolean>()
		{
			public Boolean call()
			{
				return !replies.isEmpty();
			}
		});
		assertEquals(new String(LocalServer.APK), replies.get(0));
	}

	@Test
	public void pooledStreamGrowsPastItsFirstBuffer() throws Exception
	{
		// A starting size of 0 makes the stream grow, and two 300-byte writes must come back as
		// all 600 bytes in order.
		PooledByteArrayOutputStream output = new PooledByteArrayOutputStream(new ByteArrayPool(4096), 0);
		byte[] data = new byte[600];
		for (int i = 0; i < data.length; i++)
			data[i] = (byte) i;
		output.write(data, 0, 300);
		output.write(data, 300, 300);
		assertArrayEquals(data, output.toByteArray());
		output.close();
	}

	@Test
	public void openUrlUsesAViewerOfTheSchemeElseTheSystemInANewTask()
	{
		Activity activity = Robolectric.buildActivity(Activity.class).get();
		// With no viewer registered for the probe, openUrl starts a plain VIEW intent with no
		// component and with NEW_TASK set.
		UrlOpener.openUrl(context, "https://example.org/page");
		Intent plain = shadowOf(context).getNextStartedActivity();
		assertNull(plain.getComponent());
		assertTrue((plain.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertEquals("https://example.org/page", plain.getDataString());

		Intent probe = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromParts("http", "", ""), "text/*");
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "org.example.browser";
		browser.activityInfo.name = "org.example.browser.Main";
		shadowOf(context.getPackageManager()).addResolveInfoForIntent(probe, browser);
		UrlOpener.openUrl(activity, "https://example.org/page");
		Intent chosen = shadowOf(activity).getNextStartedActivity();
		assertEquals("org.example.browser.Main", chosen.getComponent().getClassName());
		assertEquals("https://example.org/page", chosen.getDataString());
	}

	@Test
	public void md5AndNetworkCheck()
	{
		// md5 returns lowercase hex, and abc has a well-known digest to check against.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Util.md5("abc"));
		assertTrue(NetworkUtil.isNetworkAvailable(context));
		// Clearing the active network makes isNetworkAvailable report false.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertFalse(NetworkUtil.isNetworkAvailable(context));
	}
}
