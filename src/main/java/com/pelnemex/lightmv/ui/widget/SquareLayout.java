/*
 * Forces this RelativeLayout and its children into a square whose side is the available width, or
 * the height when a positive height is smaller.
 */
package com.pelnemex.lightmv.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 正方形布局，边长取宽度，高度更小时取高度
 */

public class SquareLayout extends RelativeLayout {
    public SquareLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize returns the spec size for exact or at-most specs and 0 when the spec is
        // unspecified. setMeasuredDimension runs here only so the sizes can be read back;
        // super.onMeasure overwrites them. Example: 1080 by 800 gives an 800 by 800 square, while
        // a height of 0 keeps 1080 by 1080.
        int size = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(size, height);
        int childWidth = getMeasuredWidth();
        int childHeight = getMeasuredHeight();
        if (childHeight > 0 && childWidth > childHeight) {
            childWidth = childHeight;
        }
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(childWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(childWidth, View.MeasureSpec.EXACTLY));
    }
}
