/*
 * Draws a ring progress indicator: a faint full circle and, over it, a clockwise arc from the top
 * that covers progress / max of a full turn. setProgress and setMax clamp their input, redraw,
 * then notify the listener, so max stays at least 1 and progress stays within 0..max. Size
 * defaults to 48dp where the parent leaves it free, and both strokes are 4dp.
 */
package com.pelnemex.lightmv.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 圆形进度条：底色圆环上按 progress/max 画一段主色圆弧，从正上方顺时针增长
 */

public class CircularProgressBar extends View {

    /**
     * Called after every change of progress or max; rate is progress / max, from 0 to 1.
     */
    public interface ProgressChangeListener {
        void onProgressChange(int progress, int max, float rate);
    }

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();

    /**
     * Kept at 1 or more by setMax, so the sweep and rate divisions never divide by zero.
     */
    private int max = 100;
    private int progress = 0;
    private ProgressChangeListener progressChangeListener;

    public CircularProgressBar(Context context) {
        this(context, null);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                getResources().getDisplayMetrics());

        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(strokeWidth);
        backgroundPaint.setColor(0x33FFFFFF);

        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(0xFF3F9AF7);
    }

    /** Values outside 0..max are clamped. */
    public void setProgress(int progress) {
        // With max 100, setProgress(150) stores 100 and setProgress(-5) stores 0. The listener is
        // told even if nothing changed.
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
        notifyProgressChange();
    }

    /** A max below 1 is taken as 1; the progress is clamped to the new max. */
    public void setMax(int max) {
        this.max = Math.max(1, max);
        // Lowering max pulls progress down with it: progress 80 followed by setMax(50) leaves 50
        // of 50.
        this.progress = Math.min(progress, this.max);
        invalidate();
        notifyProgressChange();
    }

    public void setPrimaryColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    public void setOnProgressChangeListener(ProgressChangeListener listener) {
        this.progressChangeListener = listener;
    }

    private void notifyProgressChange() {
        if (progressChangeListener != null) {
            progressChangeListener.onProgressChange(progress, max, (float) progress / max);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defaultSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                getResources().getDisplayMetrics());
        // resolveSize keeps the 48dp default when unconstrained, takes the smaller of it and the
        // limit for wrap_content, and uses the given size when it is exact.
        setMeasuredDimension(resolveSize(defaultSize, widthMeasureSpec),
                resolveSize(defaultSize, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // The stroke is centred on the circle, so half of it is kept inside the view.
        float radius = (Math.min(width, height) - progressPaint.getStrokeWidth()) / 2f;
        // A content side no wider than the stroke leaves no room for a ring, so nothing is drawn.
        if (radius <= 0) {
            return;
        }
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        canvas.drawCircle(cx, cy, radius, backgroundPaint);
        if (progress > 0) {
            arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
            // -90 degrees is the top, and positive sweeps go clockwise: 25 of 100 sweeps 90
            // degrees and ends at the right.
            canvas.drawArc(arcRect, -90f, 360f * progress / max, false, progressPaint);
        }
    }
}
