package com.app.inner.framwork;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;

public final class AdvertisingIdClient
{
	/**
	 * Binds the Play services advertising id service and reads the id and the limit flag. It
	 * blocks until the service connects, so it must not run on the main thread.
	 */
	public static AdInfo getAdvertisingIdInfo(Context context)
		throws Exception
	{
		BlockingServiceConnection connection = new BlockingServiceConnection();
		Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
		intent.setPackage("com.google.android.gms");
		if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE))
			throw new IOException("advertising id service not found");
		try
		{
			AdvertisingIdInterface service = new AdvertisingIdInterface(connection.getBinder());
			return new AdInfo(service.getId(), service.isLimitAdTrackingEnabled());
		}
		finally
		{
			context.unbindService(connection);
		}
	}
}
