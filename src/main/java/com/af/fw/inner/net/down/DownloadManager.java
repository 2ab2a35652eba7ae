/*
 * Process-wide manager, keyed by application context, that runs each DownloadTask on a cached
 * thread pool. addTask records the task under its app id before scheduling it, and the worker
 * removes it in a finally, so isTaskExist is true from submission until the run ends, even when
 * run throws.
 */
package com.af.fw.inner.net.down;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs one download task per app id off the main thread, and forgets each when it ends.
 */
public final class DownloadManager {
	private static DownloadManager instance = null;
	private final Context context;
	private final Map<Long, DownloadTask> tasks = new HashMap<Long, DownloadTask>();
	private final ExecutorService executor = Executors.newCachedThreadPool();

	private DownloadManager(Context context) {
		this.context = context;
	}

	public static synchronized DownloadManager getInstance(Context context) {
		Context appContext = context.getApplicationContext();
		if (instance == null || instance.context != appContext) {
			instance = new DownloadManager(appContext);
		}
		return instance;
	}

	public synchronized boolean isTaskExist(long appId) {
		return tasks.containsKey(appId);
	}

	public synchronized void addTask(final DownloadTask task) {
		// A task whose id is already present overwrites the map entry and is still scheduled;
		// nothing in addTask rejects it.
		tasks.put(task.getAppId(), task);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					task.run();
				} finally {
					removeTask(task.getAppId());
				}
			}
		});
	}

	private synchronized void removeTask(long appId) {
		tasks.remove(appId);
	}
}
