/*
 * Forwards a grid click to the view's listener as the DataEntry at that position, and drops it
 * while no listener is set; GameAdapter.getItem returns the DataEntry that the cast needs.
 */
package com.af.fw.inner.view;

import android.view.View;
import android.widget.AdapterView;

import com.af.fw.inner.data.DataEntry;

final class GameItemClickListener implements AdapterView.OnItemClickListener {
	final GameCentreView view;

	GameItemClickListener(GameCentreView view) {
		this.view = view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
		if (view.listener != null) {
			view.listener.onGameClick((DataEntry) parent.getItemAtPosition(position));
		}
	}
}
