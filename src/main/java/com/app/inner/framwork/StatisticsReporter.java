/*
 * Queues statistics events for upload and performs the upload itself. Each public report method
 * tags the content with a fixed action-type code and passes it to sendStatistic. sendStatistic
 * drops the event when no player id is stored, records the network type, and hands a
 * StatisticsTask to the executor from CoreManager. That task later calls back into httpPost on the
 * executor thread, which posts the JSON text, reads the whole reply and returns its integer
 * "status" field, or -1 on any failure.
 */
package com.app.inner.framwork;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.af.fw.inner.data.DataStore;
import com.af.fw.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public final class StatisticsReporter
{
	private static void sendStatistic(Context context, String actiontype, String content, String gamePkgName)
	{
		long playerId = DataStore.getInstance(context).getPlayerId();
		// A player id of zero stops the event here, before any network check or task is created.
		if (playerId == 0L)
			return;
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		// -1: no network, 1: wifi, 0: other
		String netType = String.valueOf(networkInfo != null ? networkInfo.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 0 : -1);

		String appid = AppConfig.getAppId(context);
		String appName = context.getPackageName();
		// The upload runs asynchronously; this method returns before the request is sent and never
		// sees its status.
		CoreManager.getExecutor(context).execute(new StatisticsTask(context, netType, appid, appName, gamePkgName, playerId, content, actiontype));
	}

	public static void reportDefault(Context context, String content, String gamePkgName)
	{
		sendStatistic(context, "99", content, gamePkgName);
	}

	public static void reportAction101(Context context, String content, String gamePkgName)
	{
		sendStatistic(context, "101", content, gamePkgName);
	}

	public static void reportAction102(Context context, String content, String gamePkgName)
	{
		sendStatistic(context, "102", content, gamePkgName);
	}

	public static void reportAction103(Context context, String content, String gamePkgName)
	{
		sendStatistic(context, "103", content, gamePkgName);
	}

	public static void reportAction12(Context context, String content, String gamePkgName)
	{
		sendStatistic(context, "12", content, gamePkgName);
	}

	public static void reportAction17(Context context, String content, String gamePkgName)
	{
		sendStatistic(context, "17", content, gamePkgName);
	}

	public static void reportAction18(Context context, String content, String gamePkgName)
	{
		sendStatistic(context, "18", content, gamePkgName);
	}

	/**
	 * Action "13": a game of the game center was installed.
	 */
	public static void reportInstalled(Context context, String pkgName, String apkId)
	{
		// The third argument is the apk id, which StatisticsTask sends as apk_id even though the
		// matching parameter of sendStatistic is named gamePkgName.
		sendStatistic(context, "13", pkgName, apkId);
	}

	/**
	 * Action "14": a game of the game center was removed.
	 */
	public static void reportUninstalled(Context context, String pkgName, String apkId)
	{
		sendStatistic(context, "14", pkgName, apkId);
	}

	static int httpPost(String postParams, String url)
	{
		LogUtil.info("InnerManager", "[httpPost]url:" + url + ",param:" + postParams);
		try
		{
			byte[] postData;
			try
			{
				// postBytes yields null when the request fails; the resulting exception in new
				// String is caught below, so the method returns -1.
				postData = postBytes(url, postParams.getBytes("utf-8"));
			}
			catch (UnsupportedEncodingException e1)
			{
				e1.printStackTrace();
				return -1;
			}

			String result = new String(postData);
			LogUtil.info("InnerManager", "[httpPost]result:" + result);
			return parseStatus(result);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * Sends the bytes as a POST with a 30 s connect timeout and returns the body only for HTTP
	 * 200; other codes and I/O errors are logged and yield null.
	 */
	private static byte[] postBytes(String url, byte[] content)
		throws Exception
	{
		HttpURLConnection conn = null;
		try
		{
			conn = (HttpURLConnection)new URL(url).openConnection();
			conn.setConnectTimeout(30000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);

			conn.setRequestProperty("Content-Type", "application/x-javascript; charset=UTF-8");
			conn.setRequestProperty("Content-Length", String.valueOf(content.length));

			OutputStream outStream = conn.getOutputStream();
			outStream.write(content);
			outStream.flush();
			outStream.close();

			int statusCode = conn.getResponseCode();
			if (statusCode == HttpURLConnection.HTTP_OK)
			{
				return readFully(conn.getInputStream());
			}
			else
			{
				throw new Exception("response error:" + conn.getResponseCode());
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			conn.disconnect();
		}
		return null;
	}

	/**
	 * Reads in 1024-byte chunks until end of stream and returns everything read; the stream is not
	 * closed here.
	 */
	static byte[] readFully(InputStream input)
		throws IOException
	{
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int count = 0;
		while (true)
		{
			count = input.read(buffer, 0, buffer.length);
			if (count == -1)
			{
				return output.toByteArray();
			}
			else
			{
				output.write(buffer, 0, count);
			}
		}
	}

	/**
	 * A missing key, a non-numeric status or invalid JSON all leave the default of -1.
	 */
	private static int parseStatus(String jsonString)
	{
		int status = -1;
		try
		{
			JSONObject json = new JSONObject(jsonString);
			status = json.getInt("status");
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return status;
	}
}
