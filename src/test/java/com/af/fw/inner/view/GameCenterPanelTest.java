/*
 * Exercises the game centre panel opened from the floating icon. openPanel starts ServiceHolder,
 * taps the icon held by the window manager shadow and expects the panel to replace it as the only
 * window view. Tests reach the game grid and rank list by child position and check stored games
 * and ranks, placeholders for empty lists, and background swapping between tabs and pager. They
 * also check the close button's report and return to the icon, and what picking a game does for
 * each type.
 */
package com.af.fw.inner.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.af.fw.LocalServer;
import com.af.fw.inner.data.DataEntry;
import com.af.fw.inner.data.DataStore;
import com.af.fw.inner.data.RankEntry;
import com.af.fw.stubs.StatisticsServer;
import com.af.fw.utils.FileUtil;
import com.af.fw.utils.PkgUtil;
import com.af.fw.utils.ShareprefrenceUtil;
import com.app.inner.framwork.AppDataStore;
import com.app.inner.framwork.DiskCache;
import com.app.inner.framwork.Md5Util;
import com.app.inner.framwork.ServiceHolder;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class GameCenterPanelTest {
	private Application context;
	private LocalServer server;
	private ShadowWindowManagerImpl windowManager;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		server = new LocalServer();
		windowManager = Shadow.extract(context.getSystemService(Context.WINDOW_SERVICE));
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private DataEntry game(long id, int type, String url) {
		DataEntry entry = new DataEntry();
		entry.setApkId(id);
		entry.setApkType(type);
		entry.setPkgName("com.example.game" + id);
		entry.setApkName("Game " + id);
		entry.setIconUrl(server.url("/icon.png"));
		entry.setApkUrl(url);
		return entry;
	}

	/** Starts, taps the icon and returns the panel on the window. */
	private GameCenterPanel openPanel() {
		ServiceHolder.getInstance(context).start();
		View icon = windowManager.getViews().get(0);
		// A single ACTION_UP is dispatched as the tap, and idling lets the panel be added in place
		// of the icon.
		icon.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, windowManager.getViews().size());
		return (GameCenterPanel) windowManager.getViews().get(0);
	}

	/**
	 * The grid is the first child of the games page, and the rank list is the second child of the
	 * rank page's first child. These positions must match the panel's layout.
	 */
	private static GridView grid(GameCenterPanel panel) {
		return (GridView) panel.getGameCentreView().getChildAt(0);
	}

	private static ListView rankList(GameCenterPanel panel) {
		return (ListView) ((ViewGroup) panel.getRankView().getChildAt(0)).getChildAt(1);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void tapShowsStoredGamesWithFetchedIconsAndRanks() throws Exception {
		RankEntry rank = new RankEntry();
		rank.setRank(1);
		rank.setId(10001);
		rank.setValue("980");
		// Game 7 is a store entry (type 0) with no APK URL, and its icon is served from /icon.png.
		DataStore.getInstance(context).setGames(Arrays.asList(game(7, 0, null)));
		DataStore.getInstance(context).setRanks(Arrays.asList(rank));
		ShareprefrenceUtil.newInstance(context).setModeString("Stars");
		final GameCenterPanel panel = openPanel();

		final View cell = grid(panel).getChildAt(0);
		assertEquals("Game 7", text(cell, 100000004));
		// Polls until the cell's bitmap is 48 pixels wide, which is how the test recognises that
		// the icon fetched from the server is on display. After that, the icon is expected in the
		// bitmap disk cache under its md5 key.
		LocalServer.await(new Callable<Boolean>() {
			public Boolean call() {
				Bitmap shown = ((BitmapDrawable) ((ImageView) cell.findViewById(100000003)).getDrawable()).getBitmap();
				return shown.getWidth() == 48;
			}
		});
		DiskCache cache = DiskCache.open(FileUtil.getDiskCacheDir(context, "bitmap"), PkgUtil.getAppVersion(context));
		assertNotNull(cache.get(Md5Util.md5("#W0#H0" + server.url("/icon.png"))));

		// Switches to the rank page and idles so its list lays out a row. The row's three text
		// views hold rank, id and value, and the mode string stored through ShareprefrenceUtil
		// shows on the rank view.
		panel.pager.setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		View row = rankList(panel).getChildAt(0);
		assertEquals(Arrays.asList("1", "10001", "980"), Arrays.asList(text(row, 100000033), text(row, 100000034), text(row, 100000035)));
		assertEquals("Stars", text(panel.getRankView(), 100000032));
	}

	@Test
	public void emptyListsShowPlaceholders() {
		GameCenterPanel panel = openPanel();
		// With no stored games or ranks, the panel fills both lists with placeholder entries: six
		// for the grid and twenty ranks, numbered up to 20.
		assertEquals(6, grid(panel).getAdapter().getCount());
		assertEquals("Waiting", ((DataEntry) grid(panel).getAdapter().getItem(5)).getApkName());
		assertEquals(20, rankList(panel).getAdapter().getCount());
		RankEntry last = (RankEntry) rankList(panel).getAdapter().getItem(19);
		assertEquals(20, last.getRank());
		assertEquals("20000019", last.getValue());
	}

	@Test
	public void tabsAndSwipeMoveThePagerAndSwapBackgrounds() {
		GameCenterPanel panel = openPanel();
		assertNotNull(panel.gamesBackground);
		// The selected tab carries gamesBackground and the other tab carries rankBackground. Both
		// a tab click and a direct pager change must swap them, so the page-change path has to
		// update the backgrounds as well.
		assertSame(panel.gamesBackground, panel.gamesTab.getBackground());
		panel.rankTab.performClick();
		assertEquals(1, panel.pager.getCurrentItem());
		assertSame(panel.gamesBackground, panel.rankTab.getBackground());
		assertSame(panel.rankBackground, panel.gamesTab.getBackground());
		panel.pager.setCurrentItem(0);
		assertSame(panel.gamesBackground, panel.gamesTab.getBackground());
		assertSame(panel.rankBackground, panel.rankTab.getBackground());
	}

	@Test
	public void closeReportsAction102AndPutsTheIconBack() throws Exception {
		StatisticsServer statistics = new StatisticsServer();
		try {
			DataStore.getInstance(context).setPlayerId(42L);
			GameCenterPanel panel = openPanel();
			((ViewGroup) panel.getChildAt(0)).getChildAt(2).performClick();
			assertEquals(1, windowManager.getViews().size());
			assertTrue(windowManager.getViews().get(0) instanceof FloatingView);
			JSONObject report = new JSONObject(statistics.nextReport(10000));
			assertEquals("102", report.getString("action_type"));
			assertEquals(42L, report.getLong("player_id"));
		} finally {
			statistics.stop();
		}
	}

	@Test
	public void pickingAStoreGameOpensThePlayAppOrTheWebStore() {
		String url = "market://details?id=com.example.game1";
		DataStore.getInstance(context).setGames(Arrays.asList(game(1, 0, url)));
		GridView grid = grid(openPanel());
		// With nothing able to open the market URL, picking the store game must open the same
		// details page on the Play Store website.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Intent web = shadowOf(context).getNextStartedActivity();
		assertEquals("https://play.google.com/store/apps/details?id=com.example.game1", web.getDataString());

		ResolveInfo play = new ResolveInfo();
		play.activityInfo = new ActivityInfo();
		play.activityInfo.name = "Store";
		play.activityInfo.applicationInfo = new ApplicationInfo();
		play.activityInfo.applicationInfo.packageName = "com.android.vending";
		// Once an activity from com.android.vending resolves a VIEW of the market URL, the pick
		// must target that package with the unchanged URL.
		shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), play);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Intent store = shadowOf(context).getNextStartedActivity();
		assertEquals("com.android.vending", store.getComponent().getPackageName());
		assertEquals(url, store.getDataString());
	}

	@Test
	public void pickingADownloadGameSavesItAndStartsItsDownload() throws Exception {
		DataStore.getInstance(context).setGames(Arrays.asList(game(3, 1, server.url("/game.apk"))));
		GridView grid = grid(openPanel());
		// Picking a type 1 game must save the entry to AppDataStore at once and then download it.
		// The wait detects the download through the file recorded for the APK URL.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		assertEquals("Game 3", AppDataStore.getInstance(context).findDataEntryById("3").getApkName());
		LocalServer.await(new Callable<Boolean>() {
			public Boolean call() {
				return AppDataStore.getInstance(context).getDownloadedFile(server.url("/game.apk")) != null;
			}
		});
	}
}
