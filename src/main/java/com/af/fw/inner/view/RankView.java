/*
 * Stacks two layers in a FrameLayout. The first is a 220dp column: a 30dp header row (Rank, ID and
 * a mode string read from preferences) above a 160dp ListView whose rows come from RankAdapter.
 * The second is a RelativeLayout that pins a 30dp row with a nine-patch background to its bottom.
 * That row shows a rank with an icon, an id and a value in black 16sp text. It repeats
 * RankItemView's three equal-weight columns, so the values line up under the headers. setRankData
 * installs a new adapter, and updateRankData only forwards to one already set.
 */
package com.af.fw.inner.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.af.fw.inner.data.RankEntry;
import com.app.inner.framwork.DensityUtil;
import com.app.inner.framwork.ImageData;
import com.app.inner.framwork.Initializer;
import com.app.inner.framwork.RankAdapter;
import com.af.fw.utils.ShareprefrenceUtil;

import java.util.ArrayList;
import java.util.List;

public class RankView extends FrameLayout {

	/**
	 * Replaced on every setRankData call; updateRankData works on the latest one.
	 */
	private RankAdapter adapter;

	private ListView listView;

	public RankView(Context context) {
		super(context);
		initView(context);
	}

	public RankView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	@SuppressWarnings("deprecation")
	private void initView(Context context) {

		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		// 220dp tall: the 30dp header and the 160dp list use 190dp, which leaves 30dp at the
		// bottom for the pinned row.
		linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil
				.dip2px(context, 220.0F)));
		LinearLayout linearLayout1 = new LinearLayout(context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				DensityUtil.dip2px(context, 30.0F));
		linearLayout1.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout1.setLayoutParams(layoutParams);
		TextView textView = new TextView(context);
		textView.setId(100000030);
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Header cells use FILL_PARENT with weight 1, matching the columns in RankItemView.
		textParams.gravity = Gravity.CENTER_VERTICAL;
		textParams.weight = 1;
		textView.setTextSize(15);
		textView.setSingleLine(true);
		textView.setTextColor(Color.WHITE);
		textView.setEllipsize(TextUtils.TruncateAt.END);
		textView.setText("Rank");
		textView.setPadding(DensityUtil.dip2px(context, 10), 0, 0, 0);
		linearLayout1.addView(textView, textParams);
		TextView textView1 = new TextView(context);
		textView1.setId(100000031);

		textView1.setTextSize(15);
		textView1.setSingleLine(true);
		textView1.setTextColor(Color.WHITE);
		textView1.setEllipsize(TextUtils.TruncateAt.END);
		textView1.setText("ID");
		LinearLayout.LayoutParams textParams1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		textParams1.weight = 1;
		textParams1.gravity = Gravity.CENTER_VERTICAL;

		linearLayout1.addView(textView1, textParams1);
		TextView textView3 = new TextView(context);
		textView3.setId(100000032);
		textView3.setSingleLine(true);
		textView3.setEllipsize(TextUtils.TruncateAt.END);
		textView3.setTextColor(Color.WHITE);
		textView3.setTextSize(15);
		// Read once when the view is built, so a later change to the mode does not update this
		// header. String.valueOf shows a null mode as the text "null".
		String mode = ShareprefrenceUtil.newInstance(context).getModeString();

		textView3.setText(String.valueOf(mode));

		LinearLayout.LayoutParams textParams3 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		textParams3.weight = 1;
		textParams3.gravity = Gravity.CENTER_VERTICAL;

		linearLayout1.addView(textView3, textParams3);
		linearLayout.addView(linearLayout1);
		listView = new ListView(context);
		// No dividers, a transparent cache hint and no scrollbars let the rows sit directly on the
		// background behind this view.
		listView.setDivider(null);
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setVerticalScrollBarEnabled(false);
		listView.setHorizontalScrollBarEnabled(false);
		LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil
				.dip2px(context, 160.0F));
		linearLayout.addView(listView, listParams);
		RelativeLayout relativeLayout = new RelativeLayout(context);
		relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil
				.dip2px(context, 220.0F)));
		RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				DensityUtil.dip2px(context, 30.0F));
		LinearLayout linearLayout2 = new LinearLayout(context);
		LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				DensityUtil.dip2px(context, 30.0F));
		layoutParams3.setMargins(0, DensityUtil.dip2px(context, 10.0F), 0, 0);
		linearLayout2.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout2.setLayoutParams(layoutParams3);
		// The bitmap becomes a stretchable background only when it carries a valid nine-patch
		// chunk; otherwise the row is left without a background.
		Bitmap image = Initializer.loadBitmap(context, ImageData.rankRowBackground);
		byte[] chunk = image.getNinePatchChunk();
		if (NinePatch.isNinePatchChunk(chunk)) {
			// new Rect() gives zero drawable padding, so the row's own padding decides where its
			// text sits.
			linearLayout2.setBackgroundDrawable(new NinePatchDrawable(
					getResources(), image, chunk, new Rect(), null));
		}
		LinearLayout lLayout = new LinearLayout(context);
		lLayout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams lLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lLayoutParams.weight = 1;
		lLayoutParams.gravity=Gravity.CENTER_VERTICAL;
		TextView tView1 = new TextView(context);
		// Leaves 3px between the text and any compound drawable set on it.
		tView1.setCompoundDrawablePadding(3);
		tView1.setId(100000040);
		LinearLayout.LayoutParams textParams_ = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textParams_.gravity = Gravity.CENTER_VERTICAL;
		tView1.setTextSize(16);
		tView1.setSingleLine(true);
		tView1.setTextColor(Color.BLACK);
		tView1.setEllipsize(TextUtils.TruncateAt.END);
		// The pinned row starts with a rank of "0" and "000000" in both value columns until these
		// views are set.
		tView1.setText("0");
		tView1.setPadding(DensityUtil.dip2px(context, 20), 0, 0, 0);
		lLayout.addView(tView1, textParams_);
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ScaleType.FIT_XY);
		imageView.setId(100000046);
		LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
				DensityUtil.dip2px(context, 15), DensityUtil.dip2px(context, 15));
		// The 15dp icon is centered vertically against the 16sp rank text.
		imageParams.gravity = Gravity.CENTER_VERTICAL;
		lLayout.addView(imageView, imageParams);
		linearLayout2.addView(lLayout, lLayoutParams);
		TextView textView4 = new TextView(context);
		textView4.setId(100000041);

		textView4.setTextSize(16);
		textView4.setSingleLine(true);
		textView4.setTextColor(Color.BLACK);
		textView4.setEllipsize(TextUtils.TruncateAt.END);
		textView4.setText("000000");
		LinearLayout.LayoutParams textParams4 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		textParams4.weight = 1;
		textParams4.gravity = Gravity.CENTER_VERTICAL;
		textView4.setPadding(DensityUtil.dip2px(context, 0), 0, 0, 0);
		linearLayout2.addView(textView4, textParams4);
		TextView textView2 = new TextView(context);
		textView2.setId(100000042);
		textView2.setSingleLine(true);
		textView2.setEllipsize(TextUtils.TruncateAt.END);
		textView2.setTextColor(Color.BLACK);
		textView2.setTextSize(16);
		textView2.setText("000000");
		LinearLayout.LayoutParams textParams2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		textParams2.weight = 1;
		textParams2.gravity = Gravity.CENTER_VERTICAL;
		textView2.setPadding(DensityUtil.dip2px(context, 0), 0, 0, 0);
		linearLayout2.addView(textView2, textParams2);
		// ALIGN_PARENT_BOTTOM in the 220dp RelativeLayout places this 30dp row at 190–220dp, just
		// below the list, which ends at 30 + 160 = 190dp.
		layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		relativeLayout.addView(linearLayout2, layoutParams2);
		relativeLayout.setBackgroundColor(Color.TRANSPARENT);
		// Add order sets draw order: relativeLayout, added second, is drawn over the column, and
		// its transparent background keeps the column visible.
		this.addView(linearLayout);
		this.addView(relativeLayout);

	}

	public final void setRankData(List<RankEntry> rankEntries, Context context) {
		// With null or empty data, twenty rows are built instead. Row i gets rank i+1, id 200000+i
		// and value "200000" followed by the digits of i. For i = 3 that gives rank 4, id 200003
		// and value "2000003".
		if (rankEntries == null || rankEntries.isEmpty()) {
			List<RankEntry> rEntries = new ArrayList<RankEntry>();
			for (int i = 0; i < 20; i++) {
				RankEntry rEntry = new RankEntry();
				rEntry.setRank(i + 1);
				rEntry.setId(200000 + i);
				rEntry.setValue("200000" + i);
				rEntries.add(rEntry);
			}
			adapter = new RankAdapter(context, rEntries);
			listView.setAdapter(adapter);
		} else {
			adapter = new RankAdapter(context, rankEntries);
			listView.setAdapter(adapter);
		}

	}
	public final void updateRankData(List<RankEntry> entries) {
		// Before setRankData has run there is no adapter, and the entries are dropped.
		if (adapter != null) {
			adapter.updateData(entries);
		}
		
	}
}
