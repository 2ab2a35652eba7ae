/*
 * Forwards a long press on a grid item to the view's listener as the DataEntry at that position.
 */
package com.af.fw.inner.view;

import android.view.View;
import android.widget.AdapterView;

import com.af.fw.inner.data.DataEntry;

final class GameItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final GameCentreView view;

	GameItemLongClickListener(GameCentreView view) {
		this.view = view;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View item, int position, long id) {
		if (view.listener != null) {
			view.listener.onGameLongClick((DataEntry) parent.getItemAtPosition(position));
		}
		// Returning true consumes the long press even when no listener is set.
		return true;
	}
}
