/*
 * Runnable that downloads one app by id. It reloads the entry from AppDataStore, where
 * GamePickListener saved it before broadcasting, turns it into a DownloadInfo and shows the
 * download notification. It then hands the download to its manager with a listener that shows the
 * complete notification or cancels the notification by app id.
 */
package com.af.fw.inner.net.down;

import android.content.Context;

import com.af.fw.inner.data.DataEntry;
import com.af.fw.inner.view.NotificationHelper;
import com.app.inner.framwork.AppDataStore;

/**
 * Downloads the app saved under its id: the download notification while it runs, then the
 * complete notification, or none when it fails.
 */
public final class DownloadTask implements Runnable {
	private final long appId;
	private final DownloadManager2 manager;

	public DownloadTask(long appId, DownloadManager2 manager) {
		this.appId = appId;
		this.manager = manager;
	}

	public long getAppId() {
		return appId;
	}

	@Override
	public void run() {
		final Context context = manager.context;
		DataEntry entry = AppDataStore.getInstance(context).findDataEntryById(String.valueOf(appId));
		// An id with no saved record ends the task quietly, before any notification is shown.
		if (entry == null) {
			return;
		}
		final DownloadInfo info = new DownloadInfo(context, entry);
		NotificationHelper.showDownloadNotification(context, info);
		manager.startDownload(info, new DownloadListener() {
			@Override
			public void onDownloadComplete() {
				NotificationHelper.showDownloadCompleteNotification(context, info);
			}

			@Override
			public void onDownloadFailed() {
				NotificationHelper.cancelNotification(context, appId);
			}
		});
	}
}
