/*
 * Abstract holder for a title bar: a root layout plus left, right and title texts handed in by a
 * subclass constructor, with no binding variables.
 */
package com.pelnemex.lightmv.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public abstract class TitleBarBaseBinding extends ViewDataBinding {
    public final RelativeLayout root;
    public final TextView leftText;
    public final TextView rightText;
    public final TextView titleText;

    /**
     * Parameters come in the order root, left, right, title, so subclasses pass slots in that
     * order rather than in layout order.
     */
    protected TitleBarBaseBinding(DataBindingComponent bindingComponent, View rootView, int localFieldCount
            , RelativeLayout root, TextView leftText, TextView rightText, TextView titleText
    ) {
        super(bindingComponent, rootView, localFieldCount);
        this.root = root;
        this.leftText = leftText;
        this.rightText = rightText;
        this.titleText = titleText;
    }

}
