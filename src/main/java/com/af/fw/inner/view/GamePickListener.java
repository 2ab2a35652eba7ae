package com.af.fw.inner.view;

import android.content.Context;
import android.content.Intent;

import com.af.fw.inner.data.DataEntry;
import com.app.inner.framwork.AppDataStore;

/**
 * Acts on a clicked game: a type 0 game opens its url in the store; a type 1 game is saved where
 * the download task finds it, and its download starts through the down_load_start broadcast.
 */
public final class GamePickListener implements GameCentreListener {
	private final Context context;

	public GamePickListener(Context context) {
		this.context = context;
	}

	@Override
	public void onGameClick(DataEntry entry) {
		if (entry.getApkType() == 0) {
			UrlOpener.openInStore(context, entry.getApkUrl());
		} else if (entry.getApkType() == 1) {
			AppDataStore.getInstance(context).saveDataEntry(entry);
			Intent intent = new Intent("down_load_start");
			intent.putExtra("app_id", entry.getApkId());
			context.sendBroadcast(intent);
		}
	}

	@Override
	public void onGameLongClick(DataEntry entry) {
	}

	@Override
	public void onGameSelected(DataEntry entry) {
	}
}
