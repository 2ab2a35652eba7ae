/*
 * Builds one grid cell as a vertical stack: a 60dp square image above a single-line white caption,
 * both centered horizontally. Each child gets a fixed id so that code holding the cell can find it
 * with findViewById.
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

public class ItemView extends LinearLayout {

	public ItemView(Context context) {
		super(context);
		initView(context);
	}

	public ItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		this.setOrientation(LinearLayout.VERTICAL);
		this.setGravity(Gravity.CENTER_HORIZONTAL);
		ImageView imageView = new ImageView(context);
		// FIT_XY stretches any icon to exactly fill the square, ignoring its aspect ratio.
		imageView.setScaleType(ScaleType.FIT_XY);
		imageView.setId(100000003);
		LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
				DensityUtil.dip2px(context, 60), DensityUtil.dip2px(context, 60));
		// The 20dp top margin is the only gap above the icon.
		imageParams.setMargins(0, DensityUtil.dip2px(context, 20), 0, 0);
		this.addView(imageView, imageParams);
		TextView textView = new TextView(context);
		textView.setId(100000004);
		textView.setSingleLine(true);
		// Long names stay on one line and end in an ellipsis instead of wrapping.
		textView.setEllipsize(TextUtils.TruncateAt.END);
		textView.setTextColor(Color.WHITE);
		textView.setTextSize(12);
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// 5dp side and top margins keep the caption off the icon and the cell edges; there is no
		// bottom margin.
		textParams.setMargins(DensityUtil.dip2px(context, 5),
				DensityUtil.dip2px(context, 5), DensityUtil.dip2px(context, 5), 0);
		this.addView(textView, textParams);
	}
}
