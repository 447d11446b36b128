package com.pelnemex.lightmv.ui.viewutil;

import android.view.View;
import android.view.ViewGroup;

public class MeasureUtils {

    /**
     * Measures a view that has not been laid out yet, so getMeasuredWidth() and
     * getMeasuredHeight() can be read right away. A fixed size in the layout params is used as it
     * is; any other side is measured unspecified, i.e. as large as the content wants.
     */
    public static void measure(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        int widthSpec = specFor(lp == null ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.width);
        int heightSpec = specFor(lp == null ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.height);
        view.measure(widthSpec, heightSpec);
    }

    /**
     * Sizes of 0 or more are exact pixels. MATCH_PARENT and WRAP_CONTENT are negative constants,
     * so both are measured unspecified, since no parent size is known here.
     */
    private static int specFor(int size) {
        if (size >= 0) {
            return View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
        }
        return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }
}
