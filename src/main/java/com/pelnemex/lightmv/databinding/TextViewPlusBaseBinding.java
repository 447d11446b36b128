/*
 * Abstract holder for a single TextViewPlus with a protected ItemTextModel slot, which subclasses
 * fill through setModel.
 */
package com.pelnemex.lightmv.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.pelnemex.lightmv.ui.model.ItemTextModel;
import com.pelnemex.lightmv.ui.widget.TextViewPlus;

public abstract class TextViewPlusBaseBinding extends ViewDataBinding {
    /**
     * Null until setModel runs. TextViewPlusBinding reads its text and drawable on rebind.
     */
    protected ItemTextModel model;
    public final TextViewPlus textView;
    protected TextViewPlusBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , TextViewPlus textView
        ) {
        super(bindingComponent, root, localFieldCount);
        this.textView = textView;
    }
    public abstract void setModel(ItemTextModel model);

}
