package com.pelnemex.lightmv;

import com.pelnemex.sheyingtup.R;

/**
 * Stands in for the styleable arrays that the widgets read: TextViewPlus reads
 * {@code Styleable.TextViewPlus} (indexes 0..7 = bottomHeight, bottomWidth, leftHeight, leftWidth,
 * rightHeight, rightWidth, topHeight, topWidth) and LimitScrollEditText reads
 * {@code styleable.LimitScrollEditText} (0 hint, 1 maxLength, 2 text). The arrays come from
 * res/values/attrs.xml, where aapt keeps the attributes in that order.
 */
public final class StyleRes {

    private StyleRes() {
    }

    public static final class Styleable {
        private Styleable() {
        }

        public static final int[] TextViewPlus = R.styleable.TextViewPlus;
        public static final int[] LimitScrollEditText = R.styleable.LimitScrollEditText;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] TextViewPlus = R.styleable.TextViewPlus;
        public static final int[] LimitScrollEditText = R.styleable.LimitScrollEditText;
    }
}
