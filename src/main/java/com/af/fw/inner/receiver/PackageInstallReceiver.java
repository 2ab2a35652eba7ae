/*
 * Reacts to package added and removed broadcasts by looking up the package's DataEntry and
 * reporting the event with its apk id. On install, the lookup falls back from DataStore to
 * AppDataStore, and the entry's apk type decides the follow-up. Type 0 only marks the app
 * installed. Type 1 also clears its data notification and updates the installed data before
 * marking it installed. Any other type is reported but not recorded. A package with no entry in
 * either store is ignored.
 */
package com.af.fw.inner.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.af.fw.inner.data.DataEntry;
import com.af.fw.inner.data.DataStore;
import com.app.inner.framwork.AppDataStore;
import com.app.inner.framwork.StatisticsReporter;
import com.af.fw.inner.view.NotificationHelper;
import com.af.fw.utils.LogUtil;

public class PackageInstallReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {

		String action = intent.getAction();
		LogUtil.info("InnerManager",
				"[PackageInstallReceiver onReceive()==getDataEntry()]="
						+ action);

		if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
			// For package broadcasts the data URI has the form package:<name>, so the
			// scheme-specific part is the package name.
			String packageName = intent.getData().getSchemeSpecificPart();
			if (packageName != null) {
				// The returned instance is discarded, and the static lookup on the next line runs
				// only after getInstance(context).
				DataStore.getInstance(context);
				DataEntry dataEntry = DataStore.findEntryByPkgName(packageName);
				LogUtil.info("InnerManager",
						"[PackageInstallReceiver onClearNotice()==getDataEntry()]="
								+ dataEntry);
				if(dataEntry==null){
					dataEntry = AppDataStore.getInstance(context).findDataEntry(
							packageName);
					LogUtil.info("InnerManager",
							"[PackageInstallReceiver onClearNotice()==findDataEntrybyId()]="
									+ dataEntry);
				}
				// stat app installed
				if (dataEntry != null) {
					StatisticsReporter.reportInstalled(context, packageName,
							dataEntry.getApkId()+"");

					// The two type checks are separate ifs, but an entry matches at most one of
					// them.
					if (dataEntry.getApkType() == 0) {
						AppDataStore.getInstance(context).onAppInstalled(packageName);
					}
					if (dataEntry.getApkType() == 1) {
						NotificationHelper.cancelDataNotification(context,
								packageName);
						AppDataStore.getInstance(context).updateInstalledData(packageName);
						AppDataStore.getInstance(context).onAppInstalled(packageName);
					}
				}
			}

		} else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
			// Unlike the add path, removal consults only DataStore, so an entry known only to
			// AppDataStore is never reported as uninstalled.
			String packageName = intent.getData().getSchemeSpecificPart();
			DataStore.getInstance(context);
			DataEntry dataEntry = DataStore.findEntryByPkgName(packageName);
			LogUtil.info("InnerManager",
					"[PackageInstallReceiver onRemove()==getDataEntry()]="
							+ dataEntry);

			// stat app uninstalled
			if (dataEntry != null) {
				StatisticsReporter.reportUninstalled(context, packageName, dataEntry
						.getApkId()+"");
			}
		}
	}
}
