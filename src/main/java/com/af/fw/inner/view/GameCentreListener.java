package com.af.fw.inner.view;

import com.af.fw.inner.data.DataEntry;

/**
 * What the games grid hands on: the entry under a click, a long click or a selection.
 */
public interface GameCentreListener {
	public void onGameClick(DataEntry entry);

	public void onGameLongClick(DataEntry entry);

	public void onGameSelected(DataEntry entry);
}
