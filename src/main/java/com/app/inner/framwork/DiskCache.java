package com.app.inner.framwork;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * A disk LRU cache of one file per key. One cache is kept open per folder, so every caller of
 * a folder shares its journal.
 */
public final class DiskCache
{
	private static final long MAX_SIZE = 10 * 1024 * 1024;
	private static final Map<File, DiskCache> caches = new HashMap<File, DiskCache>();
	private final DiskLruCache cache;

	private DiskCache(DiskLruCache cache)
	{
		this.cache = cache;
	}

	public static synchronized DiskCache open(File directory, int appVersion)
		throws IOException
	{
		DiskCache diskCache = caches.get(directory);
		if (diskCache == null || diskCache.cache.isClosed())
		{
			diskCache = new DiskCache(DiskLruCache.open(directory, appVersion, 1, MAX_SIZE));
			caches.put(directory, diskCache);
		}
		return diskCache;
	}

	/**
	 * Returns null when nothing is stored under the key.
	 */
	public final CacheEntry get(String key)
		throws IOException
	{
		DiskLruCache.Snapshot snapshot = cache.get(key);
		return snapshot == null ? null : new CacheEntry(snapshot);
	}

	public final void put(String key, byte[] data)
		throws IOException
	{
		DiskLruCache.Editor editor = cache.edit(key);
		if (editor == null)
			return;
		OutputStream output = editor.newOutputStream(0);
		try
		{
			output.write(data);
		}
		finally
		{
			output.close();
		}
		editor.commit();
	}
}
