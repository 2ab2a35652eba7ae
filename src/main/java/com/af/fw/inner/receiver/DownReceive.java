/*
 * Handles three broadcast actions, each checked on its own. One sets the debug-log flag from the
 * is_log extra, defaulting to false. One queues a DownloadTask for app_id unless DownloadManager
 * already holds a task for it. One cancels that app's notification and installs from app_url.
 */
package com.af.fw.inner.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.app.inner.framwork.ApkInstaller;
import com.app.inner.framwork.ToastUtil;
import com.af.fw.inner.net.down.DownloadManager;
import com.af.fw.inner.net.down.DownloadManager2;
import com.af.fw.inner.net.down.DownloadTask;
import com.af.fw.inner.view.NotificationHelper;
import com.af.fw.utils.LogUtil;

public class DownReceive extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		LogUtil.info("ExManager", "[DownReceive] onReceive()" + action);

		if ("com.af.fw.receiver.is_logcut".equals(action)) {
			LogUtil.IS_DEBUG_ENABLE = intent.getBooleanExtra(
					"is_log", false);
		}
		if ("down_load_start".equals(action)) {
			// A missing app_id yields -1, and that value still goes to isTaskExist and the new
			// task.
			long appId = intent.getLongExtra("app_id", -1);
			LogUtil.info("InnerManager", "[MainReceiver isTaskExist()]"
					+ DownloadManager.getInstance(context).isTaskExist(appId));
			// Each new task gets its own DownloadManager2, and building it also replaces the
			// static instance in that class.
			if (!DownloadManager.getInstance(context).isTaskExist(appId)) {
				DownloadManager.getInstance(context).addTask(
						new DownloadTask(appId, DownloadManager2
								.newInstance(context)));
			} else {
				// A duplicate request for an app already queued only shows a toast.
				ToastUtil.showToast(context, "It's downloading");
			}
		}
		if ("action_to_install".equals(action)) {
			long appId = intent.getLongExtra("app_id", -1);
			String appUrl = intent.getStringExtra("app_url");

			NotificationHelper.cancelNotification(context, appId);
			ApkInstaller.install(context, appUrl);

		}
	}
}
