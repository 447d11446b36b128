/*
 * Keeps the image fragment layout's centre and right images as public final fields, and holds the
 * click handler variable for a subclass to bind.
 */
package com.pelnemex.lightmv.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;

import com.pelnemex.lightmv.ui.fragment.ImageFragment;

/**
 * Base for the image fragment layout with centre and right images and a click handler.
 */
public abstract class ImageFragmentBindingBase extends ViewDataBinding {
    /**
     * Stored by the subclass's setCallback; null until then.
     */
    protected ImageFragment.FragmentClickHandler mCallback;
    // views
    public final ImageView ivCenter;
    public final ImageView ivRight;

    /**
     * Arguments arrive as the subclass casts them from its mapped slots.
     */
    protected ImageFragmentBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount,
            ImageView ivCenter, ImageView ivRight) {
        super(bindingComponent, root, localFieldCount);
        this.ivCenter = ivCenter;
        this.ivRight = ivRight;
    }

    public abstract void setCallback(ImageFragment.FragmentClickHandler callback);

}
