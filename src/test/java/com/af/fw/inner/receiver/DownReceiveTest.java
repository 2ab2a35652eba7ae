/*
 * Drives the download receiver against a LocalServer. Each test saves a DataEntry that points at a
 * server path, broadcasts the start action with its app_id, then polls until DownloadManager drops
 * the task. The tests check the notification shown under the entry's id, the toast for a repeated
 * start, the saved file and the installer intent. They also check cancelling notifications by id,
 * by package or id string, and all at once.
 */
package com.af.fw.inner.receiver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.af.fw.LocalServer;
import com.af.fw.inner.data.DataEntry;
import com.af.fw.inner.data.DataStore;
import com.af.fw.inner.net.down.DownloadInfo;
import com.af.fw.inner.net.down.DownloadManager;
import com.af.fw.inner.view.NotificationHelper;
import com.af.fw.utils.FileUtil;
import com.af.fw.utils.LogUtil;
import com.af.fw.utils.PkgUtil;
import com.app.inner.framwork.AppDataStore;
import com.app.inner.framwork.DiskCache;
import com.app.inner.framwork.Md5Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DownReceiveTest {
	private Application context;
	private LocalServer server;
	private ShadowNotificationManager notifications;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		server = new LocalServer();
		notifications = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Builds a download-type entry (type 1) whose package and name follow the id: id 5 gives
	 * com.example.game5 and Game 5. Its icon and APK URLs are on the local server, and it is saved
	 * to AppDataStore so the receiver can look it up by id.
	 */
	private DataEntry saved(long id, String path) {
		DataEntry entry = new DataEntry();
		entry.setApkId(id);
		entry.setApkType(1);
		entry.setPkgName("com.example.game" + id);
		entry.setApkName("Game " + id);
		entry.setDescription("A game");
		entry.setIconUrl(server.url("/icon.png"));
		entry.setApkUrl(server.url(path));
		AppDataStore.getInstance(context).saveDataEntry(entry);
		return entry;
	}

	private void broadcast(Intent intent) {
		context.sendBroadcast(intent);
		// Idling after sending makes the registered receivers run before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void startDownload(long id) {
		broadcast(new Intent("down_load_start").putExtra("app_id", id));
	}

	private void awaitTaskEnd(final long id) throws Exception {
		// After the task disappears, one more idle runs main-thread work posted at task end, such
		// as swapping in the complete notification.
		LocalServer.await(new Callable<Boolean>() {
			public Boolean call() {
				return !DownloadManager.getInstance(context).isTaskExist(id);
			}
		});
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void downloadShowsProgressThenCompleteNotificationAndOpensInstaller() throws Exception {
		DataEntry entry = saved(5, "/slow.apk");
		ByteArrayOutputStream icon = new ByteArrayOutputStream();
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, icon);
		// Seeds the bitmap disk cache with an 8x8 PNG under the icon's cache key, so the ongoing
		// notification can carry a large icon and the closing check has a file to inspect.
		DiskCache.open(FileUtil.getDiskCacheDir(context, "bitmap"), PkgUtil.getAppVersion(context))
				.put(Md5Util.md5("#W0#H0" + entry.getIconUrl()), icon.toByteArray());
		// The /slow.apk request blocks in the server until the gate opens, which keeps the
		// download in progress while the ongoing notification and the repeated start are checked.
		startDownload(5);
		LocalServer.await(new Callable<Boolean>() {
			public Boolean call() {
				return notifications.getNotification(5) != null;
			}
		});
		Notification ongoing = notifications.getNotification(5);
		assertTrue((ongoing.flags & Notification.FLAG_ONGOING_EVENT) != 0);
		assertEquals("Game 5", ongoing.extras.getString(Notification.EXTRA_TITLE));
		assertNotNull(ongoing.getLargeIcon());

		// A second start for an id that is still downloading is expected only to toast, not to
		// begin another task.
		startDownload(5);
		assertEquals("It's downloading", ShadowToast.getTextOfLatestToast());

		server.gate.countDown();
		awaitTaskEnd(5);
		Notification complete = notifications.getNotification(5);
		assertEquals("Tap to PLAY!", complete.extras.getCharSequence(Notification.EXTRA_INFO_TEXT).toString());
		File file = new File(new DownloadInfo(context, entry).getSaveFileName());
		assertEquals(file.getPath(), AppDataStore.getInstance(context).getDownloadedFile(entry.getApkUrl()));
		assertArrayEquals(LocalServer.APK, LocalServer.readAll(new FileInputStream(file)));
		// On completion the receiver is expected to open an installer view of the saved file with
		// the APK MIME type.
		Intent installer = shadowOf(context).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", installer.getType());
		assertEquals(file.getPath(), installer.getData().getPath());
		assertFalse(DownloadManager.getInstance(context).isTaskExist(5));
		File cachedIcon = new File(FileUtil.getDiskCacheDir(context, "bitmap"), Md5Util.md5("#W0#H0" + entry.getIconUrl()) + ".0");
		// No descriptor of this process may still point at the cached icon, so any stream opened
		// on it for the notification must be closed by the time the task ends.
		assertEquals(0, openDescriptors(cachedIcon));
	}

	/** How many of this process's open file descriptors point at the file (Linux's /proc). */
	private static int openDescriptors(File file) throws Exception {
		Path target = file.getCanonicalFile().toPath();
		int count = 0;
		for (File descriptor : new File("/proc/self/fd").listFiles()) {
			try {
				count += Files.readSymbolicLink(descriptor.toPath()).equals(target) ? 1 : 0;
			} catch (IOException closed) {
			}
		}
		return count;
	}

	@Test
	public void failedFetchCancelsTheNotification() throws Exception {
		// LocalServer answers /missing with 404, so the fetch fails. The notification must then be
		// gone and no installer started.
		saved(6, "/missing");
		startDownload(6);
		awaitTaskEnd(6);
		assertNull(notifications.getNotification(6));
		assertNull(shadowOf(context).getNextStartedActivity());
	}

	@Test
	public void tappingTheCompleteNotificationCancelsItAndOpensInstaller() throws Exception {
		DataEntry entry = saved(8, "/game.apk");
		startDownload(8);
		awaitTaskEnd(8);
		// Clears the installer started at completion, so the next started activity can only come
		// from tapping the notification.
		shadowOf(context).clearNextStartedActivities();
		notifications.getNotification(8).contentIntent.send();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(notifications.getNotification(8));
		assertEquals(AppDataStore.getInstance(context).getDownloadedFile(entry.getApkUrl()),
				shadowOf(context).getNextStartedActivity().getData().getPath());
	}

	@Test
	public void logSwitchSetsTheDebugFlag() {
		// The is_log extra sets the flag. A broadcast without the extra clears it, so a missing
		// extra counts as false.
		broadcast(new Intent("com.af.fw.receiver.is_logcut").putExtra("is_log", true));
		assertTrue(LogUtil.IS_DEBUG_ENABLE);
		broadcast(new Intent("com.af.fw.receiver.is_logcut"));
		assertFalse(LogUtil.IS_DEBUG_ENABLE);
	}

	@Test
	public void notificationsCancelByIdByPackageOrIdAndAll() {
		DataEntry listed = saved(1, "/a.apk");
		DataStore.getInstance(context).setGames(Arrays.asList(listed));
		// Ids 1 to 4 each get a notification, and only entry 1 is in the DataStore list.
		// Cancelling id 2, the package of game 1 and the string "3" must leave only id 4 before
		// cancelAll clears everything.
		for (long id = 1; id <= 4; id++) {
			NotificationHelper.showDownloadNotification(context, new DownloadInfo(context, id == 1 ? listed : saved(id, "/b.apk")));
		}
		NotificationHelper.cancelNotification(context, 2);
		NotificationHelper.cancelDataNotification(context, "com.example.game1");
		NotificationHelper.cancelDataNotification(context, "3");
		assertEquals(1, notifications.size());
		assertNotNull(notifications.getNotification(4));
		NotificationHelper.cancelAllNotifications(context);
		assertEquals(0, notifications.size());
	}
}
