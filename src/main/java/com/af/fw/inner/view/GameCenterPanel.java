/*
 * Builds a vertical panel entirely in code. From top to bottom it holds a header row (logo, a
 * title block with title and ID text, and a close icon), a two-tab strip, a divider, a
 * fixed-height area holding a ViewPager with a games page and a rank page, and a final divider.
 * Tabs and pages are kept in step from both sides: a tab click here switches the page and swaps
 * the tab backgrounds, and PanelPageChangeListener does the same after a swipe. A click on the
 * close icon goes to CloseClickListener.
 */
package com.af.fw.inner.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.inner.framwork.DensityUtil;
import com.app.inner.framwork.ImageData;
import com.app.inner.framwork.Initializer;

import java.util.ArrayList;

public final class GameCenterPanel extends LinearLayout implements View.OnClickListener {
    /**
     * Set from this view's own LayoutParams at the end of the constructor, so both hold
     * WRAP_CONTENT rather than a measured size.
     */
    public static int panelWidth;
    public static int panelHeight;

    public GameCenterPanel(Context context) {
        super(context);

        LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // These params are also read back at the end of the constructor to fill panelWidth and
        // panelHeight.
        layoutParams.setMargins(DensityUtil.dip2px(context, 20),DensityUtil.dip2px(context, 20),DensityUtil.dip2px(context, 20),DensityUtil.dip2px(context, 20));
        setLayoutParams(layoutParams);

        setOrientation(LinearLayout.VERTICAL);
        Bitmap layoutBitmap = Initializer.loadBitmap(context,
                ImageData.panelBackground);
        byte[] bytes = layoutBitmap.getNinePatchChunk();
        // The panel background is set only when the loaded bitmap carries a valid nine-patch
        // chunk; otherwise the panel has no background.
        if (NinePatch.isNinePatchChunk(bytes)) {
            this.setBackgroundDrawable(new NinePatchDrawable(getResources(),
                    layoutBitmap, bytes, new Rect(), null));
        }

        // Header row: the logo is pinned to the left and centred vertically, the title block sits
        // to its right, and the close icon is pinned to the right.
        RelativeLayout layout1_1 = new RelativeLayout(context);
        LayoutParams l = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        layout1_1.setLayoutParams(l);
        ImageView iconImage = new ImageView(context);
        iconImage.setScaleType(ImageView.ScaleType.FIT_XY);
        // The RIGHT_OF rules below refer to this id to place the title block after the logo.
        iconImage.setId(100000001);
        iconImage.setImageBitmap(Initializer.loadBitmap(context,
                ImageData.logo));
        RelativeLayout.LayoutParams l_1_1 = new RelativeLayout.LayoutParams(
                DensityUtil.dip2px(context, 80), DensityUtil.dip2px(context, 45));
        l_1_1.setMargins(DensityUtil.dip2px(context, 5), DensityUtil.dip2px(context, 5), 0,DensityUtil.dip2px(context, 5));
        l_1_1.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        l_1_1.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        layout1_1.addView(iconImage, l_1_1);

        // Title block: a nine-patch background of height dip2px(45) that holds the title text with
        // the ID text beneath it.
        RelativeLayout layout1_2 = new RelativeLayout(context);
        RelativeLayout.LayoutParams l_1_2 = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(context, 45));
        l_1_2.setMargins(0, DensityUtil.dip2px(context, 5), 0, DensityUtil.dip2px(context, 5));
        layout1_2.setLayoutParams(l_1_2);
        Bitmap layout1_2Bitmap = Initializer.loadBitmap(context,
                ImageData.titleBackground);
        byte[] layout1_2bytes = layout1_2Bitmap.getNinePatchChunk();
        if (NinePatch.isNinePatchChunk(layout1_2bytes)) {
            layout1_2.setBackgroundDrawable(new NinePatchDrawable(getResources(),
                    layout1_2Bitmap, layout1_2bytes, new Rect(), null));
        }
        // The rules are added to l_1_2 after setLayoutParams. They still apply because the same
        // object is passed again when the block is added to the header row.
        l_1_2.addRule(RelativeLayout.RIGHT_OF, 100000001);
        l_1_2.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

        gameCentreTitle = new TextView(context);
        // The BELOW rule on gameCentreId points at this id, which places the ID line under the
        // title.
        gameCentreTitle.setId(100000002);
        gameCentreTitle.setText("GameCenter");
        gameCentreTitle.setTextSize(14);
        gameCentreTitle.setSingleLine(true);
        gameCentreTitle.setTextColor(Color.WHITE);
        RelativeLayout.LayoutParams l_1_2_1 = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        l_1_2_1.setMargins(DensityUtil.dip2px(context, 5), DensityUtil.dip2px(context, 2), 0, 0);
        gameCentreTitle.setPadding(0, 0, DensityUtil.dip2px(context, 5), 0);
        l_1_2_1.addRule(RelativeLayout.RIGHT_OF, 100000001);
        l_1_2_1.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        layout1_2.addView(gameCentreTitle, l_1_2_1);

