/*
 * Abstract holder for a tab with an image and a text view. It also has a protected slot for a
 * TemplateFragment.TemplateClickHandler, which subclasses fill through setTemplate.
 */
package com.pelnemex.lightmv.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnemex.lightmv.ui.fragment.TemplateFragment;

public abstract class TemplateTabBaseBinding extends ViewDataBinding {
    public final ImageView imageView;
    public final TextView textView;
    /**
     * Null until setTemplate runs. TemplateTabBinding wraps it as the image's click listener.
     */
    protected TemplateFragment.TemplateClickHandler template;
    protected TemplateTabBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , ImageView imageView, TextView textView
        ) {
        super(bindingComponent, root, localFieldCount);
        this.imageView = imageView;
        this.textView = textView;
    }
    public abstract void setTemplate(TemplateFragment.TemplateClickHandler template);

}
