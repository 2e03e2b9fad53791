/*
 * Bottom-bar indicator whose text and compound drawables are tinted on a straight line between a
 * normal and a selected color. setIconAlpha mixes each channel with blend, applies the result to
 * the text and the icons, and marks the view selected only at alpha 1 or above. The constructor
 * starts it at the normal color.
 */
package com.dalnorex.lib.hometab;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 底部导航指示器：图标（drawableTop）和文字（text）取自XML属性，
 * 未选中时为灰色，选中时为蓝色，setIconAlpha在两者之间过渡。
 */
public class ChangeColorIconView extends TextView {
	
	private static final int COLOR_NORMAL = 0xFF757575;
	
	private static final int COLOR_SELECTED = 0xFF1E88E5;
	
	public ChangeColorIconView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setIconAlpha(0f);
	}
	
	/**
	 * @param alpha 0为未选中颜色，1为选中颜色
	 */
	public void setIconAlpha(float alpha) {
		int color = Color.rgb(blend(Color.red(COLOR_NORMAL), Color.red(COLOR_SELECTED), alpha),
				blend(Color.green(COLOR_NORMAL), Color.green(COLOR_SELECTED), alpha),
				blend(Color.blue(COLOR_NORMAL), Color.blue(COLOR_SELECTED), alpha));
		setTextColor(color);
		for (Drawable icon : getCompoundDrawables()) {
			if (icon != null) {
				// mutate keeps the color filter from reaching other views that share this
				// drawable's state.
				icon.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
			}
		}
		setSelected(alpha >= 1f);
	}
	
	private static int blend(int from, int to, float alpha) {
		// Linear mix truncated to int, so blend(100, 200, 0.5f) gives 150.
		return (int) (from + (to - from) * alpha);
	}
}
