/*
 * A LinearLayout holding a three-column GridView of games backed by GameAdapter. The grid's click,
 * long-click and selection listeners are each constructed with this view. setData builds a new
 * adapter each time it is called. updateData only forwards to an adapter that setData has already
 * installed, so setData must run first.
 */
package com.af.fw.inner.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.af.fw.inner.data.DataEntry;
import com.app.inner.framwork.GameAdapter;

import java.util.ArrayList;
import java.util.List;

public class GameCentreView extends LinearLayout {

	private GridView gridView;
	/**
	 * Stays null until setListener is called.
	 */
	GameCentreListener listener;
	GameAdapter adapter;

	public GameCentreView(Context context) {
		super(context);
		initView(context);
	}

	public GameCentreView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		gridView = new GridView(context);
		gridView.setNumColumns(3);
		// Below API 19 the selector is transparent; from 19 on it is a fixed solid color.
		if (Build.VERSION.SDK_INT < 19) {
			gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		} else {
			gridView.setSelector(new ColorDrawable(-14998208));
		}
		// Fills the parent's width and takes only the height its rows need.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		this.addView(gridView, layoutParams);
		gridView.setOnItemClickListener(new GameItemClickListener(this));
		gridView.setOnItemLongClickListener(new GameItemLongClickListener(this));
		gridView.setOnItemSelectedListener(new GameItemSelectedListener(this));
	}

	public final void setListener(GameCentreListener listener) {
		this.listener = listener;
	}

	public final void setData(List<DataEntry> gameData, Context context) {
		// With null or empty data the grid still shows six entries, each titled "Waiting" with a
		// fixed icon URL.
		if (gameData == null || gameData.isEmpty()) {
			List<DataEntry> dataEntries = new ArrayList<DataEntry>();
			for (int i = 0; i < 6; i++) {
				DataEntry dLocal = new DataEntry();
				dLocal.setIconUrl("www.baidu.com");
				dLocal.setApkName("Waiting");
				dataEntries.add(dLocal);
			}
			adapter = new GameAdapter(context, dataEntries);
			gridView.setAdapter(adapter);
		} else {
			adapter = new GameAdapter(context, gameData);
			gridView.setAdapter(adapter);
		}
	}

	public final void updateData(List<DataEntry> entries) {
		// Before setData has run there is no adapter, and the entries are dropped.
		if (adapter != null) {
			adapter.updateData(entries);
		}

	}
}
