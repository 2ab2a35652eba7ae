/*
 * ServiceConnection that passes the bound service's IBinder from the binding callback to a waiting
 * caller through a one-slot blocking queue, so getBinder waits until onServiceConnected has
 * delivered it.
 */
package com.app.inner.framwork;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;

final class BlockingServiceConnection implements ServiceConnection {
	/**
	 * Package-visible flag; once the first getBinder call sets it, any later call throws
	 * IllegalStateException.
	 */
	boolean bindRequested = false;
	private final LinkedBlockingQueue<IBinder> binderQueue
		= new LinkedBlockingQueue<IBinder>(1);

	// blocks until the service is connected; may be called only once
	public final IBinder getBinder()
		throws InterruptedException {
		if (this.bindRequested) {
			throw new IllegalStateException();
		}
		this.bindRequested = true;
		return this.binderQueue.take();
	}

	public final void onServiceConnected(ComponentName name,
										 IBinder binder) {
		try {
			this.binderQueue.put(binder);
		} catch (InterruptedException e) {
		}
	}

	public final void onServiceDisconnected(ComponentName name)
	{
	}
}
