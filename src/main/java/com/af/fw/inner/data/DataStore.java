package com.af.fw.inner.data;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * What the host hands the game center: its player id and the games and ranks the panel shows.
 * getInstance sets the store that the static lookups read.
 */
public final class DataStore {
	private static DataStore store = null;
	private final Context context;
	private long playerId = 0L;
	private List<DataEntry> games = new ArrayList<DataEntry>();
	private List<RankEntry> ranks = new ArrayList<RankEntry>();

	private DataStore(Context context) {
		this.context = context;
	}

	public static synchronized DataStore getInstance(Context context) {
		Context appContext = context.getApplicationContext();
		if (store == null || store.context != appContext) {
			store = new DataStore(appContext);
		}
		return store;
	}

	public static DataEntry findEntryByPkgName(String pkgName) {
		if (store == null || pkgName == null) {
			return null;
		}
		for (DataEntry entry : store.games) {
			if (pkgName.equals(entry.getPkgName())) {
				return entry;
			}
		}
		return null;
	}

	public long getPlayerId() {
		return playerId;
	}

	public void setPlayerId(long playerId) {
		this.playerId = playerId;
	}

	public List<DataEntry> getGames() {
		return games;
	}

	public void setGames(List<DataEntry> games) {
		this.games = games;
	}

	public List<RankEntry> getRanks() {
		return ranks;
	}

	public void setRanks(List<RankEntry> ranks) {
		this.ranks = ranks;
	}
}
