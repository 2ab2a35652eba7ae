package com.app.inner.framwork;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;

import com.af.fw.inner.data.DataStore;
import com.af.fw.inner.view.FloatingView;
import com.af.fw.inner.view.GameCenterPanel;
import com.af.fw.inner.view.GamePickListener;

/**
 * Holds the floating window: the icon, and the panel that a tap on it opens. start() is the call
 * that the host game makes to put the icon on its screen.
 */
public final class ServiceHolder
{
	private static ServiceHolder holder = null;
	private final Context context;
	private final WindowManager windowManager;
	private FloatingView floatingView = null;
	private GameCenterPanel panel = null;

	private ServiceHolder(Context context)
	{
		this.context = context;
		this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	}

	public static synchronized ServiceHolder getInstance(Context context)
	{
		Context appContext = context.getApplicationContext();
		if (holder == null || holder.context != appContext)
			holder = new ServiceHolder(appContext);
		return holder;
	}

	/**
	 * Puts the floating icon on the screen; a second call does nothing.
	 */
	public final void start()
	{
		if (floatingView != null)
			return;
		floatingView = new FloatingView(context, false);
		showFloatingView();
	}

	private void showFloatingView()
	{
		WindowManager.LayoutParams params = newWindowParams(Gravity.LEFT | Gravity.TOP);
		floatingView.setWindowLayoutParams(params);
		windowManager.addView(floatingView, params);
	}

	/**
	 * Takes the floating icon off the screen.
	 */
	public final void onRelease()
	{
		if (floatingView != null && floatingView.getParent() != null)
			windowManager.removeView(floatingView);
	}

	/**
	 * Shows the panel with the stored games and ranks.
	 */
	public final void onClick()
	{
		DataStore store = DataStore.getInstance(context);
		panel = new GameCenterPanel(context);
		panel.getGameCentreView().setData(store.getGames(), context);
		panel.getGameCentreView().setListener(new GamePickListener(context));
		panel.getRankView().setRankData(store.getRanks(), context);
		windowManager.addView(panel, newWindowParams(Gravity.CENTER));
	}

	/**
	 * Takes the panel off and puts the floating icon back.
	 */
	public final void close()
	{
		if (panel != null)
			windowManager.removeView(panel);
		panel = null;
		showFloatingView();
	}

	private static WindowManager.LayoutParams newWindowParams(int gravity)
	{
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
		params.gravity = gravity;
		return params;
	}
}
