/*
 * Horizontal progress bar with a caption drawn over it: the drawable is chosen once from the
 * view's tag during construction, progress values of 0 or below are raised to 1, and setText
 * stores the caption and invalidates so onDraw paints it centered. The caption starts empty, so no
 * text is drawn until setText is called.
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

/**
 * 进度条
 */
public class TextedProgressBar extends ProgressBar {
    /**
     * 进度总量
     */
    private int total;
    /**
     * 当前进度
     */
    private int done;
    /**
     * 进度条中的文字文本("%")
     */
    private String text = "";

    public TextedProgressBar(Context context) {
        super(context, null);
        this.initStyle();
    }

    public TextedProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initStyle();
    }

    public TextedProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initStyle();
    }

    /**
     * XML tags are already applied by the super constructor. Only "1", after trimming, selects
     * the first drawable; any other tag, or none, selects the second.
     */
    private void initStyle() {
        // 根据标签选择进度样式
        if (this.getTag() != null && this.getTag().toString().trim().equals("1")) {
            setProgressDrawable(this.getResources().getDrawable(R.drawable.texted_prgoress_bar_horizontal_x));
        } else {
            setProgressDrawable(this.getResources().getDrawable(R.drawable.texted_prgoress_bar_horizontal_water));
        }
    }

    /**
     * 获取绘图数据
     * <p/>
     * 第一个元素：最大值
     * <p/>
     * 第二个元素：已完成部分
     */
    public int[] getData() {
        return new int[]{this.total, this.done};
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 画文字
        final float width = getWidth();
        // The fixed 34dp sets the text at 17dp with its baseline at 25.5dp whatever the view's
        // height, and the cast below needs MarginLayoutParams from the parent.
        final float height = DensityUtil.dpToPx(this.getContext(), 34f);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setTextSize((height / 2));
        float textWidth = 0f;
        // 重缩放
        paint.setTextScaleX(0.8f);
        textWidth = paint.measureText(text);
        float textHeight = height / 2 + paint.getTextSize() / 2;
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getLayoutParams();
        int top = lp.topMargin;
        int left = lp.leftMargin;
        // Example at density 1: width 300, text 40 wide, left margin 0 and left padding 0 give 150
        // - 20 - 5 + 0 = 125.
        float textLeft = width / 2 - textWidth / 2 - (left > 0 ? left : DensityUtil
                .dpToPx(this.getContext(), 5f)) + this.getPaddingLeft();

        canvas.drawText(text, textLeft, textHeight, paint);
    }

    @Override
    public void setProgress(int progress) {
        // Any value of 0 or below becomes 1, so 0 or -5 is stored as 1; positive values pass
        // through unchanged.
        super.setProgress(progress <= 0 ? 1 : progress);
    }

    @Override
    public synchronized void setSecondaryProgress(int progress) {
        // Secondary progress gets the same floor of 1.
        super.setSecondaryProgress(progress <= 0 ? 1 : progress);
    }

    public void setText(final String text) {
        this.text = text;
        this.invalidate();
    }


}
