/*
 * Returns a device id string, preferring the value stored under "imei" in the default shared
 * preferences. When that is empty, it reads imei.txt from the "file" disk-cache directory and
 * copies any non-empty content into the preferences, so later calls skip the file. If neither
 * source yields a value, the preference value, normally empty, is returned.
 */
package com.app.inner.framwork;

import android.content.Context;
import android.preference.PreferenceManager;

import com.af.fw.utils.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public final class ImeiProvider
{
	public static String getImei(Context context)
	{
		String imei = PreferenceManager.getDefaultSharedPreferences(context).getString("imei", "");
		if ((imei == null) || ("".equals(imei)))
		{
			FileInputStream input = null;
			try
			{
				File fromFile = new File(FileUtil.getDiskCacheDir(context, "file") + File.separator + "imei.txt");
				if (!fromFile.exists())
				{
					return imei;
				}
				// At most 100 bytes are taken, in a single read call, so longer content is cut
				// off.
				byte[] buf = new byte[100];
				input = new FileInputStream(fromFile);
				int value = input.read(buf, 0, 100);
				if ((value > 0) && (value <= 100))
				{
					String newImei = new String(buf, 0, value, "utf-8");
					if (newImei.equals(""))
					{
						return imei;
					}
					// the value read from the file is returned even if saving it fails
					imei = newImei;
					PreferenceManager.getDefaultSharedPreferences(context).edit().putString("imei", newImei).commit();
					return newImei;
				} else {
					return imei;
				}
			} catch (Exception ex) {
				// Errors are logged and fall through to return the unchanged preference value.
				ex.printStackTrace();
			} finally {
				if (input != null)
					try
					{
						input.close();
					} catch (IOException e2) {
						e2.printStackTrace();
					}
			}
		}
		return imei;
	}
}
