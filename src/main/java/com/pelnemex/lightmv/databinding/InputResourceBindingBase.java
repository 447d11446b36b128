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
    public final ImageView ivBack;
    public final ImageView ivCenter;
    public final RelativeLayout rlContainer;

    /**
     * Views come in the order back, centre, container.
     */
    protected InputResourceBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount
            , ImageView ivBack, ImageView ivCenter, RelativeLayout rlContainer) {
        super(bindingComponent, root, localFieldCount);
        this.ivBack = ivBack;
        this.ivCenter = ivCenter;
        this.rlContainer = rlContainer;
    }

    /**
     * Implementations must flag the handler dirty and rebind to update the centre image's
     * listener.
     */
    public abstract void setCallback(InputResourceActivity.InputResourceClickHandler callback);

}
