/*
 * Starts a download and routes its results back. startDownload stores the info and listener, then
 * gives the request to a new DownloadHttpTool wired to this instance's handler and callback.
 * Results come back through DownloadHandler and DownloadCallbackImpl, which read this class's
 * package-private fields.
 */
package com.af.fw.inner.net.down;

import android.content.Context;
import android.os.Handler;

public final class DownloadManager2 {
	Context context = null;
	/**
	 * newInstance overwrites this on each call, so it holds only the most recently built manager.
	 */
	private static DownloadManager2 instance = null;
	private DownloadInfo downloadInfo;
	private DownloadHttpTool httpTool;
	DownloadListener listener = null;
	/**
	 * The no-argument Handler constructor binds to the Looper of the thread that builds the
	 * manager, so that thread needs a Looper.
	 */
	Handler mHandler = new DownloadHandler(this);
	DownloadCallback callback = new DownloadCallbackImpl(this);

	private DownloadManager2(Context context) {
		this.context = context;
	}

	public static DownloadManager2 newInstance(Context context) {
		return instance = new DownloadManager2(context);
	}

	/**
	 * 开始下载
	 */
	public final void startDownload(DownloadInfo info, DownloadListener listener) {
		downloadInfo = info;
		this.listener = listener;
		httpTool = new DownloadHttpTool(context, mHandler, callback);
		httpTool.download(info);
	}

}
