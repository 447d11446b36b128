/*
 * Lets XML set explicit pixel sizes for each of the four compound drawables. The attribute
 * constructors read a width and height per side into fields, then reapply the current drawables
 * with bounds taken from those fields. A side keeps its drawable's existing bounds unless both its
 * width and height were given. Sizing happens only in applyAttributes, so drawables set later are
 * not resized by this class.
 */
package com.pelnemex.lightmv.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.pelnemex.sheyingtup.R;

public class TextViewPlus extends AppCompatTextView {

    /**
     * The context-only constructor reads no attributes, so every size stays -1 and the drawables
     * are left untouched.
     */
    public TextViewPlus(Context context) {
        super(context);
    }

    public TextViewPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs, 0);
    }

    public TextViewPlus(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs, defStyleAttr);
    }

    /**
     * -1 marks a size as unset. These initializers run after the superclass constructor but before
     * applyAttributes, so the values read there are not overwritten.
     */
    private int leftHeight = -1;
    private int leftWidth = -1;
    private int rightHeight = -1;
    private int rightWidth = -1;
    private int topHeight = -1;
    private int topWidth = -1;
    private int bottomHeight = -1;
    private int bottomWidth = -1;

    private void applyAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TextViewPlus, defStyleAttr, 0);
        if (typedArray != null) {
            // Only attributes that actually have a value in XML or the style are iterated, so
            // missing ones keep their -1 defaults.
            int cnt = typedArray.getIndexCount();
            for (int i = 0; i < cnt; i++) {
                int attr = typedArray.getIndex(i);
                // 下标对应 TextViewPlus 样式属性的顺序
                switch (attr) {
                    case R.styleable.TextViewPlus_bottomHeight:
                        bottomHeight = typedArray.getDimensionPixelSize(attr, -1);
                        break;
                    case R.styleable.TextViewPlus_bottomWidth:
                        bottomWidth = typedArray.getDimensionPixelSize(attr, -1);
                        break;
                    case R.styleable.TextViewPlus_leftHeight:
                        leftHeight = typedArray.getDimensionPixelSize(attr, -1);
                        break;
                    case R.styleable.TextViewPlus_leftWidth:
                        leftWidth = typedArray.getDimensionPixelSize(attr, -1);
                        break;
                    case R.styleable.TextViewPlus_rightHeight:
                        rightHeight = typedArray.getDimensionPixelSize(attr, -1);
                        break;
                    case R.styleable.TextViewPlus_rightWidth:
                        rightWidth = typedArray.getDimensionPixelSize(attr, -1);
                        break;
                    case R.styleable.TextViewPlus_topHeight:
                        topHeight = typedArray.getDimensionPixelSize(attr, -1);
                        break;
                    case R.styleable.TextViewPlus_topWidth:
                        topWidth = typedArray.getDimensionPixelSize(attr, -1);
                        break;
                    default:
                        break;
                }
            }
            // Recycling happens only after every value has been copied into the fields, and the
            // TypedArray is not used afterwards.
            typedArray.recycle();
            // getCompoundDrawables returns the drawables in left, top, right, bottom order, and
            // the running index matches the constants below, so each drawable is sized from its
            // own side's fields. Passing them back lets the view pick up the new bounds.
            Drawable[] drawables = getCompoundDrawables();
            int i = 0;
            for (Drawable drawable : drawables) {
                setDrawableBounds(drawable, i++);
            }
            setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
        }
    }

    /**
     * These are positions in the array returned by getCompoundDrawables.
     */
    private final static int left = 0;
    private final static int top = 1;
    private final static int right = 2;
    private final static int bottom = 3;

    private void setDrawableBounds(Drawable drawable, int position) {
        if (drawable == null) {
            return;
        }
        int height = -1, width = -1;
        switch (position) {
            case left:
                height = leftHeight;
                width = leftWidth;
                break;
            case right:
                height = rightHeight;
                width = rightWidth;
                break;
            case top:
                height = topHeight;
                width = topWidth;
                break;
            case bottom:
                height = bottomHeight;
                width = bottomWidth;
                break;
        }
        // If either dimension is unset, the drawable keeps its bounds. Otherwise it is anchored at
        // 0,0: for example, leftWidth 48 and leftHeight 32 give bounds 0,0,48,32.
        if (width == -1 || height == -1) {
            return;
        }
        drawable.setBounds(0, 0, width, height);
    }
}
