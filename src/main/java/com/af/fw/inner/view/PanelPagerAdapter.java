/*
 * Serves a fixed list of prebuilt views as ViewPager pages. Each view is added to the container
 * when instantiated and removed when destroyed, and the view itself is the key object, so
 * isViewFromObject is an identity check.
 */
package com.af.fw.inner.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public final class PanelPagerAdapter extends PagerAdapter{
	public PanelPagerAdapter(GameCenterPanel panel,List<View> views) {
		this.views = views;
		this.panel = panel;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(views.get(position));
		
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(views.get(position),0);
		return views.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		
		return view == object;
	}

	private List<View> views;
	final GameCenterPanel panel;
}
