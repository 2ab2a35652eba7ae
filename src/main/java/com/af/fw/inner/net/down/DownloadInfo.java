/*
 * Wraps a DataEntry for one download, reading url, name, icon and package straight through to it,
 * and fixes the save path once at construction as <cache>/download/<apkId>.apk. For example, id 7
 * gives .../download/7.apk, so two entries with the same id share one file.
 */
package com.af.fw.inner.net.down;

import android.content.Context;

import com.af.fw.inner.data.DataEntry;
import com.af.fw.utils.FileUtil;

import java.io.File;

/**
 * One download: the entry's url, and the file under the "download" cache dir it is saved to.
 */
public final class DownloadInfo {
	private final DataEntry entry;
	private final String saveFileName;

	public DownloadInfo(Context context, DataEntry entry) {
		this.entry = entry;
		this.saveFileName = new File(FileUtil.getDiskCacheDir(context, "download"),
				entry.getApkId() + ".apk").getPath();
	}

	public long getAppId() {
		return entry.getApkId();
	}

	public String getUrl() {
		return entry.getApkUrl();
	}

	public String getSaveFileName() {
		return saveFileName;
	}

	public String getName() {
		return entry.getApkName();
	}

	public String getDescription() {
		return entry.getDescription();
	}

	public String getIconUrl() {
		return entry.getIconUrl();
	}

	public String getPackageName() {
		return entry.getPkgName();
	}
}
