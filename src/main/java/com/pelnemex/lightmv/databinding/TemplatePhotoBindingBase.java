/*
 * Holds the template photo layout's four views as public final fields, plus the click handler
 * variable, and leaves its setter and rebinding to a subclass.
 */
package com.pelnemex.lightmv.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnemex.lightmv.ui.activity.TemplatePhotoActivity;

public abstract class TemplatePhotoBindingBase extends ViewDataBinding {
    /**
     * Set by the subclass's setCallback and read when bindings execute; null until set.
     */
    protected TemplatePhotoActivity.ClickHandler mCallback;
    // views
    public final ImageView ivCenter;
    public final ImageView ivClose;
    public final RelativeLayout rlContainer;
    public final TextView tvName;

    /**
     * Arguments arrive in this order from the subclass's slot casts: centre, close, container,
     * name.
     */
    protected TemplatePhotoBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount,
            ImageView ivCenter, ImageView ivClose, RelativeLayout rlContainer
            , TextView tvName) {
        super(bindingComponent, root, localFieldCount);
        this.ivCenter = ivCenter;
        this.ivClose = ivClose;
        this.rlContainer = rlContainer;
        this.tvName = tvName;
    }

    public abstract void setCallback(TemplatePhotoActivity.ClickHandler callback);

}
