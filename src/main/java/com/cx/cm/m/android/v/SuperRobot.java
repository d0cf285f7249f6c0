/*
 * Clickable image view that paints a red capsule, two end circles joined by a rectangle, with an
 * orange ring inside each end, sized from the larger of its width and height. Layout stores the
 * view size, onDraw lazily creates six static paints shared by every instance and then draws, taps
 * post a message to RobotHandler, and the touch listener records the last touch position without
 * consuming events.
 */
package com.cx.cm.m.android.v;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.cx.cm.R;

import java.math.BigDecimal;

/**
 * 中央清理进度控件
 * 
 * Description: 中央清理器主视觉物
 */
@SuppressLint("HandlerLeak")
public class SuperRobot extends ImageView implements View.OnClickListener,
		View.OnTouchListener {
	/**
	 * 最大值
	 */
	private int maxValue = 100;
	/**
	 * 临界值
	 */
	private int thresholdValue = 90;
	/**
	 * 画布之宽
	 */
	private int viewWidth = 0;
	/**
	 * 画布之高
	 */
	private int viewHeight = 0;
	/**
	 * 项目名称
	 */
	private String project = "***未初始化***";
	/**
	 * 速度
	 */
	private BigDecimal speed;
	/**
	 * 绘制文字画笔
	 */
	static Paint textPaint = null;
	/**
	 * 边框绘制画笔
	 */
	static Paint borderPaint = null;
	/**
	 * 红色绘制画笔
	 */
	static Paint redPaint = null;
	/**
	 * 环形绘制画笔
	 */
	static Paint ringPaint = null;
	/**
	 * 填充绘制画笔
	 */
	static Paint fillPaint = null;
	/**
	 * 灰色绘制画笔
	 */
	static Paint grayPaint = null;
	/**
	 * 主线程UI
	 */
	private Handler handler = new RobotHandler(this);
	/**
	 * 上偏移
	 */
	private int offsetTop;
	/**
	 * 左偏移
	 */
	private int offsetLeft;
	/**
	 * 画布之宽
	 */
	private int canvasWidth;
	/**
	 * 画布之长
	 */
	private int canvasHeight;
	/**
	 * 半径
	 */
	private int radius;

	/**
	 * 原生触摸位置Y轴坐标
	 */
	private int rawTouchY;
	/**
	 * 原生触摸位置X轴坐标
	 */
	private int rawTouchX;
	/**
	 * 相对触摸位置Y轴坐标
	 */
	private int touchY;
	/**
	 * 相对触摸位置X轴坐标
	 */
	private int touchX;

	/**
	 * 构造函数：仅带Context参数
	 */
	public SuperRobot(final Context context) {
		super(context, null);
		init(context);
	}

	/**
	 * 构造函数：带Context、AttributeSet参数
	 */
	public SuperRobot(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * 构造函数：带Context、AttributeSet、defStyle参数
	 */
	public SuperRobot(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * 更新尺寸
	 */
	private void updateSize() {
		viewWidth = getWidth();
		viewHeight = getHeight();
	}

	/**
	 * 初始化视图
	 */
	private void init(final Context context) {
		this.setFocusable(true);
		this.setClickable(true);
		this.setOnClickListener(this);
		this.setOnTouchListener(this);
	}

	/**
	 * 监听点击
	 */
	@Override
	public void onClick(View v) {
		// Each click sends a message with what=0, which RobotHandler receives on its Looper's
		// thread and ignores.
		Message msg = new Message();
		msg.what = 0;
		handler.sendMessage(msg);
	}

	@SuppressLint("DrawAllocation")
	@Override
	/**
	 * 重载：onDraw方法
	 */
	protected void onDraw(final Canvas canvas) {
		super.onDraw(canvas);

		// viewWidth and viewHeight come from onLayout only when the bounds changed; before the
		// first layout they are 0 and are raised here to a 16-pixel floor.
		if (viewWidth < 16) {
			viewWidth = 16;
		}
		if (viewHeight < 16) {
			viewHeight = 16;
		}
		int diameter = viewWidth < viewHeight ? viewWidth : viewHeight;

		// The paints are static, so the first instance to draw fixes them for all instances: the
		// text size is a third of that instance's smaller side, so 120 gives 40, and the resource
		// colors come from its context.
		if (textPaint == null) {
			textPaint = new Paint();
			textPaint.setColor(Color.WHITE);
			textPaint.setStrokeWidth(1);
			textPaint.setFakeBoldText(true);
			textPaint.setTextSize(diameter / 3);
			textPaint.setAntiAlias(true);
		}
		if (borderPaint == null) {
			borderPaint = new Paint();
			borderPaint.setColor(this.getContext().getResources()
					.getColor(R.color.light_green));
			borderPaint.setStrokeWidth(1);
			borderPaint.setAntiAlias(true);
			borderPaint.setDither(true);
		}
		if (redPaint == null) {
			redPaint = new Paint();
			redPaint.setColor(Color.RED);
			redPaint.setStrokeWidth(1);
			redPaint.setAntiAlias(true);
			redPaint.setDither(true);
		}

		if (ringPaint == null) {
			ringPaint = new Paint();
			ringPaint.setColor(this.getContext().getResources()
					.getColor(R.color.orange));
			ringPaint.setStrokeWidth(1);
			ringPaint.setAntiAlias(true);
			ringPaint.setDither(true);
		}

		if (fillPaint == null) {
			fillPaint = new Paint();
			fillPaint
					.setColor(this
							.getContext()
							.getResources()
							.getColor(R.color.dark_blue_1));
			fillPaint.setStrokeWidth(1);
			fillPaint.setAntiAlias(true);
			fillPaint.setDither(true);
		}

		if (SuperRobot.grayPaint == null) {
			SuperRobot.grayPaint = new Paint();
			SuperRobot.grayPaint.setColor(Color.parseColor("#414141"));
			SuperRobot.grayPaint.setStrokeWidth(1);
			SuperRobot.grayPaint.setAntiAlias(true);
			SuperRobot.grayPaint.setDither(true);
		}

		// 清屏
		// 为绘图设置画笔
		final Paint paint = new Paint();
		// 清除背景
		paint.setColor(Color.parseColor("#00000000"));
		final RectF rectF = new RectF(0, 0, viewWidth, viewHeight);
		canvas.drawRect(rectF, paint);

		// 取得上偏移
		offsetTop = 0;
		// 取得左偏移
		offsetLeft = 0;
		// The capsule uses getWidth and getHeight directly: radius is a sixth of the larger side,
		// so a 300x120 view gets radius 50, red circles centered at (50,50) and (250,50), a red
		// rectangle from x 50 to 250 and y 0 to 100, and orange circles of radius 25 at the same
		// centers.
		canvasWidth = getWidth();
		canvasHeight = getHeight();
		radius = canvasWidth < canvasHeight ? canvasHeight : canvasWidth;
		radius = radius / 6;
		canvasHeight = radius;
		canvas.drawCircle(offsetLeft + radius, offsetTop + radius, radius,
				redPaint);
		canvas.drawCircle(canvasWidth - radius, offsetTop + radius, radius,
				redPaint);
		RectF r = new RectF(offsetLeft + radius, offsetTop, canvasWidth
				- radius, radius + radius);
		canvas.drawRect(r, redPaint);
		canvas.drawCircle(radius, radius, radius / 2, ringPaint);
		canvas.drawCircle(canvasWidth - radius, offsetTop + radius, radius / 2,
				ringPaint);
	}

	@Override
	/**
	 * 重设布局
	 */
	protected void onLayout(final boolean isChanged, final int left,
			final int top, final int right, final int bottom) {
		// The stored size is refreshed only when the layout bounds changed; otherwise the previous
		// values stay.
		super.onLayout(isChanged, left, top, right, bottom);
		if (isChanged) {
			updateSize();
		}
	}

	@Override
	/**
	 * 重载：触摸监听
	 */
	public boolean onTouch(View view, MotionEvent event) {
		// getRawX and getRawY are screen coordinates while getX and getY are relative to this
		// view; any other action value, such as a second pointer going down, zeroes all four.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_CANCEL:
			rawTouchX = (int) event.getRawX();
			rawTouchY = (int) event.getRawY();
			touchX = (int) event.getX();
			touchY = (int) event.getY();
			break;
		default:
			rawTouchX = 0;
			rawTouchY = 0;
			touchX = 0;
			touchY = 0;
		}
		// Returning false leaves the event unconsumed, so the view's own touch handling still runs
		// and produces the onClick call.
		return false;
	}

	/*
	 * 设置项目
	 */
	public void setProject(final String project) {
		this.project = project;
	}

	/**
	 * 设置速度
	 */
	public void setSpeed(final BigDecimal speed) {
		this.speed = speed;
	}
}
