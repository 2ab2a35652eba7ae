package com.app.inner.framwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import org.robolectric.RuntimeEnvironment;

import com.af.fw.inner.view.FloatingView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class ServiceHolderTest
{
	@Test
	public void startPutsTheFloatingIconOnTheWindow()
	{
		Context context = RuntimeEnvironment.getApplication();
		ServiceHolder.getInstance(context).start();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		List<View> views = ((ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(wm)).getViews();
		assertEquals(1, views.size());
		assertTrue(views.get(0) instanceof FloatingView);
	}
}
