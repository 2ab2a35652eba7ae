/*
 * Builds one horizontal rank row with three weighted columns. The first column is a padded text
 * followed by a 10dp icon; the other two are plain texts. All text is white at 14sp, single-line
 * and ellipsized. Each child gets a fixed id for lookup. The layout mirrors the header and pinned
 * rows in RankView, so their columns line up.
 */
package com.af.fw.inner.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.inner.framwork.DensityUtil;

public class RankItemView extends LinearLayout {

	public RankItemView(Context context) {
		super(context);
		initView(context);
	}

	public RankItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		this.setOrientation(LinearLayout.HORIZONTAL);
		this.setGravity(Gravity.CENTER_HORIZONTAL);

		// A nested horizontal layout lets the first text and its icon share one weighted column.
		LinearLayout lLayout = new LinearLayout(context);
		lLayout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams lLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Every column is FILL_PARENT with weight 1, which splits the row evenly. For a row of
		// width W, the three columns ask for 3W, so 2W is missing. Each column loses 2W/3 and ends
		// up at W/3.
		lLayoutParams.weight = 1;
		lLayoutParams.gravity=Gravity.CENTER_VERTICAL;
		TextView tView1 = new TextView(context);
		tView1.setId(100000033);
		// Leaves 3px between the text and any compound drawable set on it.
		tView1.setCompoundDrawablePadding(3);
		LinearLayout.LayoutParams textParams1 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tView1.setTextSize(14);
		tView1.setSingleLine(true);
		tView1.setTextColor(Color.WHITE);
		tView1.setEllipsize(TextUtils.TruncateAt.END);
		// The 20dp left padding indents the rank text from the row's edge.
		tView1.setPadding(DensityUtil.dip2px(context, 20), 0, 0, 0);
		lLayout.addView(tView1, textParams1);
		
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ScaleType.FIT_XY);
		imageView.setId(100000036);
		LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
				DensityUtil.dip2px(context, 10), DensityUtil.dip2px(context, 10));
		// Centers the small icon vertically against the taller text.
		imageParams.gravity = Gravity.CENTER_VERTICAL;
		lLayout.addView(imageView, imageParams);
		this.addView(lLayout, lLayoutParams);

		// The second column, placed before tView2 in the row despite its higher id.
		TextView tView3 = new TextView(context);
		tView3.setId(100000034);
		tView3.setTextSize(14);
		tView3.setSingleLine(true);
		tView3.setTextColor(Color.WHITE);
		tView3.setEllipsize(TextUtils.TruncateAt.END);
		LinearLayout.LayoutParams textParams3 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		textParams3.weight = 1;
		// dip2px of 0 gives zero left padding, so this text starts at its column's edge.
		tView3.setPadding(DensityUtil.dip2px(context, 0), 0, 0, 0);
		this.addView(tView3, textParams3);

		TextView tView2 = new TextView(context);
		tView2.setId(100000035);
		tView2.setSingleLine(true);
		tView2.setEllipsize(TextUtils.TruncateAt.END);
		tView2.setTextColor(Color.WHITE);
		tView2.setTextSize(14);
		LinearLayout.LayoutParams textParams_ = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		textParams_.weight = 1;
		tView2.setPadding(DensityUtil.dip2px(context, 0), 0, 0, 0);
		this.addView(tView2, textParams_);

	}
}
