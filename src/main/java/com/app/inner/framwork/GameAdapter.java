/*
 * Adapter for the games grid. getView reuses or builds an ItemView, sets the name and starts an
 * icon fetch on a Volley queue shared through a static field. Each fetched bitmap is shown if the
 * cell still wants that url, then re-encoded as PNG into the "bitmap" DiskCache. updateData swaps
 * the list and asks the grid to redraw.
 */
package com.app.inner.framwork;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.af.fw.inner.data.DataEntry;
import com.af.fw.inner.view.ItemView;
import com.af.fw.utils.FileUtil;
import com.af.fw.utils.PkgUtil;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Grid cells of the games page: each entry's icon, fetched over HTTP, and its name. A fetched icon
 * is kept in the "bitmap" DiskCache, where the notifications read it. All panels share one queue.
 */
public final class GameAdapter extends BaseAdapter
{
	private final Context context;
	private List<DataEntry> entries;
	private final Bitmap placeholder;
	private static RequestQueue queue = null;

	public GameAdapter(Context context, List<DataEntry> entries)
	{
		this.context = context;
		this.entries = entries;
		this.placeholder = Initializer.loadBitmap(context, ImageData.logo);
		// The queue is built once per process, from the application context, and every later
		// adapter reuses it.
		if (queue == null)
			queue = RequestQueueFactory.newRequestQueue(context.getApplicationContext());
	}

	public final void updateData(List<DataEntry> entries)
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
		// Ids are positions, so an id does not stay with its entry when the list changes.
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent)
	{
		View view = convertView != null ? convertView : new ItemView(context);
		DataEntry entry = entries.get(position);
		((TextView) view.findViewById(100000004)).setText(entry.getApkName());
		loadIcon((ImageView) view.findViewById(100000003), entry.getIconUrl());
		return view;
	}

	/**
	 * Shows the placeholder until the icon arrives; a failed fetch leaves it.
	 */
	private void loadIcon(final ImageView imageView, final String iconUrl)
	{
		imageView.setImageBitmap(placeholder);
		// The tag records which url a recycled cell now wants, so a late answer for an earlier url
		// is not shown in it.
		imageView.setTag(iconUrl);
		// Max width and height of 0 ask Volley for the image unscaled, decoded as ARGB_8888.
		queue.add(new ImageRequest(iconUrl, new Response.Listener<Bitmap>()
		{
			public void onResponse(Bitmap bitmap)
			{
				// Example: a cell bound to a.png and then reused for b.png is tagged b.png, so a
				// late a.png response is only cached, not shown.
				if (iconUrl.equals(imageView.getTag()))
					imageView.setImageBitmap(bitmap);
				// The icon is cached whether or not the cell still shows it.
				saveIcon(iconUrl, bitmap);
			}
		}, 0, 0, Bitmap.Config.ARGB_8888, null));
	}

	private void saveIcon(String iconUrl, Bitmap bitmap)
	{
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
		try
		{
			// The key is the md5 of the url behind a fixed prefix, so any reader must build the
			// same key. DiskLruCache drops the cache when the app version differs from the version
			// it was written with.
			DiskCache.open(FileUtil.getDiskCacheDir(context, "bitmap"), PkgUtil.getAppVersion(context)).put(Md5Util.md5("#W0#H0" + iconUrl), output.toByteArray());
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
}
