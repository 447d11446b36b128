/*
 * Exposes the input-resource screen's icon and tips text as final fields. It also declares
 * setResource, through which the activity's click handler reaches the generated subclass, which
 * wires it to the icon and to the included title layout.
 */
package com.pelnemex.lightmv.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnemex.lightmv.ui.activity.InputResourceActivity;

public abstract class InputResourceActivityBinding extends ViewDataBinding {
    public final ImageView ivIcon;
    public final TextView tvTips;
    protected InputResourceActivity.InputResourceClickHandler resource;

    protected InputResourceActivityBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, ImageView ivIcon, TextView tvTips) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivIcon = ivIcon;
        this.tvTips = tvTips;
    }

    public abstract void setResource(InputResourceActivity.InputResourceClickHandler resource);
}
