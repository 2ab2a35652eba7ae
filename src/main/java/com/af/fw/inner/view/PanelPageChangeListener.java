/*
 * Keeps the panel's two tabs in step with the ViewPager after a page change. The current page's
 * tab gets the selected nine-patch (held in gamesBackground) and the other tab gets the unselected
 * one (held in rankBackground).
 */
package com.af.fw.inner.view;

import android.support.v4.view.ViewPager;

public final class PanelPageChangeListener implements ViewPager.OnPageChangeListener {
    public PanelPageChangeListener(GameCenterPanel panel) {
        this.panel = panel;
    }
    @Override  
    public void onPageSelected(int i) {
        switch (i) {
            case 0:
                if (panel.gamesTab != null && panel.rankTab != null && panel.pager != null
                    && panel.gamesBackground != null && panel.rankBackground != null) {
                    panel.gamesTab.setBackground(panel.gamesBackground);
                    // Setting the item that is already selected returns early in ViewPager, so
                    // this call does not fire onPageSelected again.
                    panel.pager.setCurrentItem(0);
                    panel.rankTab.setBackground(panel.rankBackground);
                }
                break;
            case 1:
                if (panel.gamesTab != null && panel.rankTab != null && panel.pager != null
                        && panel.gamesBackground != null && panel.rankBackground != null) {
                    panel.rankTab.setBackground(panel.gamesBackground);
                    panel.pager.setCurrentItem(1);
                    panel.gamesTab.setBackground(panel.rankBackground);
                }
                break;
            }
    }  
  
    @Override  
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {  
    }  
  
    @Override  
    public void onPageScrollStateChanged(int state) {  
    }  
   /**
    * The tabs, pager and backgrounds are read directly through the panel's package-private fields.
    */
   final GameCenterPanel panel;
}
