/*
 * Draws an animated two-layer wave, with a large value and its unit centered over it and a day
 * count near the top right. Most state is static and shared by every instance: the paint, wave
 * size, phases, level and top offset. start creates the shared paint once, reads the visible frame
 * size and submits a refresh loop to the app's work executor. setProgress sets how low the wave
 * surface sits. setText picks the unit and the day count, then invalidate recomputes the wave size
 * from the width and redraws.
 */
package com.cx.cm.model.v;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.cx.cm.core.AppConfig;
import com.cx.cm.util.DateUtil;
import com.cx.cm.util.DensityUtil;
import com.cx.cm.util.Preferences;

import java.math.BigDecimal;
import java.util.concurrent.ExecutorService;

public final class Wave extends View {
	/**
	 * Thresholds in the input unit, MB, for switching the label to GB (1024) and to TB (1048576,
	 * which is 1024 squared).
	 */
	private static BigDecimal gbUnit = new BigDecimal("1024");
	private static BigDecimal tbUnit = new BigDecimal("1048576");

	public Wave(Context context) {
		super(context, null);
		initTopOffset();
	}

	public Wave(Context context, AttributeSet attrs) {
		super(context, attrs);
		initTopOffset();
	}

	public Wave(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initTopOffset();
	}

	static int screenWidth;
	static int screenHeight;
	static int frontColor = Color.parseColor("#b6ccff");
	static int backColor = Color.parseColor("#9bb4ed");
	static int waveAmplitude = 16;
	static int waveTop = waveAmplitude * 2;
	static int waveBottom = waveAmplitude * 3;
	static int topOffset = 0;
	private static Paint paint;
	/**
	 * Static fields initialize in order, and screenWidth has no initializer, so this starts at 0.
	 */
	static float phaseFront = screenWidth;
	static float phaseBack = 0;
	static float phaseSpare = 0;
	private static float waveLevel;
	private static int maxWaveLevel;
	private ExecutorService executor;

	private int progress = 0;
	private String rawText = "0";
	private String displayText = "0";

	@SuppressLint("HandlerLeak")
	final Handler handler = new Handler();
	final Runnable invalidateTask = new WaveInvalidator(this);
	private int startDay = 0;
	private int daysElapsed = 0;

	protected boolean started = false;
	/** The one refresh loop that runs for this view; a new start() or a detach ends the old. */
	volatile WaveRefreshThread refresh;

	private String unitLabel = "MB";

	private void initTopOffset() {
		topOffset = DensityUtil.dpToPxFromResources(getResources(), 48f);
	}

