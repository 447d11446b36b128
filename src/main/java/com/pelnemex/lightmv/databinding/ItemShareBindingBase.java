/*
 * Declares the fifteen view references and the two variables of a shareable-item row binding, and
 * leaves the setters for the view model and click handler to a subclass. The constructor passes
 * the binding component, root and field count to ViewDataBinding, then stores each view in a
 * public final field. The parameter order is fixed, and ItemShareBinding casts its mapped slots to
 * match it. Two views of the same type passed in swapped positions would end up under each other's
 * names with no error.
 */
package com.pelnemex.lightmv.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.pelnemex.lightmv.ui.fragment.WorksFragment;
import com.pelnemex.lightmv.ui.widget.TextViewPlus;
import com.pelnemex.lightmv.viewmodel.livedata.ItemLiveData;

/**
 * ItemShareBinding fills these fields and reads the two variables in its binding pass and click
 * handling.
 */
public abstract class ItemShareBindingBase extends ViewDataBinding {
    // views
    public final android.widget.TextView titleView;
    public final android.widget.ImageView iconView;
    public final android.widget.TextView subtitleView;
    /**
     * renameIcon and playIcon are the two image views, alongside iconView.
     */
    public final android.widget.ImageView renameIcon;
    public final android.widget.ImageView playIcon;
    public final android.widget.LinearLayout nameLayout;
    /**
     * These six layout views are stored but not used by ItemShareBinding's binding pass.
     */
    public final android.widget.RelativeLayout iconLayout;
    public final android.widget.RelativeLayout editLayout;
    public final android.widget.RelativeLayout downloadLayout;
    public final android.widget.RelativeLayout moreLayout;
    public final android.widget.RelativeLayout shareLayout;
    /**
     * ItemShareBinding attaches click listeners with ids 7, 5, 8 and 6 to these four text views.
     */
    public final TextViewPlus editText;
    public final TextViewPlus shareText;
    public final TextViewPlus downloadText;
    public final TextViewPlus moreText;
    // variables
    protected ItemLiveData viewModel;
    protected WorksFragment.ItemClickHandler callback;

    /**
     * The view parameters must stay in this order, because subclasses pass views by position, not
     * by name.
     */
    protected ItemShareBindingBase(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
            , android.widget.TextView titleView
            , android.widget.ImageView iconView
            , android.widget.TextView subtitleView
            , android.widget.ImageView renameIcon
            , android.widget.ImageView playIcon
            , android.widget.LinearLayout nameLayout
            , android.widget.RelativeLayout iconLayout
            , android.widget.RelativeLayout editLayout
            , android.widget.RelativeLayout downloadLayout
            , android.widget.RelativeLayout moreLayout
            , android.widget.RelativeLayout shareLayout
            , TextViewPlus editText
            , TextViewPlus shareText
            , TextViewPlus downloadText
            , TextViewPlus moreText
    ) {
        super(bindingComponent, root, localFieldCount);
        this.titleView = titleView;
        this.iconView = iconView;
        this.subtitleView = subtitleView;
        this.renameIcon = renameIcon;
        this.playIcon = playIcon;
        this.nameLayout = nameLayout;
        this.iconLayout = iconLayout;
        this.editLayout = editLayout;
        this.downloadLayout = downloadLayout;
        this.moreLayout = moreLayout;
        this.shareLayout = shareLayout;
        this.editText = editText;
        this.shareText = shareText;
        this.downloadText = downloadText;
        this.moreText = moreText;
    }
    /**
     * ItemShareBinding's version stores the value, sets dirty bit 0x1, notifies id 3 and requests
     * a rebind.
     */
    public abstract void setViewModel(ItemLiveData viewModel);

    /**
     * ItemShareBinding's version stores the handler and sets bit 0x2, which triggers no view
     * update.
     */
    public abstract void setCallback(WorksFragment.ItemClickHandler callback);

}
