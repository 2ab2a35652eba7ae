/*
 * Client-side proxy that calls a remote advertising-id service over a raw IBinder, marshalling
 * each call into a Parcel by hand. Both query methods write the service's interface token,
 * transact synchronously, rethrow any remote failure via readException, and recycle both parcels
 * in finally.
 */
package com.app.inner.framwork;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

final class AdvertisingIdInterface implements IInterface {
	private IBinder remote;

	public AdvertisingIdInterface(IBinder binder) {
		this.remote = binder;
	}

	public final IBinder asBinder() {
		return this.remote;
	}

	public final String getId()
		throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
			this.remote.transact(1, data, reply, 0);
			// readException must run before the result is read, so that a failure reported by the
			// service surfaces as an exception rather than as a bogus value.
			reply.readException();
			return reply.readString();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	public final boolean isLimitAdTrackingEnabled()
		throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
			data.writeInt(1);
			this.remote.transact(2, data, reply, 0);
			reply.readException();
			// Any nonzero int in the reply means tracking is limited.
			return reply.readInt() != 0;
		} finally {
			reply.recycle();
			data.recycle();
		}
	}
}