	private void drawWave(Canvas canvas) {
		// Nothing is drawn until start has created the shared paint.
		if (paint == null) {
			return;
		}
		final int width = getWidth();
		final int availableHeight = getHeight();

		String timeDisplay = "倒计时" + " ";
		// Only 0 to 9 are padded, so 7 shows as 07, while 12 and negative counts are written as
		// they are.
		if (this.daysElapsed < 10 && this.daysElapsed >= 0) {
			timeDisplay += "0";
		}
		timeDisplay += this.daysElapsed;
		timeDisplay += " ";
		timeDisplay += "天";
		Paint paintTime = new Paint();
		paintTime.setTextSize(paint.getTextSize() / 4);
		paintTime.setColor(paint.getColor());
		paintTime.setAlpha(paint.getAlpha());
		paintTime.setTextScaleX(0.9f);
		paintTime.setAntiAlias(true);
		canvas.drawText(timeDisplay, (int) (width
				- paintTime.measureText(timeDisplay) - DensityUtil.dpToPx(
				getContext(), 16f)), DensityUtil.dpToPx(getContext(), 64f) + topOffset, paintTime);

		// back wave, shifted by phaseBack
		Paint paintBack = new Paint();
		paintBack.setTextSize(paint.getTextSize() * 2.0f / 7.0f);
		paintBack.setColor(backColor);
		paintBack.setAlpha(26);
		paintBack.setTextScaleX(0.9f);
		paintBack.setAntiAlias(true);
		float x0 = -1, y0 = -1;
		Path p0 = new Path();

		final float step0 = 1.0f;
		for (float x = 0; x <= width; x += step0) {
			// One cycle spans 2π·(width/8) pixels, with integer division: at width 800 that is
			// about 628 px, a bit over one and a quarter cycles. The back wave sits 6 px above the
			// front one.
			float y = (float) Math.sin(x / (width / 8) - phaseBack)
					* waveAmplitude + waveTop - step0 * 6 + waveLevel;

			if (x0 == -1 && y0 == -1) {
				p0.moveTo(x, y);
				p0.quadTo(x, availableHeight, x, y);
				x0 = x;
				y0 = y;
			}
			p0.quadTo(x0, y0, x, y);
			x0 = x;
			y0 = y;
		}
		// Closes the shape down to the bottom at the last x and back to the left edge, so the
		// default fill paints everything under the curve.
		p0.quadTo(x0, y0, x0, availableHeight);
		p0.quadTo(x0, availableHeight, 0, availableHeight);

		canvas.drawPath(p0, paintBack);

		int thirdWidth = width / 3;
		float centerX = width / 2;
		float centerY = availableHeight / 2;

		// front wave, shifted by phaseFront
		Path p = new Path();

		Paint paintFront = new Paint();
		paintFront.setTextSize(paint.getTextSize() * 2.0f / 7.0f);
		paintFront.setColor(frontColor);
		paintFront.setAlpha(31);
		paintFront.setTextScaleX(0.9f);
		paintFront.setAntiAlias(true);
		float x1 = -1, y1 = -1;
		final float step = 1.0f / 1;
		for (float x = 0; x <= width; x += step) {

			float y = (float) Math.sin(x / (width / 8) - phaseFront)
					* waveAmplitude + waveTop + waveLevel;
			if (x1 == -1 && y1 == -1) {
				p.moveTo(x, y);
				p.quadTo(x, availableHeight, x, y);
				x1 = x;
				y1 = y;
			}

			p.quadTo(x1, y1, x, y);

			x1 = x;
			y1 = y;
		}
		p.quadTo(x1, y1, x1, availableHeight);
		p.quadTo(x1, availableHeight, 0, availableHeight);

		canvas.drawPath(p, paintFront);

		float valueWidth = paint.measureText(displayText);
		canvas.drawText(displayText, (width - valueWidth) / 2.0f,
				(topOffset + availableHeight) / 2, paint);
		Paint paintUnit = new Paint();
		paintUnit.setTextSize(paint.getTextSize() / 5);
		paintUnit.setColor(paint.getColor());
		paintUnit.setAlpha(paint.getAlpha());
		paintUnit.setAntiAlias(true);
		// centerFix is the value's right edge; the unit starts there unless it would run past the
		// view. With width 1000, a value 400 wide and a unit 60 wide, that gives 700, below the
		// limit of 940.
		float centerFix = (valueWidth + width) / 2.0f;
		float others = width - paintUnit.measureText(unitLabel);
		float unitXOffset = centerFix > others ? others : centerFix;
		// The unit's baseline sits half the value's text size plus one unit text size above the
		// value's baseline.
		canvas.drawText(unitLabel, unitXOffset, (topOffset + availableHeight
				- paint.getTextSize()) / 2.0f - paintUnit.getTextSize(), paintUnit);
		Paint sh = new Paint();
		sh.setTextSize(paint.getTextSize() / 16);
		sh.setColor(paint.getColor());
		sh.setAlpha(31);
		String st = "V2.1\t©2014-2016 Examplesoft";
		sh.setTextScaleX(0.8666f);
		sh.setAntiAlias(true);
		canvas.drawText(st, (width - sh.measureText(st)) / 2.0f, availableHeight
				- sh.getTextSize() * 2, sh);
	}

	private void updateWaveSize() {
		// With width 1000, amplitude is 20, waveTop 40 and waveBottom 60.
		waveAmplitude = (getWidth() / 50);
		waveTop = waveAmplitude * 2;
		waveBottom = waveAmplitude * 3;
	}

