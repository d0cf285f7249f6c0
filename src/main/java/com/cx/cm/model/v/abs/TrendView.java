/*
 * Horizontally scrollable line chart of traffic over time. setPoints copies the given points and
 * records the largest timestamp as maxTime, which scales every point's height. draw paints fixed
 * axes, grid lines and axis titles, then shifts the canvas by scrollOffset plus dragOffset and
 * plots connecting lines, alternating red and blue markers, traffic text and rotated date labels.
 * onTouchEvent updates dragOffset live from the touchDownX that dispatchTouchEvent records on
 * press. On release dispatchTouchEvent folds the drag into scrollOffset and clamps it. resetState
 * clears all gesture state.
 */
package com.cx.cm.model.v.abs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.cx.cm.log.LogUtil;
import com.cx.cm.util.DateUtil;
import com.cx.cm.util.DensityUtil;
import com.cx.cm.util.NumberUtil;
import com.cx.cm.util.TrafficFormatter;

import java.util.ArrayList;
import java.util.List;

public class TrendView extends View implements View.OnTouchListener {
	/**
	 * X where the current gesture began, set on press and zeroed on release.
	 */
	private int touchDownX;
	private List<TrendPoint> points = new ArrayList<TrendPoint>();
	private boolean labelMode = false;
	/**
	 * Horizontal inset in pixels added to the y axis and to every plotted x.
	 */
	private int offset = 6;
	/**
	 * Shift of the gesture in progress; folded into scrollOffset and zeroed on release.
	 */
	private int dragOffset = 0;
	/**
	 * Committed shift; release clamping keeps it at or below 0, so the chart only scrolls left of
	 * its start.
	 */
	private int scrollOffset = 0;
	/**
	 * Largest positive timestamp passed to setPoints, used as the divisor for point heights.
	 */
	long maxTime;
	/**
	 * Pixel height reserved under the axis for date labels, measured in draw and reused by its
	 * later layout maths.
	 */
	private int labelHeight = 0;
	
	public TrendView(Context context) {
		this(context, null);
	}
	
	public TrendView(Context context, AttributeSet attrs) {
		this(context, attrs, -1);
	}
	
