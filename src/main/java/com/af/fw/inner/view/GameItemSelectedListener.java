/*
 * Forwards a selection change in the grid to the view's listener as the selected DataEntry; losing
 * the selection is not reported.
 */
package com.af.fw.inner.view;

import android.view.View;
import android.widget.AdapterView;

import com.af.fw.inner.data.DataEntry;

final class GameItemSelectedListener implements AdapterView.OnItemSelectedListener {
	final GameCentreView view;

	GameItemSelectedListener(GameCentreView view) {
		this.view = view;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View item, int position, long id) {
		if (view.listener != null) {
			view.listener.onGameSelected((DataEntry) parent.getItemAtPosition(position));
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
