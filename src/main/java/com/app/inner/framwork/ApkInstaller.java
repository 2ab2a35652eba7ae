package com.app.inner.framwork;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public final class ApkInstaller
{
	/**
	 * Opens the package installer on the file saved for the download url; nothing happens when no
	 * file is saved for it.
	 */
	public static void install(Context context, String url)
	{
		String saveFileName = AppDataStore.getInstance(context).getDownloadedFile(url);
		if (saveFileName == null || !new File(saveFileName).exists())
			return;
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(saveFileName)), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
