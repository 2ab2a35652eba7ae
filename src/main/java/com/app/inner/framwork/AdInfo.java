/*
 * Immutable value pairing an advertising id with its limit-ad-tracking flag; only code in this
 * package can build one, since the constructor is package-private.
 */
package com.app.inner.framwork;

/**
 * Holds an advertising id and its limit-ad-tracking flag.
 */
public final class AdInfo
{
	private final String id;
	private final boolean limitAdTracking;

	AdInfo(String adID, boolean isLimitAdTrackingEnabled)
	{
		this.id = adID;
		this.limitAdTracking = isLimitAdTrackingEnabled;
	}

	public final String getId()
	{
		return this.id;
	}

	public final boolean isLimitAdTrackingEnabled()
	{
		return this.limitAdTracking;
	}
}
