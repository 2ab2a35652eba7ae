package com.af.fw.inner.net;

import com.android.volley.Cache;
import com.android.volley.Network;

/**
 * Volley's queue with its default number of network threads; the trailing byte is ignored.
 */
public class RequestQueue extends com.android.volley.RequestQueue {
	public RequestQueue(Cache cache, Network network, byte unused) {
		super(cache, network);
	}
}
