package com.app.inner.framwork;

import java.io.IOException;
import java.io.InputStream;

/**
 * The panel's images, read from the placeholder files beside this class. The backgrounds (1, 2,
 * 3, 5, 6, 7) are compiled nine-patches: 5 marks the selected tab and 6 the unselected one.
 */
public final class ImageData
{
	public static final byte[] iconBytes1 = read("panel_bg.png");
	public static final byte[] iconBytes2 = read("tab_strip_bg.png");
	public static final byte[] iconBytes3 = read("rank_row_bg.png");
	public static final byte[] iconBytes4 = read("floating_icon.png");
	public static final byte[] iconBytes5 = read("tab_selected_bg.png");
	public static final byte[] iconBytes6 = read("tab_unselected_bg.png");
	public static final byte[] iconBytes7 = read("title_bg.png");
	public static final byte[] decodedExternal1 = read("close.png");
	public static final byte[] decodedExternal4 = read("logo.png");
	public static final byte[] decodedExternal5 = read("divider.png");

	private static byte[] read(String name)
	{
		InputStream input = ImageData.class.getResourceAsStream(name);
		try
		{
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
