/*
 * ByteArrayOutputStream whose backing array is borrowed from a Volley ByteArrayPool and handed
 * back on close or finalization. Each write first grows the buffer through the pool, so the
 * superclass never has to allocate one itself.
 */
package com.app.inner.framwork;

import com.android.volley.toolbox.ByteArrayPool;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class PooledByteArrayOutputStream extends ByteArrayOutputStream
{
	private final ByteArrayPool pool;

	public PooledByteArrayOutputStream(ByteArrayPool pool, int size)
	{
		this.pool = pool;
		this.buf = this.pool.getBuf(Math.max(size, 256));
	}

	private void ensureCapacity(int extra)
	{
		if (count + extra > buf.length)
		{
			// Grows to twice the needed size; for example, count 300 plus 100 extra requests 800
			// bytes, and the old array goes back to the pool after copying.
			byte[] newBuf = pool.getBuf(2 * (count + extra));
			System.arraycopy(buf, 0, newBuf, 0, count);
			pool.returnBuf(buf);
			buf = newBuf;
		}
	}

	public final void close() throws IOException
	{
		pool.returnBuf(buf);
		buf = null;
		super.close();
	}

	public final void finalize()
	{
		pool.returnBuf(buf);
	}

	public final synchronized void write(int oneByte)
	{
		ensureCapacity(1);
		super.write(oneByte);
	}

	public final synchronized void write(byte[] buffer, int offset, int len)
	{
		ensureCapacity(len);
		super.write(buffer, offset, len);
	}
}
