package com.app.inner.framwork;

import android.content.Context;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class CoreManager
{
	private static Executor executor = null;

	/**
	 * The one executor that background work such as statistics reports shares.
	 */
	public static synchronized Executor getExecutor(Context context)
	{
		if (executor == null)
			executor = Executors.newSingleThreadExecutor();
		return executor;
	}
}