        gameCentreId = new TextView(context);
        // Fixed text; no method in this class changes it afterwards.
        gameCentreId.setText("ID:100000");
        gameCentreId.setId(1000000011);
        gameCentreId.setSingleLine(true);
        gameCentreId.setTextSize(12);
        gameCentreId.setTextColor(Color.WHITE);
        gameCentreId.setPadding(0, 0, DensityUtil.dip2px(context, 5), 0);
        RelativeLayout.LayoutParams l_1_2_2 = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        l_1_2_2.setMargins(DensityUtil.dip2px(context, 5), DensityUtil.dip2px(context, 1), DensityUtil.dip2px(context, 5), 0);
        l_1_2_2.addRule(RelativeLayout.RIGHT_OF, 100000001);
        l_1_2_2.addRule(RelativeLayout.BELOW, 100000002);
        layout1_2.addView(gameCentreId, l_1_2_2);
        layout1_1.addView(layout1_2, l_1_2);

        // Close icon, pinned to the right and centred vertically; its click listener is attached
        // as the last step of the constructor.
        ImageView closeImage = new ImageView(context);
        closeImage.setImageBitmap(Initializer.loadBitmap(context,
                ImageData.closeIcon));
        RelativeLayout.LayoutParams l_1_3 = new RelativeLayout.LayoutParams(
                DensityUtil.dip2px(context, 35), DensityUtil.dip2px(context, 35));
        l_1_3.setMargins(DensityUtil.dip2px(context, 5), DensityUtil.dip2px(context, 6), DensityUtil.dip2px(context, 5),
                DensityUtil.dip2px(context, 5));
        l_1_3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        l_1_3.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        closeImage.setPadding(0, 0, DensityUtil.dip2px(context, 5), 0);
        layout1_1.addView(closeImage, l_1_3);

        // add tabLayout
        LinearLayout tabLayout = new LinearLayout(context);
        LayoutParams l2 = new LayoutParams(LayoutParams.MATCH_PARENT,
                DensityUtil.dip2px(context, 40));
        l2.setMargins(0, DensityUtil.dip2px(context, 0), 0, 0);
        tabLayout.setLayoutParams(l2);
        tabLayout.setOrientation(HORIZONTAL);
        Bitmap d_1 = Initializer.loadBitmap(context, ImageData.tabStripBackground);
        byte[] patchChunk = d_1.getNinePatchChunk();
        // Declared outside the if so the page area below can reuse the same strip background. It
        // stays null when the bitmap has no nine-patch chunk, and then neither view gets a
        // background.
        NinePatchDrawable headBackground = null;
        if (patchChunk != null && NinePatch.isNinePatchChunk(patchChunk)) {
            headBackground = new NinePatchDrawable(getResources(), d_1,
                    patchChunk, new Rect(), null);
            tabLayout.setBackgroundDrawable(headBackground);
        }

        // The selected-tab nine-patch goes into gamesBackground and the unselected one into
        // rankBackground. onClick and the page listener give gamesBackground to whichever tab is
        // current, whatever the field names say.
        Bitmap d_2 = Initializer.loadBitmap(context, ImageData.tabSelectedBackground);
        byte[] buttonChunk = d_2.getNinePatchChunk();
        if (buttonChunk != null && NinePatch.isNinePatchChunk(buttonChunk)) {
            gamesBackground = new NinePatchDrawable(getResources(), d_2,
                    buttonChunk, new Rect(), null);
        }
        gamesTab = new TextView(context);
        gamesTab.setId(100000050);
        gamesTab.setOnClickListener(this);
        gamesTab.setText("Games");
        gamesTab.setTextColor(Color.WHITE);
        gamesTab.setGravity(Gravity.CENTER);

        LayoutParams llp = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        llp.setMargins(0, DensityUtil.dip2px(context, 2), 0, 0);
        // Both tabs have MATCH_PARENT width and weight 1, so the leftover width (minus one strip
        // width) is split equally and each tab ends up half the strip.
        llp.weight = 1;
        tabLayout.addView(gamesTab, llp);
        // Games starts with the selected background, which matches pager item 0 set below.
        gamesTab.setBackground(gamesBackground);

        Bitmap d_3 = Initializer.loadBitmap(context, ImageData.tabUnselectedBackground);
        byte[] bChunk2 = d_3.getNinePatchChunk();
        if (bChunk2 != null && NinePatch.isNinePatchChunk(bChunk2)) {
            rankBackground = new NinePatchDrawable(getResources(), d_3,
                    bChunk2, new Rect(), null);
        }
        rankTab = new TextView(context);
        rankTab.setId(100000051);
        rankTab.setOnClickListener(this);
        rankTab.setTextColor(Color.WHITE);
        rankTab.setText("Rank");
        LayoutParams r_1 = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        r_1.setMargins(0, DensityUtil.dip2px(context, 2), 0, 0);
        r_1.weight = 1;
        rankTab.setGravity(Gravity.CENTER);
        tabLayout.addView(rankTab, r_1);
        rankTab.setBackground(rankBackground);

