/*
 * Loads every panel image into a static byte array when the class is first used, reading each
 * named resource from this class's own package. The arrays are decoded later, for example by
 * Initializer.loadBitmap. A read failure is rethrown as IllegalStateException carrying the file
 * name, which fails class initialization, so none of the images can be used.
 */
package com.app.inner.framwork;

import java.io.IOException;
import java.io.InputStream;

/**
 * The panel's images, read from the placeholder files beside this class. The backgrounds are
 * compiled nine-patches.
 */
public final class ImageData
{
	public static final byte[] panelBackground = read("panel_bg.png");
	public static final byte[] tabStripBackground = read("tab_strip_bg.png");
	public static final byte[] rankRowBackground = read("rank_row_bg.png");
	public static final byte[] floatingIcon = read("floating_icon.png");
	public static final byte[] tabSelectedBackground = read("tab_selected_bg.png");
	public static final byte[] tabUnselectedBackground = read("tab_unselected_bg.png");
	public static final byte[] titleBackground = read("title_bg.png");
	public static final byte[] closeIcon = read("close.png");
	public static final byte[] logo = read("logo.png");
	public static final byte[] divider = read("divider.png");

	private static byte[] read(String name)
	{
		InputStream input = ImageData.class.getResourceAsStream(name);
		try
		{
			// The inner finally closes the stream whether reading succeeded or threw.
			try
			{
				return StatisticsReporter.readFully(input);
			}
			finally
			{
				input.close();
			}
		}
		catch (IOException e)
		{
			throw new IllegalStateException(name, e);
		}
	}
}
