/*
 * Runs on the handler's thread and turns download status codes into calls on the manager's current
 * listener: what 1 calls onDownloadFailed, what 2 calls onDownloadComplete, and other codes
 * trigger no callback.
 */
package com.af.fw.inner.net.down;

import android.os.Handler;
import android.os.Message;

final class DownloadHandler extends Handler {

	final DownloadManager2 manager;

	DownloadHandler(DownloadManager2 manager) {
		this.manager = manager;
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		message.obj.toString();
		// what 0 (progress) has no DownloadListener call
		if (message.what == 1) {// failed
			// listener stays null until startDownload sets it, so each branch checks it first.
			if (manager.listener != null) {
				manager.listener.onDownloadFailed();
			}
		} else if (message.what == 2) {// finish
			if (manager.listener != null) {
				manager.listener.onDownloadComplete();
			}
		}
	}
}
