/*
 * Abstract holder for a tab item with an image and a text view. It also has a protected slot for a
 * WorksFragment.ItemClickHandler, which subclasses fill through setItem.
 */
package com.pelnemex.lightmv.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnemex.lightmv.ui.fragment.WorksFragment;

public abstract class TabItemBaseBinding extends ViewDataBinding {
    public final ImageView imageView;
    public final TextView textView;
    /**
     * Null until setItem runs. TabItemBinding turns it into the image's click listener.
     */
    protected WorksFragment.ItemClickHandler item;
    protected TabItemBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , ImageView imageView, TextView textView
        ) {
        super(bindingComponent, root, localFieldCount);
        this.imageView = imageView;
        this.textView = textView;
    }
    public abstract void setItem(WorksFragment.ItemClickHandler item);

}
