/*
 * Abstract holder for an empty-state layout. It keeps public final references to six views that a
 * subclass constructor hands in, and a protected click-handler slot that subclasses fill through
 * setItem.
 */
package com.pelnemex.lightmv.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnemex.lightmv.ui.fragment.WorksFragment;

/**
 * Base for the works empty state: an image, two containers, three texts and the item
 * handler.
 */
public abstract class EmptyStateBaseBinding extends ViewDataBinding {
    /**
     * Stays null until a subclass stores a handler here. This class never reads it.
     */
    protected WorksFragment.ItemClickHandler item;
    public final ImageView ivUnlogin;
    public final LinearLayout llEmptydata;
    public final LinearLayout llUnlogin;
    public final TextView tvBlankProduct;
    public final TextView tvBlankLogin;
    public final TextView tvEmpty;
    /**
     * The views are stored exactly as passed, so a subclass must locate and cast them before
     * calling super. The first three arguments go straight to ViewDataBinding.
     */
    protected EmptyStateBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , ImageView ivUnlogin, LinearLayout llEmptydata, LinearLayout llUnlogin, TextView tvBlankProduct
        , TextView tvBlankLogin, TextView tvEmpty
        ) {
        super(bindingComponent, root, localFieldCount);
        this.ivUnlogin = ivUnlogin;
        this.llEmptydata = llEmptydata;
        this.llUnlogin = llUnlogin;
        this.tvBlankProduct = tvBlankProduct;
        this.tvBlankLogin = tvBlankLogin;
        this.tvEmpty = tvEmpty;
    }
    public abstract void setItem(WorksFragment.ItemClickHandler item);

}
