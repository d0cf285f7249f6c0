/*
 * Draws a text card: a solid five-pixel strip across the top, then a translucent green body whose
 * top edge rises into a small pointed notch, with the TextView's own text painted last on top.
 * Every constructor applies the same padding, text size and text color after the superclass has
 * read any XML attributes, so those three settings replace whatever the layout file sets.
 */
package com.cx.cm.m.android.v;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.TextView;

import com.cx.cm.R;
import com.cx.cm.util.DensityUtil;

public class AimedCard extends TextView {
	/**
	 * 卡片宽度
	 */
	@SuppressWarnings("unused")
	private int cardWidth = 0;
	/**
	 * 卡片高度
	 */
	@SuppressWarnings("unused")
	private int cardHeight = 0;

	/**
	 * 构造，带Context参数，无其它
	 */
	public AimedCard(final Context context) {
		super(context, null);
		init();
	}

	/**
	 * 构造，带Context参数和AttributeSet参数及配置XML文件引用
	 */
	public AimedCard(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * 构造，带Context参数和AttributeSet、默认配置文件解析器参数
	 */
	@SuppressLint("NewApi")
	public AimedCard(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * 初始化样式
	 */
	private void init() {
		// 初始化内边距
		this.setPadding(10, 10, 10, 10);
		// 初始化文字大小
		this.setTextSize(18F);
		// 初始化文字前景色
		this.setTextColor(Color.parseColor("#DFFFFFFF"));
	}

	/**
	 * 重载：失效方法
	 */
	@Override
	public void invalidate() {
		super.invalidate();
	}

	/**
	 * Sizes are recomputed on each draw: the body stops 2dp short of the right and bottom edges,
	 * so on a 100x60 pixel view at density 1 it spans x 0 to 98 and y 5 to 58.
	 */
	@SuppressLint({ "DrawAllocation", "ResourceAsColor" })
	@Override
	/**
	 * 卡片卡尺绘制方法
	 */
	protected void onDraw(final Canvas canvas) {
		// 画卡片结束高度
		final int endTop = getHeight() - DensityUtil.dpToPx(getContext(), 2f);
		// 画卡片结束宽度
		final int endLeft = getWidth() - DensityUtil.dpToPx(getContext(), 2f);

		// 画卡片顶部色块
		// 画笔1
		// 声明一个新画笔
		Paint paint1 = new Paint();
		// 设置画笔前景色
		paint1.setColor(this.getResources().getColor(R.color.color_aimed_card_bg));
		// 绘制矩形
		canvas.drawRect(0, 0, getWidth(), 5, paint1);

		// 画卡片外围
		// 画笔2
		// 声明一个新画笔
		Paint paint2 = new Paint();
		// 画笔2前景色
		paint2.setColor(Color.parseColor("#ef89e3af"));
		// 画笔2线隙
		paint2.setStrokeWidth(1.2f);
		// 设置画笔为光滑模式
		paint2.setAntiAlias(true);
		// 设置画笔字体大小
		paint2.setTextSize((endTop - 10) / 2);
		// 声明绘制路径
		Path path2 = new Path();
		// The outline runs along y=5, climbs to a peak at (35,0) between x 30 and 40, then closes
		// the rectangle; Paint's default fill style fills this shape rather than only stroking it.
		path2.moveTo(0, 5);
		path2.lineTo(30, 5);
		path2.lineTo(35, 0);
		path2.lineTo(40, 5);
		path2.lineTo(endLeft, 5);
		path2.lineTo(endLeft, endTop);
		path2.lineTo(0, endTop);
		path2.lineTo(0, 5);
		// 绘制路径
		canvas.drawPath(path2, paint2);

		// 绘制父类内容（文字）
		super.onDraw(canvas);
	}

}
