/*
 * Hands a finished download back to DownloadManager2. onFinish posts a message with what 2 and the
 * URL to the manager's handler, which DownloadHandler turns into onDownloadComplete. It then
 * records the saved file name under the URL in AppDataStore and starts installing from that URL.
 */
package com.af.fw.inner.net.down;

import android.os.Message;

import com.app.inner.framwork.ApkInstaller;
import com.app.inner.framwork.AppDataStore;

final class DownloadCallbackImpl implements DownloadCallback {
	final DownloadManager2 manager;

	DownloadCallbackImpl(DownloadManager2 manager) {
		this.manager = manager;
	}

	@Override
	public final void onFinish(DownloadInfo downloadInfo) {
		Message message = new Message();
		message.what = 2;
		if (downloadInfo != null) {
			message.obj = downloadInfo.getUrl();
		}
		manager.mHandler.sendMessage(message);
		// save data info
		AppDataStore.getInstance(manager.context);
		AppDataStore.saveDownloadedFile(downloadInfo.getUrl(),downloadInfo.getSaveFileName());
		// install
		ApkInstaller.install(manager.context, downloadInfo.getUrl());
	}
}
