/*
 * Shows any drawable cropped to a circle. The image view draws as usual into an offscreen layer. A
 * DST_OUT paint then erases everything outside the largest circle that fits inside the padding,
 * and the layer is composited back. The circle path is rebuilt from the size and padding on each
 * draw, and CENTER_CROP is the default scale type.
 */
package com.pelnemex.lightmv.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 圆形图片：照常绘制图片后把圆以外的部分擦掉，适用于任意 Drawable（头像等）
 */

public class CircleImageView extends AppCompatImageView {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Everything outside the circle; rebuilt on each draw so size and padding changes apply. */
    private final Path outsidePath = new Path();

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // DST_OUT clears the destination wherever this paint draws with opaque alpha, so drawing
        // the path erases the image rather than painting over it.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        // Fill the circle unless the layout asks for another scale type.
        if (attrs == null || attrs.getAttributeValue(ANDROID_NS, "scaleType") == null) {
            setScaleType(ScaleType.CENTER_CROP);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        updatePath(width, height);
        // The image is drawn into its own layer so clearing the corners leaves the views behind
        // this one untouched.
        int saveCount = canvas.saveLayer(getScrollX(), getScrollY(), getScrollX() + width,
                getScrollY() + height, null);
        super.onDraw(canvas);
        // The canvas arrives offset by the view's scroll, hence the layer bounds above and this
        // shift, which put the circle over the visible area.
        canvas.translate(getScrollX(), getScrollY());
        canvas.drawPath(outsidePath, maskPaint);
        canvas.restoreToCount(saveCount);
    }

    private void updatePath(int width, int height) {
        int contentWidth = width - getPaddingLeft() - getPaddingRight();
        int contentHeight = height - getPaddingTop() - getPaddingBottom();
        // The shorter content side is the diameter: 100x60 content with no padding gives radius 30
        // centred at (50, 30). Padding larger than the view clamps the radius to 0.
        float radius = Math.max(0, Math.min(contentWidth, contentHeight)) / 2f;
        outsidePath.reset();
        outsidePath.addCircle(getPaddingLeft() + contentWidth / 2f,
                getPaddingTop() + contentHeight / 2f, radius, Path.Direction.CW);
        outsidePath.setFillType(Path.FillType.INVERSE_WINDING);
    }
}