        // A TextView used only as a horizontal divider of height dip2px(0.5f), with the divider
        // bitmap as its background.
        TextView dim1 = new TextView(context);
        LayoutParams l3 = new LayoutParams(LayoutParams.MATCH_PARENT,
                DensityUtil.dip2px(context, 0.5f));
        l3.setMargins(0, DensityUtil.dip2px(context, 0), 0, 0);
        dim1.setLayoutParams(l3);
        Bitmap bitmap0 = Initializer.loadBitmap(context,
                ImageData.divider);
        dim1.setBackgroundDrawable(new BitmapDrawable(bitmap0));

        LinearLayout viewLayout = new LinearLayout(context);
        LinearLayout.LayoutParams LL1 = new LayoutParams(LayoutParams.MATCH_PARENT,
                DensityUtil.dip2px(context, 220));
        LL1.setMargins(0, DensityUtil.dip2px(context, 0), 0, 0);
        viewLayout.setLayoutParams(LL1);
        viewLayout.setOrientation(HORIZONTAL);
        // Reuses the tab strip's nine-patch object, so the page area looks the same as the strip.
        if (headBackground != null) {
            viewLayout.setBackgroundDrawable(headBackground);
        }

        pager = new ViewPager(context);
        pager.setId(1000000020);
        LinearLayout.LayoutParams P1 = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        P1.setMargins(0, DensityUtil.dip2px(context, 2), 0, 0);
        pager.setLayoutParams(P1);
        // Page order fixes how tabs map to pages: index 0 is the games view and index 1 is the
        // rank view, the same indices that onClick and PanelPageChangeListener use.
        pages = new ArrayList<View>();
        gameCentreView = new GameCentreView(context);
        gameCentreView.setId(1000000010);
        rankView = new RankView(context);
        pages.add(gameCentreView);
        pages.add(rankView);
        pager.setAdapter(new PanelPagerAdapter(this, pages));
        pager.setCurrentItem(0);
        // Makes a swipe update the tab backgrounds in the same way a tab click does.
        pager.setOnPageChangeListener(new PanelPageChangeListener(this));
        viewLayout.addView(pager);
        TextView dim2 = new TextView(context);
        LinearLayout.LayoutParams l5 = new LayoutParams(LayoutParams.MATCH_PARENT,
                DensityUtil.dip2px(context, 0.5f));
        l5.setMargins(0, DensityUtil.dip2px(context, 2), 0, DensityUtil.dip2px(context, 5));
        dim2.setLayoutParams(l5);
        Bitmap bitmap = Initializer.loadBitmap(context,
                ImageData.divider);
        dim2.setBackgroundDrawable(new BitmapDrawable(bitmap));
        // Children are added in top-to-bottom order: header, tabs, divider, pages, divider.
        addView(layout1_1);
        addView(tabLayout);
        addView(dim1);
        addView(viewLayout);
        addView(dim2);

        GameCenterPanel.panelWidth = getLayoutParams().width;
        GameCenterPanel.panelHeight = getLayoutParams().height;

        closeImage.setOnClickListener(new CloseClickListener(this,context));
    }

    public GameCentreView getGameCentreView() {
        return gameCentreView;
    }

    public RankView getRankView() {
        return rankView;
    }

    /**
     * Only the two tab ids are handled; a click from any other view falls through the switch. If
     * either nine-patch failed to load, the null checks leave the page and the tabs unchanged.
     */
    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
        case 100000050:
            if (gamesTab != null && rankTab != null && pager != null
                    && gamesBackground != null && rankBackground != null) {
                gamesTab.setBackground(gamesBackground);
                // When the item actually changes, this also fires
                // PanelPageChangeListener.onPageSelected, which sets the same two backgrounds
                // again.
                pager.setCurrentItem(0);
                rankTab.setBackground(rankBackground);
            }
            break;
        case 100000051:
            if (gamesTab != null && rankTab != null && pager != null
                    && gamesBackground != null && rankBackground != null) {
                // The rank tab gets the selected background and the games tab the unselected one,
                // the reverse of the games case.
                rankTab.setBackground(gamesBackground);
                pager.setCurrentItem(1);
                gamesTab.setBackground(rankBackground);
            }
            break;
        }
    }

    private GameCentreView gameCentreView;
    private RankView rankView;
    private TextView gameCentreTitle;
    private TextView gameCentreId;
    private ArrayList<View> pages;
    /**
     * Package-private so that PanelPageChangeListener can read and update the tabs, the pager and
     * the two backgrounds.
     */
    ViewPager pager;
    TextView gamesTab;
    TextView rankTab;
    NinePatchDrawable gamesBackground;
    NinePatchDrawable rankBackground;
}
