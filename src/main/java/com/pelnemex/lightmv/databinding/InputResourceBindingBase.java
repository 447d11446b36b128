package com.pelnemex.lightmv.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelnemex.lightmv.ui.activity.InputResourceActivity;

/**
 * Base for the input resource layout; holds its views and the click handler.
 */
public abstract class InputResourceBindingBase extends ViewDataBinding {
    protected InputResourceActivity.InputResourceClickHandler mCallback;
    // views
    public final ImageView ivCenter;
    public final ImageView ivClose;
    public final RelativeLayout rlContainer;

    /**
     * Views come in the order centre, close, container.
     */
    protected InputResourceBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount
            , ImageView ivCenter, ImageView ivClose, RelativeLayout rlContainer) {
        super(bindingComponent, root, localFieldCount);
        this.ivCenter = ivCenter;
        this.ivClose = ivClose;
        this.rlContainer = rlContainer;
    }

    /**
     * Implementations must flag the handler dirty and rebind to update the close image's
     * listener.
     */
    public abstract void setCallback(InputResourceActivity.InputResourceClickHandler callback);

}
