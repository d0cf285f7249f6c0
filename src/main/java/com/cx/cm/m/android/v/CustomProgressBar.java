/*
 * Horizontal progress bar that takes a total and a done count, shows the percentage of the total
 * not yet done, swaps its drawable by that percentage, and paints the percentage text centered
 * over the bar. updateProgress is the entry point: it clamps the inputs, sets the progress and
 * drawable, and hands the text to setText, which stores it and invalidates so onDraw repaints it.
 * getData returns the clamped pair last stored.
 */
package com.cx.cm.m.android.v;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.cx.cm.R;
import com.cx.cm.util.DensityUtil;

public class CustomProgressBar extends ProgressBar {
	/**
	 * 进度总量
	 */
	private int total;
	/**
	 * 当前进度
	 */
	private int done;
	/**
	 * 进度条中的文字文本 ( 百分比 )
	 */
	private String text = "0%";

	public CustomProgressBar(Context context) {
		super(context, null);
		initDrawable();
	}

	public CustomProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initDrawable();
	}

	public CustomProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initDrawable();
	}

	/**
	 * This default drawable is the same one used later for the 91 to 100 band.
	 */
	private void initDrawable() {
		// 默认进度样式
		setProgressDrawable(getResources().getDrawable(R.drawable.custom_prgoress_bar_horizontal_water));
	}

	/**
	 * Negative arguments are stored as 0, and a zero total skips the division and gives 0%.
	 * Otherwise total 200 and done 50 give 100*150/200 = 75, which picks the 51 to 90 drawable;
	 * done above total makes the result negative, and it is clamped to 0.
	 */
	public void updateProgress(final int total, final int done) {
		if (total >= 0) {
			this.total = total;
		} else {
			this.total = 0;
		}
		if (done >= 0) {
			this.done = done;
		} else {
			this.done = 0;
		}
		int newProgress = 0;
		if (this.total <= 0) {
			newProgress = 0;
			this.setProgress(newProgress);
			/**
			 * 后缀百分比，即%
			 */
			this.setText("0%");
		} else {
			// Long math, so 100 * (total - done) does not overflow for byte counts.
			newProgress = (int) (100L * (this.total - this.done) / this.total);
			newProgress = newProgress >= 0 ? newProgress : 0;
			newProgress = newProgress <= 100 ? newProgress : 100;
			// 进度样式
			if ((newProgress >= 0) && (newProgress <= 10)) {
				// <=10%
				setProgressDrawable(getResources().getDrawable(R.drawable.custom_prgoress_bar_horizontal_water_10));
			} else if ((newProgress > 10) && (newProgress <= 50)) {
				// 10% < x <= 50%
				setProgressDrawable(getResources().getDrawable(R.drawable.custom_prgoress_bar_horizontal_water_50));
			} else if ((newProgress > 50) && (newProgress <= 90)) {
				// 50% < x <= 90%
				setProgressDrawable(getResources().getDrawable(R.drawable.custom_prgoress_bar_horizontal_water_90));
			} else {
				// 90% < 100%
				// 进度样式
				setProgressDrawable(getResources().getDrawable(R.drawable.custom_prgoress_bar_horizontal_water));
			}
			this.setProgress(newProgress);
			/**
			 * 后缀百分比，即%
			 */
			this.setText("" + newProgress + "%");
		}
	}

	public int[] getData() {
		return new int[] { total, done };
	}

	@Override
	@SuppressLint("DrawAllocation")
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 画进度条百分比的文字
		final float width = getWidth();
		// Text metrics come from a fixed 34dp rather than the view height: size 17dp and baseline
		// 25.5dp; the 0.8 scale is set before measureText so the measured width matches the
		// narrowed glyphs.
		final float height = DensityUtil.dpToPx(this.getContext(), 34f);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		/**
		 * 颜色
		 */
		paint.setColor(Color.WHITE);
		paint.setTextSize((height / 2));
		float textWidth = 0f;
		paint.setTextScaleX(0.8F);
		textWidth = paint.measureText(text);
		float textHeight = height / 2 + paint.getTextSize() / 2;
		// The parent must supply MarginLayoutParams or this cast throws; the text is centered,
		// then moved left by the left margin, or by 5dp when that margin is 0 or less, and right
		// by the left padding.
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getLayoutParams();
		int top = lp.topMargin;
		int left = lp.leftMargin;
		float textLeft = width / 2 - textWidth / 2 - (left > 0 ? left : DensityUtil
				.dpToPx(getContext(), 5f)) + this.getPaddingLeft();
		canvas.drawText(text, textLeft, textHeight, paint);
	}

	@Override
	public void setProgress(int progress) {
		super.setProgress(progress);
	}

	public void setText(String text) {
		this.text = text;
		this.invalidate();
	}

}
