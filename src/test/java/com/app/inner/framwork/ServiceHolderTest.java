/*
 * Checks that calling start on ServiceHolder twice still leaves exactly one view on the window
 * manager, and that the view is a FloatingView. start must therefore not add a second icon when
 * one is already shown.
 */
package com.app.inner.framwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import com.af.fw.inner.view.FloatingView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class ServiceHolderTest
{
	@Test
	public void startPutsTheFloatingIconOnTheWindow()
	{
		Context context = RuntimeEnvironment.getApplication();
		ServiceHolder.getInstance(context).start();
		ServiceHolder.getInstance(context).start();
		ShadowWindowManagerImpl windowManager = Shadow.extract(context.getSystemService(Context.WINDOW_SERVICE));
		List<View> views = windowManager.getViews();
		assertEquals(1, views.size());
		assertTrue(views.get(0) instanceof FloatingView);
	}
}
