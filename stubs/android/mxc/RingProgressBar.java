/*
 * Stand-in for the outside view android.mxc.RingProgressBar, which no registry serves: a ring
 * drawn to its progress (0-100) with an optional description in its middle.
 */
package android.mxc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class RingProgressBar extends ProgressBar {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private String description = "";
	private boolean showDescription = true;

	public RingProgressBar(Context context) {
		this(context, null);
	}

	public RingProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
		setMax(100);
	}

	public void setDescription(String description) {
		this.description = description == null ? "" : description;
		invalidate();
	}

	public String getDescription() {
		return description;
	}

	/** Shows or hides the description text. */
	public void setDesp(boolean show) {
		showDescription = show;
		invalidate();
	}

	/** The ring's alpha, 0-255. */
	public void setAlp(int alpha) {
		paint.setAlpha(alpha);
		invalidate();
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		float size = Math.min(getWidth(), getHeight());
		float stroke = size / 10f;
		RectF ring = new RectF(stroke, stroke, size - stroke, size - stroke);
		int alpha = paint.getAlpha();
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(stroke);
		paint.setColor(Color.LTGRAY);
		paint.setAlpha(alpha);
		canvas.drawArc(ring, 0, 360, false, paint);
		paint.setColor(Color.rgb(0x21, 0x96, 0xf3));
		paint.setAlpha(alpha);
		canvas.drawArc(ring, -90, 360f * getProgress() / Math.max(1, getMax()), false, paint);
		if (showDescription && description.length() > 0) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.DKGRAY);
			paint.setTextSize(size / 8f);
			paint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(description, size / 2f, size / 2f, paint);
		}
		paint.setAlpha(alpha);
	}
}
