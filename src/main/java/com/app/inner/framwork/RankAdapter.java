/*
 * Adapter for the rank list. Each row is a RankItemView, reused when the list passes one back, and
 * is filled with the entry's rank and player id as text and its value string as given. updateData
 * swaps the list and tells the list view to redraw.
 */
package com.app.inner.framwork;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.af.fw.inner.data.RankEntry;
import com.af.fw.inner.view.RankItemView;

import java.util.List;

/**
 * Rows of the rank page: rank, player id and value.
 */
public final class RankAdapter extends BaseAdapter
{
	private final Context context;
	private List<RankEntry> entries;

	public RankAdapter(Context context, List<RankEntry> entries)
	{
		this.context = context;
		this.entries = entries;
	}

	public final void updateData(List<RankEntry> entries)
	{
		this.entries = entries;
		notifyDataSetChanged();
	}

	public final int getCount()
	{
		return entries.size();
	}

	public final Object getItem(int position)
	{
		return entries.get(position);
	}

	public final long getItemId(int position)
	{
		// Ids are positions, not the player ids shown in the rows.
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent)
	{
		View view = convertView != null ? convertView : new RankItemView(context);
		RankEntry entry = entries.get(position);
		((TextView) view.findViewById(100000033)).setText(String.valueOf(entry.getRank()));
		((TextView) view.findViewById(100000034)).setText(String.valueOf(entry.getId()));
		((TextView) view.findViewById(100000035)).setText(entry.getValue());
		return view;
	}
}
