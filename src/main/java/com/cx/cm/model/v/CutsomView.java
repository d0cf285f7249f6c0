/*
 * Draws a line chart: setCoordinates maps values to y positions in a fixed 0..480 band. onDraw
 * joins consecutive points with blue lines and marks each with a red dot, spacing them evenly
 * across a fixed 480 px width rather than the view's width.
 */
package com.cx.cm.model.v;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CutsomView extends View {

    private float[] coordinates;

    public CutsomView(Context context) {
        super(context, null);
    }

    public CutsomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CutsomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // With no data it charts {1, 2}, which scales to y 240 and 0.
        if (this.coordinates == null || this.coordinates.length <= 0) this.setCoordinates(new long[]{1, 2});
        Paint paint = new Paint();
        paint.setARGB(255, 0, 0, 255);
        paint.setStrokeWidth(5.0f);
        paint.setDither(true);//设置抖动
        paint.setAntiAlias(true);
        Paint pointPaint = new Paint();
        pointPaint.setARGB(255, 255, 0, 0);
        pointPaint.setStrokeWidth(6.0f);

        // This is integer division: 7 values give span 68 and put the last point at x 408, while a
        // single value draws just one dot at x 0.
        int span = (480 / this.coordinates.length);
        for (int i = 0; i < this.coordinates.length - 1; i++) {
            canvas.drawLine(i * span, this.coordinates[i], (i + 1) * span, this.coordinates[i + 1], paint);
            canvas.drawPoint(i * span, this.coordinates[i], pointPaint);
        }
        // The loop only dots the points before the last, so the final dot is drawn here.
        canvas.drawPoint((this.coordinates.length - 1) * span, this.coordinates[this.coordinates.length - 1], pointPaint);
    }

    /**
     * Scales values into 0..480 with the largest at y = 0, the top; e.g. max 200 and value 50 give
     * (200 - 50) * 480 / 200 = 360. All zeros lie at 480. Needs at least one element.
     */
    public void setCoordinates(long[] temp) {
        this.coordinates = new float[temp.length];
        long max = temp[0];

        for (int i = 1; i < temp.length; i++) {
            if (max < temp[i]) {
                max = temp[i];
            }
        }

        for (int i = 0; i < temp.length; i++) {
            this.coordinates[i] = max == 0 ? 480.0f : (max - temp[i]) * 480.0f / max;
        }
    }
}
