/*
 * Holds typed references to a template item's thumbnail image and name text, which subclasses
 * supply already located. It declares no bound variables or listeners.
 */
package com.pelnemex.lightmv.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class TemplateItemBinding extends ViewDataBinding {
    public final ImageView thumbnail;
    public final TextView nameText;

    protected TemplateItemBinding(DataBindingComponent bindingComponent, View root_, int localFieldCount
        , ImageView thumbnail, TextView nameText) {
        super(bindingComponent, root_, localFieldCount);
        this.thumbnail = thumbnail;
        this.nameText = nameText;
    }
}
