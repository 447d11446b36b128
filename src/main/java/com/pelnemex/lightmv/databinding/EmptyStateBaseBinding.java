package com.pelnemex.lightmv.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnemex.lightmv.ui.fragment.WorksFragment;

/**
 * Base for the works empty state: an image, left and right containers, three texts and the item
 * handler.
 */
public abstract class EmptyStateBaseBinding extends ViewDataBinding {
    /**
     * Set only through setItem so a subclass can mark its bindings dirty.
     */
    protected WorksFragment.ItemClickHandler item;
    public final ImageView imageView;
    public final LinearLayout leftContainer;
    public final LinearLayout rightContainer;
    public final TextView firstText;
    public final TextView secondText;
    public final TextView thirdText;
    protected EmptyStateBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , ImageView imageView, LinearLayout leftContainer, LinearLayout rightContainer, TextView firstText
        , TextView secondText, TextView thirdText
        ) {
        super(bindingComponent, root, localFieldCount);
        this.imageView = imageView;
        this.leftContainer = leftContainer;
        this.rightContainer = rightContainer;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
    }
    /**
     * Implemented by a concrete binding to store the handler and schedule a rebind.
     */
    public abstract void setItem(WorksFragment.ItemClickHandler item);

}
