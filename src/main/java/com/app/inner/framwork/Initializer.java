package com.app.inner.framwork;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class Initializer
{
	/**
	 * Decodes image bytes; a compiled nine-patch keeps its chunk.
	 */
	public static Bitmap loadBitmap(Context context, byte[] data)
	{
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}
}
