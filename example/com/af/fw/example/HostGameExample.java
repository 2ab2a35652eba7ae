/*
 * Robolectric test in which a plain Activity plays the host game. Its onCreate fills the shared
 * DataStore with a player id, one downloadable game and one rank row, then calls
 * ServiceHolder.start, which adds the floating icon to the window manager. The test sets up the
 * activity, lets the main looper run, and prints each view the window holds with its size and
 * whether it is shown.
 */
package com.af.fw.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.af.fw.inner.data.DataEntry;
import com.af.fw.inner.data.DataStore;
import com.af.fw.inner.data.RankEntry;
import com.app.inner.framwork.ServiceHolder;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The host's part, run under Robolectric: a plain Activity stands for the game, hands the game
 * center its player id, games and ranks, and makes the start call. Prints what is on the window.
 */
@RunWith(RobolectricTestRunner.class)
public class HostGameExample {
	public static class HostGame extends Activity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// getInstance keys the store by application context, so ServiceHolder.onClick, which
			// asks with the same application context, later reads this very instance.
			DataStore store = DataStore.getInstance(this);
			store.setPlayerId(10001L);
			List<DataEntry> games = new ArrayList<DataEntry>();
			DataEntry game = new DataEntry();
			game.setApkId(7L);
			// Type 1 sends a click on this game down the download path in GamePickListener instead
			// of opening the store.
			game.setApkType(1);
			game.setPkgName("com.example.puzzle");
			game.setApkName("Puzzle");
			game.setApkUrl("http://localhost:8080/puzzle.apk");
			game.setIconUrl("http://localhost:8080/puzzle.png");
			games.add(game);
			store.setGames(games);
			List<RankEntry> ranks = new ArrayList<RankEntry>();
			RankEntry rank = new RankEntry();
			rank.setRank(1);
			rank.setId(10001);
			rank.setValue("980");
			ranks.add(rank);
			store.setRanks(ranks);
			ServiceHolder.getInstance(this).start();
		}
	}

	@Test
	public void run() {
		Activity game = Robolectric.buildActivity(HostGame.class).setup().get();
		// The Robolectric shadow of the window manager keeps the views added through addView, so
		// ServiceHolder's icon can be listed here.
		ShadowWindowManagerImpl windowManager = Shadow.extract(game.getSystemService(Context.WINDOW_SERVICE));
		// Idling runs work posted to the main looper during setup before the views are read.
		shadowOf(game.getMainLooper()).idle();
		for (View view : windowManager.getViews()) {
			System.out.println("On the host's window: " + view.getClass().getSimpleName()
					+ " (" + view.getWidth() + "x" + view.getHeight() + " px, shown: " + view.isShown() + ")");
		}
	}
}
