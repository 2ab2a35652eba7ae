/*
 * SQLite record of game entries, keyed by apk id, that the download path reads back.
 * GamePickListener saves an entry before broadcasting a download, DownloadTask reloads it by id,
 * saveDownloadedFile fills its save_file column by url, and ApkInstaller reads that column by url
 * to find the apk. The static saveDownloadedFile writes through the last instance getInstance
 * created, so getInstance must have run first.
 */
package com.app.inner.framwork;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.af.fw.inner.data.DataEntry;

/**
 * The entries of the apps that the game center downloads, with the file each was saved to, kept
 * in a database. getInstance sets the store that the static saveDownloadedFile writes to.
 */
public final class AppDataStore
{
	private static AppDataStore store = null;
	private final Context context;
	private final SQLiteDatabase db;

	private AppDataStore(Context context)
	{
		this.context = context;
		db = context.openOrCreateDatabase("app_data.db", Context.MODE_PRIVATE, null);
		// saveDataEntry never writes save_file or installed; only saveDownloadedFile and
		// updateInstalledData set them.
		db.execSQL("CREATE TABLE IF NOT EXISTS apps (apk_id INTEGER PRIMARY KEY, pkg_name TEXT, apk_name TEXT, icon_url TEXT, apk_url TEXT, description TEXT, apk_type INTEGER, save_file TEXT, installed INTEGER DEFAULT 0)");
	}

	public static synchronized AppDataStore getInstance(Context context)
	{
		Context appContext = context.getApplicationContext();
		// A different application context opens the database again through a new instance, and the
		// static saveDownloadedFile then uses that one.
		if (store == null || store.context != appContext)
			store = new AppDataStore(appContext);
		return store;
	}

	public final void saveDataEntry(DataEntry entry)
	{
		ContentValues values = new ContentValues();
		values.put("apk_id", entry.getApkId());
		values.put("pkg_name", entry.getPkgName());
		values.put("apk_name", entry.getApkName());
		values.put("icon_url", entry.getIconUrl());
		values.put("apk_url", entry.getApkUrl());
		values.put("description", entry.getDescription());
		values.put("apk_type", entry.getApkType());
		// REPLACE deletes the row with the same apk_id and inserts a new one, so a re-saved entry
		// falls back to a null save_file and installed 0.
		db.insertWithOnConflict("apps", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public final DataEntry findDataEntry(String pkgName)
	{
		return findBy("pkg_name", pkgName);
	}

	public final DataEntry findDataEntryById(String id)
	{
		return findBy("apk_id", id);
	}

	private DataEntry findBy(String column, String value)
	{
		if (value == null)
			return null;
		// Only the column name is joined into the SQL, and both callers pass fixed names; the
		// value is bound. An id passed as the text "7" still matches apk_id 7, because SQLite
		// applies the column's INTEGER affinity to the bound text.
		Cursor cursor = db.rawQuery("SELECT apk_id, pkg_name, apk_name, icon_url, apk_url, description, apk_type FROM apps WHERE " + column + " = ?", new String[] { value });
		try
		{
			// No row gives null; with several rows on one package name, the first row returned is
			// used.
			if (!cursor.moveToFirst())
				return null;
			DataEntry entry = new DataEntry();
			entry.setApkId(cursor.getLong(0));
			entry.setPkgName(cursor.getString(1));
			entry.setApkName(cursor.getString(2));
			entry.setIconUrl(cursor.getString(3));
			entry.setApkUrl(cursor.getString(4));
			entry.setDescription(cursor.getString(5));
			entry.setApkType(cursor.getInt(6));
			return entry;
		}
		finally
		{
			cursor.close();
		}
	}

	/**
	 * Records the file that the download of url was saved to.
	 */
	public static void saveDownloadedFile(String url, String saveFileName)
	{
		ContentValues values = new ContentValues();
		values.put("save_file", saveFileName);
		// Every row whose apk_url equals url is updated; when none matches, nothing is recorded.
		store.db.update("apps", values, "apk_url = ?", new String[] { url });
	}

	public final String getDownloadedFile(String url)
	{
		if (url == null)
			return null;
		Cursor cursor = db.rawQuery("SELECT save_file FROM apps WHERE apk_url = ?", new String[] { url });
		try
		{
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		}
		finally
		{
			cursor.close();
		}
	}

	/**
	 * Marks the record of the package installed.
	 */
	public final void updateInstalledData(String pkgName)
	{
		ContentValues values = new ContentValues();
		values.put("installed", 1);
		// Every record with that package name is marked; when no row matches, nothing changes and
		// no error is raised.
		db.update("apps", values, "pkg_name = ?", new String[] { pkgName });
	}

	/**
	 * The same as updateInstalledData.
	 */
	public final void onAppInstalled(String pkgName)
	{
		updateInstalledData(pkgName);
	}
}
