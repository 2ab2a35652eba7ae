package com.af.fw.inner.net;

import java.io.File;

/**
 * Volley's disk cache with its default size; the trailing byte is ignored.
 */
public class DiskBasedCache extends com.android.volley.toolbox.DiskBasedCache {
	public DiskBasedCache(File rootDirectory, byte unused) {
		super(rootDirectory);
	}
}
