package com.af.fw.stubs;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stand-in for the Play services advertising id service, which these machines lack: a Binder
 * that checks the interface token and answers transaction 1 with its id and transaction 2 with
 * its limit-ad-tracking flag. Runs register it with Robolectric's bindService support.
 */
public final class AdvertisingIdService extends Binder {
	private static final String DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
	private final String id;
	private final boolean limitAdTracking;

	public AdvertisingIdService(String id, boolean limitAdTracking) {
		this.id = id;
		this.limitAdTracking = limitAdTracking;
	}

	@Override
	protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		if (code == 1) {
			data.enforceInterface(DESCRIPTOR);
			reply.writeNoException();
			reply.writeString(id);
			return true;
		}
		if (code == 2) {
			data.enforceInterface(DESCRIPTOR);
			data.readInt();
			reply.writeNoException();
			reply.writeInt(limitAdTracking ? 1 : 0);
			return true;
		}
		return super.onTransact(code, data, reply, flags);
	}
}
