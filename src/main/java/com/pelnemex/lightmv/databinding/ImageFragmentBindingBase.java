package com.pelnemex.lightmv.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;

import com.pelnemex.lightmv.ui.fragment.ImageFragment;

/**
 * Base for the image fragment layout with left and right images and a click handler.
 */
public abstract class ImageFragmentBindingBase extends ViewDataBinding {
    protected ImageFragment.FragmentClickHandler mCallback;
    // views
    public final ImageView ivLeft;
    public final ImageView ivRight;

    protected ImageFragmentBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount,
            ImageView ivLeft, ImageView ivRight) {
        super(bindingComponent, root, localFieldCount);
        this.ivLeft = ivLeft;
        this.ivRight = ivRight;
    }

    /**
     * Implementations must store the handler and request a rebind so the listeners update.
     */
    public abstract void setCallback(ImageFragment.FragmentClickHandler callback);

}
