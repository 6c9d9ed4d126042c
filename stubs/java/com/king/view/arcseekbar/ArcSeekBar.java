package com.king.view.arcseekbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for ArcSeekBar (com.king.view.arcseekbar, jenly1314), which no registry here serves: a
 * grey 270-degree arc with the progress drawn over it in green. showAnimation moves the progress
 * from 0 to a value over a duration. The library's dragging is left out: its one caller turns it off.
 */
public class ArcSeekBar extends View {
    private static final float START = 135f;
    private static final float SWEEP = 270f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arc = new RectF();
    private int max = 100;
    private int progress;

    public ArcSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(12 * getResources().getDisplayMetrics().density);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public int getMax() {
        return max;
    }

    public int getProgress() {
        return progress;
    }

    /** The stand-in's arc is never dragged, so turning dragging off changes nothing. */
    public void setEnabledDrag(boolean enabledDrag) {
    }

    /** The library's single-touch mode; without dragging it changes nothing here. */
    public void setEnabledSingle(boolean enabledSingle) {
    }

    /** Animates the progress from 0 to progress over duration milliseconds. */
    public void showAnimation(int progress, int duration) {
        ValueAnimator animator = ValueAnimator.ofInt(0, progress);
        animator.setDuration(duration);
        animator.addUpdateListener(animation -> {
            this.progress = (int) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = paint.getStrokeWidth();
        arc.set(inset, inset, getWidth() - inset, getHeight() - inset);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(arc, START, SWEEP, false, paint);
        paint.setColor(Color.parseColor("#4BC47C"));
        canvas.drawArc(arc, START, max <= 0 ? 0 : SWEEP * Math.min(progress, max) / max, false, paint);
    }
}
