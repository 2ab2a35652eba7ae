package com.af.fw.inner.net.down;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a download's url to its save file on the calling thread. The handler gets what 0 for
 * progress (arg1 size, arg2 bytes so far) and what 1 for a failure, each with the url as obj;
 * on success the callback is called.
 */
final class DownloadHttpTool {
	private final Handler handler;
	private final DownloadCallback callback;

	DownloadHttpTool(Context context, Handler handler, DownloadCallback callback) {
		this.handler = handler;
		this.callback = callback;
	}

	void download(DownloadInfo info) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(info.getUrl()).openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("response error:" + conn.getResponseCode());
			}
			int size = conn.getContentLength();
			File file = new File(info.getSaveFileName());
			file.getParentFile().mkdirs();
			InputStream input = conn.getInputStream();
			OutputStream output = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int done = 0;
				int count;
				while ((count = input.read(buffer)) != -1) {
					output.write(buffer, 0, count);
					done += count;
					send(0, size, done, info);
				}
			} finally {
				output.close();
				input.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(1, 0, 0, info);
			return;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		callback.onFinish(info);
	}

	private void send(int what, int max, int progress, DownloadInfo info) {
		Message message = handler.obtainMessage(what, max, progress, String.valueOf(info.getUrl()));
		handler.sendMessage(message);
	}
}
