package com.af.fw.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public final class FileUtil {
	/**
	 * The external cache dir while external storage is mounted, else the internal one, plus the
	 * given name.
	 */
	public static File getDiskCacheDir(Context context, String uniqueName) {
		File cacheDir = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			cacheDir = context.getExternalCacheDir();
		}
		if (cacheDir == null) {
			cacheDir = context.getCacheDir();
		}
		return new File(cacheDir, uniqueName);
	}
}
