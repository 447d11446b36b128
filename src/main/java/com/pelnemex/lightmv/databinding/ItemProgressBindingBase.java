/*
 * Declares the view references and two variables for an item row that also shows a progress bar
 * and a progress text. The setters for the view model and the click handler are left to a
 * subclass. The constructor stores fourteen views, passed in a fixed order, in public final
 * fields, after passing the binding component, root and field count on to ViewDataBinding. A
 * subclass must follow the parameter order exactly. Same-typed views in swapped positions would be
 * stored under each other's names.
 */
package com.pelnemex.lightmv.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.pelnemex.lightmv.ui.fragment.WorksFragment;
import com.pelnemex.lightmv.ui.widget.TextViewPlus;
import com.pelnemex.lightmv.viewmodel.livedata.ItemLiveData;

/**
 * Nothing in this class writes to the progress bar or the progress text; it only holds the
 * references for a subclass.
 */
public abstract class ItemProgressBindingBase extends ViewDataBinding {
    // views
    public final android.widget.TextView titleView;
    public final android.widget.ImageView iconView;
    public final android.widget.TextView subtitleView;
    public final android.widget.ImageView actionIcon;
    public final android.widget.LinearLayout nameLayout;
    public final android.widget.ProgressBar progressBar;
    public final android.widget.RelativeLayout downloadLayout;
    public final android.widget.RelativeLayout editLayout;
    public final android.widget.RelativeLayout moreLayout;
    public final android.widget.RelativeLayout shareLayout;
    public final TextViewPlus copyText;
    public final TextViewPlus deleteText;
    public final TextViewPlus moreText;
    public final android.widget.TextView progressText;
    // variables
    protected ItemLiveData viewModel;
    protected WorksFragment.ItemClickHandler callback;

    /**
     * localFieldCount passes unchanged to ViewDataBinding, which uses it to size its tracking of
     * observable fields.
     */
    protected ItemProgressBindingBase(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
            , android.widget.TextView titleView
            , android.widget.ImageView iconView
            , android.widget.TextView subtitleView
            , android.widget.ImageView actionIcon
            , android.widget.LinearLayout nameLayout
            , android.widget.ProgressBar progressBar
            , android.widget.RelativeLayout downloadLayout
            , android.widget.RelativeLayout editLayout
            , android.widget.RelativeLayout moreLayout
            , android.widget.RelativeLayout shareLayout
            , TextViewPlus copyText
            , TextViewPlus deleteText
            , TextViewPlus moreText
            , android.widget.TextView progressText
    ) {
        super(bindingComponent, root, localFieldCount);
        this.titleView = titleView;
        this.iconView = iconView;
        this.subtitleView = subtitleView;
        this.actionIcon = actionIcon;
        this.nameLayout = nameLayout;
        this.progressBar = progressBar;
        this.downloadLayout = downloadLayout;
        this.editLayout = editLayout;
        this.moreLayout = moreLayout;
        this.shareLayout = shareLayout;
        this.copyText = copyText;
        this.deleteText = deleteText;
        this.moreText = moreText;
        this.progressText = progressText;
    }
    /**
     * A subclass decides how a new view model marks the bindings dirty and schedules a rebind.
     */
    public abstract void setViewModel(ItemLiveData viewModel);

    public abstract void setCallback(WorksFragment.ItemClickHandler callback);

}
