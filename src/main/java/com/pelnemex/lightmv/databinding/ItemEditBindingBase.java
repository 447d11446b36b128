/*
 * Declares the thirteen view references and the two variables of an editable-item row binding, and
 * leaves both setters to a subclass. The constructor stores each view in a public final field, in
 * a fixed parameter order. A subclass must pass its mapped views in exactly that order. A view of
 * matching type placed in the wrong position is stored under the wrong name with no error.
 */
package com.pelnemex.lightmv.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.pelnemex.lightmv.ui.fragment.WorksFragment;
import com.pelnemex.lightmv.ui.widget.TextViewPlus;
import com.pelnemex.lightmv.viewmodel.livedata.ItemLiveData;

/**
 * Holds the views and variables that ItemEditBinding binds and reads during clicks.
 */
public abstract class ItemEditBindingBase extends ViewDataBinding {
    // views
    public final android.widget.TextView titleView;
    public final android.widget.ImageView iconView;
    public final android.widget.TextView subtitleView;
    public final android.widget.ImageView actionIcon;
    public final android.widget.LinearLayout nameLayout;
    public final android.widget.RelativeLayout iconLayout;
    public final android.widget.RelativeLayout editLayout;
    public final android.widget.RelativeLayout deleteLayout;
    public final android.widget.RelativeLayout copyLayout;
    public final android.widget.RelativeLayout moreLayout;
    public final TextViewPlus editText;
    public final TextViewPlus produceText;
    public final TextViewPlus moreText;
    // variables
    protected ItemLiveData viewModel;
    protected WorksFragment.ItemClickHandler callback;

    /**
     * localFieldCount goes straight to ViewDataBinding; ItemEditBinding passes 0.
     */
    protected ItemEditBindingBase(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
            , android.widget.TextView titleView
            , android.widget.ImageView iconView
            , android.widget.TextView subtitleView
            , android.widget.ImageView actionIcon
            , android.widget.LinearLayout nameLayout
            , android.widget.RelativeLayout iconLayout
            , android.widget.RelativeLayout editLayout
            , android.widget.RelativeLayout deleteLayout
            , android.widget.RelativeLayout copyLayout
            , android.widget.RelativeLayout moreLayout
            , TextViewPlus editText
            , TextViewPlus produceText
            , TextViewPlus moreText
    ) {
        super(bindingComponent, root, localFieldCount);
        this.titleView = titleView;
        this.iconView = iconView;
        this.subtitleView = subtitleView;
        this.actionIcon = actionIcon;
        this.nameLayout = nameLayout;
        this.iconLayout = iconLayout;
        this.editLayout = editLayout;
        this.deleteLayout = deleteLayout;
        this.copyLayout = copyLayout;
        this.moreLayout = moreLayout;
        this.editText = editText;
        this.produceText = produceText;
        this.moreText = moreText;
    }
    /**
     * ItemEditBinding's version stores the value, sets dirty bit 0x1, notifies id 3 and requests a
     * rebind.
     */
    public abstract void setViewModel(ItemLiveData viewModel);

    /**
     * ItemEditBinding's version stores the handler and sets bit 0x2. That bit changes no view,
     * because the handler is read at click time.
     */
    public abstract void setCallback(WorksFragment.ItemClickHandler callback);

}