	private synchronized void startRunnable() {
		// The executor is kept so scheduleRedraw can submit to it later.
		executor = AppConfig.getInstance().workExecutor;
		WaveRefreshThread runnable = new WaveRefreshThread(this);
		refresh = runnable;
		executor.submit(runnable);
	}

	/** Ends the refresh loop once the view is detached. */
	@Override
	protected void onDetachedFromWindow() {
		refresh = null;
		super.onDetachedFromWindow();
	}

	/** The shared text size follows the width, also when start() ran before layout. */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (paint != null) {
			paint.setTextSize(w / 4);
		}
	}

	public synchronized void start() {
		if (paint == null) {
			paint = new Paint();
			paint.setColor(Color.parseColor("#ffffff"));
			paint.setAntiAlias(true);
			paint.setStrokeWidth(1);
			paint.setStrokeCap(Paint.Cap.ROUND);
			paint.setStrokeJoin(Paint.Join.ROUND);
			paint.setStrokeMiter(1.5f);
			paint.setAlpha(175);
			paint.setDither(true);
			// Runs once for all instances. getWidth() is 0 before layout; onSizeChanged sets the
			// size again then.
			paint.setTextSize(getWidth() / 4);
			paint.setTextScaleX(0.8f);

		}
		Rect outRect = new Rect();
		// The visible display frame leaves out areas covered by system bars.
		this.getWindowVisibleDisplayFrame(outRect);

		screenWidth = outRect.width();
		screenHeight = outRect.height();

		startRunnable();
	}

	public void setRawText(String text) {
		this.rawText = text;
	}

	public void scheduleRedraw() {
		// A terminated executor is also shut down, so this passes unless the executor has
		// terminated. Before start, executor is null and nothing is submitted.
		if (executor != null
				&& (!executor.isTerminated() || !executor.isShutdown())) {
			executor.submit(new NoOpRunnable(this));
		}
	}

	public int getProgress() {
		return progress;
	}

	@Override
	public void invalidate() {
		updateWaveSize();
		super.invalidate();
	}

	@Override
	@SuppressLint("DrawAllocation")
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawWave(canvas);

	}

	/**
	 * progress runs from 0 to 1000. With height 1000, topOffset 144 and progress 500, the level is
	 * 0.5 × 856 + 144 = 572. With amplitude 20 and waveTop 40 the cap is 940, so progress 1000 is
	 * held at 940. Larger levels put the wave lower on screen.
	 */
	public void setProgress(int progress) {
		this.progress = progress;
		maxWaveLevel = getHeight() - (waveAmplitude + waveTop);
		waveLevel = progress / 1000f
				* (getHeight() - topOffset) + topOffset;
		if (waveLevel > maxWaveLevel) {
			waveLevel = maxWaveLevel;
		}
	}

	public void setText(String raw) {
		this.setRawText(raw);
		// new BigDecimal throws NumberFormatException for text that is not a plain number.
		BigDecimal value = new BigDecimal(raw);

		// "1536" gives 1.50, shown as 1.5 GB. "2048" gives 2.00, whose float text "2.0" loses ".0"
		// below and shows as 2 GB. Values under 1024 are shown exactly as passed.
		if (value.compareTo(tbUnit) >= 0) {
			unitLabel = "TB";
			this.displayText = value.divide(tbUnit, 2, BigDecimal.ROUND_HALF_DOWN).floatValue() + "";
		} else if (value.compareTo(gbUnit) >= 0) {
			unitLabel = "GB";
			this.displayText = value.divide(gbUnit, 2, BigDecimal.ROUND_HALF_DOWN).floatValue() + "";
		} else {
			unitLabel = "MB";
			this.displayText = raw;
		}

		if (this.displayText.trim().endsWith(".0")) {
			this.displayText = this.displayText.trim().substring(0,
					this.displayText.trim().lastIndexOf(".0"));

		}
		// The day count comes from the "start_day" preference, which defaults to 1 when unset, and
		// the current time.
		startDay = Preferences.getInt(this.getContext(), "start_day", 1);
		this.daysElapsed = DateUtil.daysUntil(startDay,
				System.currentTimeMillis());
		invalidate();

	}
}
