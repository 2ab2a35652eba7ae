/*
 * Checks how PackageInstallReceiver handles package-added and package-removed broadcasts. Each
 * test stores entries in DataStore, AppDataStore or both, sends a broadcast with a package: URI,
 * idles the main looper and reads the next statistics report as JSON. An install of a stored entry
 * reports action 13 and sets its installed column in app_data.db, and removal of a game in the
 * DataStore list reports 14. An install with no stored entry, or a removal known only to
 * AppDataStore, produces no report within the wait.
 */
package com.af.fw.inner.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import com.af.fw.inner.data.DataEntry;
import com.af.fw.inner.data.DataStore;
import com.af.fw.inner.net.down.DownloadInfo;
import com.af.fw.inner.view.NotificationHelper;
import com.af.fw.stubs.StatisticsServer;
import com.app.inner.framwork.AppDataStore;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class PackageInstallReceiverTest {
	private Application context;
	private StatisticsServer statistics;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		statistics = new StatisticsServer();
		DataStore.getInstance(context).setPlayerId(42L);
		// Robolectric registers manifest receivers with their actions only: add the manifest's scheme.
		for (ShadowApplication.Wrapper wrapper : shadowOf(context).getRegisteredReceivers()) {
			if (wrapper.getBroadcastReceiver() instanceof PackageInstallReceiver) {
				wrapper.getIntentFilter().addDataScheme("package");
			}
		}
	}

	@After
	public void tearDown() {
		statistics.stop();
	}

	/**
	 * The package name follows the id, so id 9 gives com.example.game9, matching the package: URI
	 * that broadcastAndReport sends for the same id.
	 */
	private DataEntry entry(long id, int type) {
		DataEntry entry = new DataEntry();
		entry.setApkId(id);
		entry.setApkType(type);
		entry.setPkgName("com.example.game" + id);
		entry.setIconUrl("http://127.0.0.1:1/icon.png");
		entry.setApkUrl("http://127.0.0.1:1/game" + id + ".apk");
		return entry;
	}

	private JSONObject broadcastAndReport(String action, long id) throws Exception {
		context.sendBroadcast(new Intent(action, Uri.parse("package:com.example.game" + id)));
		shadowOf(Looper.getMainLooper()).idle();
		// Waits up to 3000 ms. A null reply means no report arrived, and it is passed on as null
		// so a test can assert that nothing was sent.
		String report = statistics.nextReport(3000);
		return report == null ? null : new JSONObject(report);
	}

	private int installedFlag(long id) {
		// Reads the installed column straight from the apps table by apk_id. The first row is read
		// without checking moveToFirst, so the row must exist.
		Cursor cursor = context.openOrCreateDatabase("app_data.db", 0, null).rawQuery("SELECT installed FROM apps WHERE apk_id = ?", new String[] { String.valueOf(id) });
		cursor.moveToFirst();
		return cursor.getInt(0);
	}

	@Test
	public void installOfADownloadedGameReportsCancelsItsNotificationAndMarksItInstalled() throws Exception {
		DataEntry entry = entry(9, 1);
		DataStore.getInstance(context).setGames(Arrays.asList(entry));
		AppDataStore.getInstance(context).saveDataEntry(entry);
		NotificationHelper.showDownloadNotification(context, new DownloadInfo(context, entry));
		// A type 1 entry in both stores with a notification on show: the install must report
		// action 13 with the apk id and the package as content, cancel notification 9 and mark the
		// row installed.
		JSONObject report = broadcastAndReport(Intent.ACTION_PACKAGE_ADDED, 9);
		assertEquals("13", report.getString("action_type"));
		assertEquals("9", report.getString("apk_id"));
		assertEquals("com.example.game9", report.getString("content"));
		assertNull(shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(9));
		assertEquals(1, installedFlag(9));
	}

	@Test
	public void installOfAStoreGameFoundOnlyInAppDataStoreIsReported() throws Exception {
		AppDataStore.getInstance(context).saveDataEntry(entry(10, 0));
		assertEquals("13", broadcastAndReport(Intent.ACTION_PACKAGE_ADDED, 10).getString("action_type"));
		assertEquals(1, installedFlag(10));
		assertNull(broadcastAndReport(Intent.ACTION_PACKAGE_ADDED, 11));
	}

	@Test
	public void removalOfAListedGameIsReported() throws Exception {
		DataStore.getInstance(context).setGames(Arrays.asList(entry(12, 0), entry(13, 1)));
		// Removal is reported for listed games of type 0 and type 1 alike, while an entry saved
		// only in AppDataStore gets no report.
		assertEquals("14", broadcastAndReport(Intent.ACTION_PACKAGE_REMOVED, 12).getString("action_type"));
		JSONObject report = broadcastAndReport(Intent.ACTION_PACKAGE_REMOVED, 13);
		assertEquals("14", report.getString("action_type"));
		assertEquals("13", report.getString("apk_id"));
		AppDataStore.getInstance(context).saveDataEntry(entry(14, 1));
		assertNull(broadcastAndReport(Intent.ACTION_PACKAGE_REMOVED, 14));
	}
}
