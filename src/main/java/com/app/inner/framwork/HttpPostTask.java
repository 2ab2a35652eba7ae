/*
 * Performs one blocking HTTP POST of an optional byte body on the calling thread and reports the
 * outcome to a Handler as a Message. post builds a fresh client with its own connection manager on
 * each call, reads the body through readEntity on a 200 response, then shuts the manager down and
 * sends the message. The caller's tag travels in arg1 so that a shared Handler can tell responses
 * apart.
 */
package com.app.inner.framwork;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

public final class HttpPostTask
{
	private Handler mHandler;
	private String url;
	private byte[] postData = null;
	private byte[] responseData = null;
	private int tag = 0;
	private Context mContext;

	public HttpPostTask(Context context, Handler handler, String url, byte[] postData, int tag)
	{
		this.mHandler = handler;
		this.url = url;
		this.postData = postData;
		this.tag = tag;
		this.mContext = context;
	}

	public final void post()
	{
		// On success what is 1 and obj holds the body bytes; on any failure what is 2 and obj
		// holds a String reason. arg1 carries the tag in both cases.
		Message msg = new Message();
		msg.arg1 = tag;
		HttpPost httppost = new HttpPost(this.url);
		ThreadSafeClientConnManager tsccm = null;
		try
		{
			BasicHttpParams httpParameters = new BasicHttpParams();
			ConnManagerParams.setMaxTotalConnections(httpParameters, 10);
			HttpProtocolParams.setVersion(httpParameters, HttpVersion.HTTP_1_1);
			String userAgent = System.getProperty("http.agent");
			HttpProtocolParams.setUserAgent(httpParameters, userAgent);
			// Connect timeout is 60 s and socket read timeout is 10 s, both given in milliseconds.
			HttpConnectionParams.setConnectionTimeout(httpParameters, 60000);
			HttpConnectionParams.setSoTimeout(httpParameters, 10000);
			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
			tsccm = new ThreadSafeClientConnManager(httpParameters, schemeRegistry);
			HttpClient httpclient = new DefaultHttpClient(tsccm, httpParameters);
			// A null body sends the POST with no entity.
			if (postData != null)
			{
				ByteArrayEntity requestEntity = new ByteArrayEntity(postData);
				httppost.setEntity(requestEntity);
			}
			HttpResponse response = httpclient.execute(httppost);
			// Any status other than 200, including other 2xx codes, counts as failure.
			if (response.getStatusLine().getStatusCode() == 200)
			{
				msg.obj = readEntity(response);
				msg.what = 1;
			}
			else
			{
				msg.obj = "code is not 200";
				msg.what = 2;
			}
		}
		catch (Exception ex)
		{
			// Exceptions from readEntity, such as an empty body, also land here, so obj holds the
			// exception message, which may be null.
			msg.what = 2;
			msg.obj = ex.getMessage();
			ex.printStackTrace();
			httppost.abort();
		}
		// The manager is shut down on both paths to release its connections; tsccm stays null if
		// setup failed before it was built.
		if (tsccm != null)
			tsccm.shutdown();
		if (this.mHandler != null)
			this.mHandler.sendMessage(msg);
	}

	/**
	 * Copies the response body in 1024-byte chunks until end of stream. An empty body is rejected
	 * with an exception carrying a fixed message, and IllegalStateException or IOException are
	 * rewrapped as a plain Exception with the same message.
	 */
	private static byte[] readEntity(HttpResponse response) throws Exception {
		InputStream content = null;
		ByteArrayOutputStream output = null;
		try {
			content = response.getEntity().getContent();
			output = new ByteArrayOutputStream();
			byte[] b = new byte[1024];
			while (true) {
				int len = content.read(b);
				if (len == -1) {
					break;
				}
				output.write(b, 0, len);
			}
			output.flush();
			byte[] bytes = output.toByteArray();
			if (content != null && bytes.length > 0) {
				return bytes;
			} else {
				throw new Exception ("服务器无响应");
			}
		} catch (IllegalStateException e) {
			throw new Exception(e.getMessage());
		} catch (IOException e) {
			throw new Exception(e.getMessage());
		} finally {
			if (content != null) {
				content.close();
			}
			if (output != null) {
				output.close();
			}
		}
	}
}
