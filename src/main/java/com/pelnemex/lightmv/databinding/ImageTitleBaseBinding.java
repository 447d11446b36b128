/*
 * Exposes an icon view and a title view, and holds the IconTitleLiveData item that
 * ImageTitleItemBinding reads on rebind to fill them.
 */
package com.pelnemex.lightmv.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnemex.lightmv.viewmodel.livedata.IconTitleLiveData;

public abstract class ImageTitleBaseBinding extends ViewDataBinding {
    public final ImageView icon;
    public final TextView title;

    /**
     * A null item makes the subclass bind resource 0 and a null title.
     */
    protected IconTitleLiveData mItem;

    protected ImageTitleBaseBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
        ImageView icon, TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.title = title;
    }
}