	public TrendView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOnTouchListener(this);
		resetState();
	}
	
	public void resetState() {
		touchDownX = 0;
		dragOffset = 0;
		scrollOffset = 0;
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Masking strips the pointer-index bits so multi-touch variants still match the action
		// constants.
		switch(event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN: {
				touchDownX = (int) event.getX();
				break;
			}
			
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_HOVER_EXIT: {
				scrollOffset = scrollOffset + dragOffset;
				int size = points == null ? 0 : points.size();
				// Example: with 10 points, fewer than the 14 slots per screen, everything fits, so
				// scrolling resets to 0; a positive offset would show blank space left of the
				// start.
				if (scrollOffset > 0 || (size > 0 && size < 14)) {
					scrollOffset = 0;
				}
				else if (scrollOffset < 0) {
					int width = getWidth();
					// Estimated x of the last point with 14 slots per width. Example: width 736,
					// 20 points gives 8 + 51.43 * 20 ≈ 1036; an offset of -400 puts it at 636 <
					// 728, so the offset becomes 736 - 1036 - 8 = -308.
					int xPointLast = (int) (8f + ((width - 16f) / 14f * size));
					if (size > 0 && size >= 14) {
						if (scrollOffset + xPointLast < width - 8) {
							// Keep the last point inside the right edge
							scrollOffset = width - xPointLast - 8;
						}
					}
				}
				dragOffset = 0;
				touchDownX = 0;
				// Redraw at the committed, clamped offset.
				invalidate();
				break;
			}
			
			default: {
				break;
			}
		}
		// Passing the event on lets onTouchEvent still see every action.
		return super.dispatchTouchEvent(event);
	}
	
	@Override
	public void draw(Canvas canvas) {
		try {
			// The default drawing runs first so the chart is painted over the background.
			super.draw(canvas);
			
			float xPointLast = 0, xPoint = 0, yPoint = 0, yPointLast = 0;
			long value = 0;
			
			int width = getWidth();
			int height = getHeight();
			
			Paint axisPaint = new Paint();
			axisPaint.setColor(Color.parseColor("#2f000000"));
			axisPaint.setTextSize(DensityUtil.dpToPx(getContext(), 12f));
			axisPaint.setAntiAlias(true);
			axisPaint.setStrokeWidth(2);
			
			Paint connectivityGridPaint = new Paint();
			connectivityGridPaint.setColor(Color.parseColor("#2f000000"));
			connectivityGridPaint.setTextSize(DensityUtil.dpToPx(getContext(), 12f));
			connectivityGridPaint.setAntiAlias(true);
			connectivityGridPaint.setStrokeWidth(2);
			connectivityGridPaint.setStyle(Paint.Style.STROKE);
			
			Paint textPaint = new Paint();
			textPaint.setColor(Color.parseColor("#5f000000"));
			textPaint.setTextSize(DensityUtil.dpToPx(getContext(), 12f));
			textPaint.setAntiAlias(true);
			textPaint.setStrokeWidth(6);
			
			Paint textLabelPaint = new Paint();
			textLabelPaint.setColor(Color.parseColor("#2f000000"));
			textLabelPaint.setTextSize(DensityUtil.dpToPx(getContext(), 12f));
			textLabelPaint.setAntiAlias(true);
			textLabelPaint.setStrokeWidth(6);
			
			Paint redPointBGPaint = new Paint();
			redPointBGPaint.setColor(Color.parseColor("#ff0000"));
			redPointBGPaint.setAntiAlias(true);
			redPointBGPaint.setStrokeWidth(12);
			redPointBGPaint.setStyle(Paint.Style.FILL);
			redPointBGPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
			
			Paint bluePointBGPaint = new Paint();
			bluePointBGPaint.setColor(Color.parseColor("#0000ff"));
			bluePointBGPaint.setAntiAlias(true);
			bluePointBGPaint.setStrokeWidth(12);
			bluePointBGPaint.setStyle(Paint.Style.FILL);
			bluePointBGPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
			
			Paint greenPointBGPaint = new Paint();
			greenPointBGPaint.setColor(Color.parseColor("#00ff00"));
			greenPointBGPaint.setAntiAlias(true);
			greenPointBGPaint.setStrokeWidth(8);
			greenPointBGPaint.setStyle(Paint.Style.FILL);
			
			Paint pointPaint = new Paint();
			pointPaint.setColor(Color.parseColor("#ffffff"));
			pointPaint.setAntiAlias(true);
			pointPaint.setStrokeWidth(8);
			pointPaint.setStyle(Paint.Style.FILL);
			
			float bottomYLine = height - 6;
			int size = getSize();
			// Labels run along near-vertical paths, so the width of a sample date string plus 8
			// becomes the height of the label band.
			float labelHeight = textLabelPaint.measureText("01/01/2000")  + 8;
			// The width minus 16 px of margin is split into 14 slots, e.g. width 736 gives 51.43
			// px per point.
			float xPointWidth = (width - 16) / 14f;
			this.labelHeight = (int) labelHeight;
			
			// Draw axis
			canvas.drawLine(8 + offset, 0, 8 + offset, height - this.labelHeight - 8 + (axisPaint.getStrokeWidth() / 2), axisPaint);
			
			// The x axis reaches the end of the data or the view width, whichever is larger.
			float xPointExpectedEnd = size * xPointWidth;
			if (xPointExpectedEnd < width)
				xPointExpectedEnd = width;
			canvas.drawLine(8 + offset + axisPaint.getStrokeWidth() / 2, height - this.labelHeight - 8, xPointExpectedEnd, height - this.labelHeight - 8, axisPaint);
			
			// height - this.labelHeight - 8 = baseline
			// Draw horizontal grid lines
			float btwGridLine = height - this.labelHeight - 24;
			// The plot height minus 24 is split into 5 bands and the loop draws the 4 inner lines;
			// e.g. height 600 with labelHeight 80 gives bands of 99.2 px.
			float btwGridLineWidth = btwGridLine / 5f;
			float heightStart = this.labelHeight;
			btwGridLine = btwGridLineWidth;
			for(int gridLine = 0; gridLine < 4; gridLine++) {
				heightStart += btwGridLine;
				canvas.drawLine(8 + offset + axisPaint.getStrokeWidth() / 2, height - heightStart - 8, xPointExpectedEnd, height - heightStart - 8, connectivityGridPaint);
			}
			
			// Draw label x, y
			canvas.drawText("流量(/Traffic)", 16, 8 + redPointBGPaint.getTextSize(), axisPaint);
			canvas.drawText("时间(/Time)", width - 8 - axisPaint.measureText("时间(/Time)"), height - this.labelHeight - 8 - axisPaint.getTextSize() / 2, axisPaint);
			
			// Draw connectivity
			canvas.translate(dragOffset + scrollOffset, 0);
			
			if (size > 0) {
				if (labelMode) {
					// The first point's value is formatted only to measure text width for scaling.
					long startTimestamp = points.get(0).value;
					float measuredString = axisPaint.measureText((String) DateUtil.formatTimeDayMonthYear(startTimestamp));
					// Text size is scaled so that string fits labelHeight: if it measures 160 px
					// at 12dp and labelHeight is 90, the size becomes 12dp * 90 / 160.
					measuredString = 1f * DensityUtil.dpToPx(getContext(), 12f) * labelHeight / measuredString;
					textLabelPaint.setTextSize(measuredString);
				}
				
				// Lines are drawn in a first pass so the markers drawn in the second pass cover
				// their ends.
				for(int x = 0; x < size; x++) {
					TrendPoint point = points.get(x);
					value = point.timestamp;
					// Height is the plot span (height - labelHeight - 32) scaled by timestamp /
					// maxTime, measured up from height - labelHeight; e.g. height 600, labelHeight
					// 80, timestamp half of maxTime gives 600 - 244 - 80 = 276.
					yPoint = height - NumberUtil.divideStringsRounded("" + (height - 24 - this.labelHeight - 8) * value, "" + maxTime) - this.labelHeight;
					xPoint += xPointWidth;
					// The minimum keeps the first point clear of the y axis: with 20 px slots the
					// first x becomes 32 and the second 52.
					if (xPoint < 32)
						xPoint = 32;
					if (x > 0) {
						// Both ends are offset by -12 to meet the marker centres.
						canvas.drawLine(xPointLast + offset - 12, yPointLast - 12,  offset + xPoint - 12, yPoint - 12, greenPointBGPaint);
					}
					xPointLast = xPoint;
					yPointLast = yPoint;
				}
				
				boolean flagTextPathYStart = false;
				float txtPathYStart = 0;
				// Resetting x makes the second pass retrace the same positions as the first.
				xPoint = 0;
				for(int x = 0; x < size; x++) {
					TrendPoint point = points.get(x);
					value = point.value;
					String label = (String) (labelMode ? DateUtil.formatTimeDayMonthYear(value) : DateUtil.formatDayMonthYear(value));
					
					if (!flagTextPathYStart) {
						flagTextPathYStart = true;
						txtPathYStart = height - this.labelHeight - 8 + 12;
					}
					value = point.timestamp;
					yPoint = height - NumberUtil.divideStringsRounded("" + (height - 24 - this.labelHeight - 8) * value, "" + maxTime) - this.labelHeight;
					xPoint += xPointWidth;
					if (xPoint < 32)
						xPoint = 32;
					
					Path connectivityValueTextPath = new Path();
					Path connectivityLabelTextPath = new Path();
					
					// The traffic text comes from timestamp, rounded half-up to 2 decimals.
					String connectivityTextDraw = TrafficFormatter.formatTrafficHalfUp(point.timestamp, 2);
					float connectivityStringWidth = axisPaint.measureText(connectivityTextDraw);
					
					float overYBoundary = height - 6f - this.labelHeight;
					float yPointValueText = yPoint + connectivityStringWidth + 1;
					// The value text runs down from the point for its own width; if that crosses 6
					// px above the label band it goes above the point. Example: height 600,
					// labelHeight 80, y 500, width 60 gives 561 > 514, so it goes on top.
					if (yPointValueText > overYBoundary) {
						// Draw it on top
						float yPointValueTextWidth = yPoint - connectivityStringWidth;
						yPointValueTextWidth = yPointValueTextWidth - 24 - 1 - this.labelHeight;
						connectivityValueTextPath.moveTo(offset + xPoint - axisPaint.getTextSize() / 2 + 6, yPoint - 24);
						connectivityValueTextPath.lineTo(offset + xPoint - axisPaint.getTextSize() / 2 + 6, yPointValueTextWidth);
					}
					else {
						// Draw it on the bottom
						connectivityValueTextPath.moveTo(offset + xPoint - 6, yPointValueText);
						connectivityValueTextPath.lineTo(offset + xPoint - axisPaint.getTextSize() / 2 + 6, yPoint);
					}
					
					// Each label path rises from the bottom with an 8 px slant; in labelMode it
					// spans the whole label band, otherwise it stops at height - labelHeight.
					if (labelMode) {
						connectivityLabelTextPath.moveTo(offset + xPoint - textLabelPaint.getTextSize() / 2 + 6 - 8, height - 4);
						connectivityLabelTextPath.lineTo(offset + xPoint - textLabelPaint.getTextSize() / 2 + 6, height - 4 - this.labelHeight);
					}
					else {
						connectivityLabelTextPath.moveTo(offset + xPoint - textLabelPaint.getTextSize() / 2 + 6 - 8, height - 4);
						connectivityLabelTextPath.lineTo(offset + xPoint - textLabelPaint.getTextSize() / 2 + 6, height - this.labelHeight);
					}
					
					
					// Odd indices get red markers with lighter value text; even indices get blue
					// markers with the darker textPaint.
					if (x % 2 == 1) {
						canvas.drawCircle(offset + xPoint - 12, yPoint - 12, 12, redPointBGPaint);
						canvas.drawTextOnPath(connectivityTextDraw, connectivityValueTextPath, 0, 0, axisPaint);
					}
					else {
						canvas.drawCircle(offset + xPoint - 12, yPoint - 12, 12, bluePointBGPaint);
						canvas.drawTextOnPath(connectivityTextDraw, connectivityValueTextPath, 0, 0, textPaint);
					}
					// A white radius-6 dot is drawn over the radius-12 coloured circle.
					canvas.drawCircle(offset + xPoint - 12, yPoint - 12, 6, pointPaint);
					canvas.drawTextOnPath(label, connectivityLabelTextPath, 0, 0, textLabelPaint);
				}
			}
		} catch (Exception e) {
			// A failing frame is logged instead of propagating out of draw.
			LogUtil.logError("", e);
		}
	}
	
	public List<TrendPoint> getPoints() {
		// Returns the internal list itself, so edits show on the next draw without maxTime being
		// recomputed.
		return points;
	}
	
	public int getSize() {
		// A null list counts as empty.
		return points == null ? 0 : points.size();
	}
	
	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false lets touches continue to onTouchEvent.
		return false;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int currentX = (int) event.getX();
		switch(event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_MOVE:
			case MotionEvent.ACTION_HOVER_MOVE:
			case MotionEvent.ACTION_SCROLL:
			case MotionEvent.ACTION_MASK: {
				// Drag is measured from the press position; moving right gives a positive shift.
				dragOffset = currentX - touchDownX;
				invalidate();
				break;
			}
		}
		super.onTouchEvent(event);
		// The chart is not clickable, so the gesture is consumed here for its moves to arrive.
		return true;
	}
	
	public void setFlag(boolean flag) {
		// true selects time-day-month-year labels with scaled text; false selects day-month-year
		// labels.
		labelMode = flag;
	}
	
	public void setPoints(List<TrendPoint> points) {
		// A null or empty list is ignored and the previous points remain.
		if (points != null && points.size() > 0) {
			this.points.clear();
			long maxTimestamp = 0;
			for(TrendPoint p : points) {
				// Elements are added by reference, so later changes to a TrendPoint show in the
				// chart.
				this.points.add(p);
				if (maxTimestamp < p.timestamp)
					maxTimestamp = p.timestamp;
			}
			// maxTime changes only when some timestamp is positive; otherwise the earlier maxTime
			// stays.
			if (maxTimestamp > 0)
				maxTime = maxTimestamp;
			// Scrolling returns to the start. No invalidate is called here, so the redraw comes
			// from elsewhere.
			resetState();
		}
	}
}
