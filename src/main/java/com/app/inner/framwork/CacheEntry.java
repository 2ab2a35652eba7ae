/*
 * Wraps a DiskLruCache snapshot returned by DiskCache.get; openStream returns the stream of value
 * index 0, the only value DiskCache writes.
 */
package com.app.inner.framwork;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.InputStream;

/**
 * One stored file of DiskCache.
 */
public final class CacheEntry
{
	private final DiskLruCache.Snapshot snapshot;

	CacheEntry(DiskLruCache.Snapshot snapshot)
	{
		this.snapshot = snapshot;
	}

	public final InputStream openStream()
	{
		return snapshot.getInputStream(0);
	}
}
