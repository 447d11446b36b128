/*
 * Exposes the template-photo screen's views as final fields. These are the photo list, the loading
 * and failure panels, the empty text, the delete and button menus with their text actions, the
 * dividers and the included title layout's binding. It also holds the click handler, whose setter
 * the generated subclass implements to route every action view's clicks to that one handler. The
 * constructor registers the title binding as a contained child.
 */
package com.pelnemex.lightmv.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnemex.lightmv.ui.activity.TemplatePhotoActivity;
import com.pelnemex.lightmv.ui.widget.TextViewPlus;

public abstract class TemplatePhotoActivityBinding extends ViewDataBinding {
    public final ImageView ivFail;
    public final ImageView ivLoading;
    /**
     * This is the binding of the included title layout; the subclass gives it the same handler
     * through setCallback.
     */
    public final TemplatePhotoBindingBase titleChange;
    public final LinearLayout llBtnMenu;
    public final LinearLayout llDeleteMenu;
    public final RecyclerView recyclerPhoto;
    public final RelativeLayout rlLoad;
    public final RelativeLayout rlStartFail;
    public final RelativeLayout rlTips;
    public final TextView tvEmpty;
    public final TextView tvFail;
    public final TextView tvMakeFree;
    public final TextViewPlus tvDelete;
    public final TextViewPlus tvCancel;
    public final TextViewPlus tvDeleteAll;
    public final TextViewPlus tvAddText;
    public final TextViewPlus tvInput;
    public final View viewBtnDivider;
    public final View viewDivider;
    /**
     * One handler serves every clickable view, so it has to tell them apart by the view it is
     * given.
     */
    protected TemplatePhotoActivity.ClickHandler handler;

    protected TemplatePhotoActivityBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, ImageView ivFail, ImageView ivLoading, TemplatePhotoBindingBase titleChange, LinearLayout llBtnMenu, LinearLayout llDeleteMenu, RecyclerView recyclerPhoto, RelativeLayout rlLoad, RelativeLayout rlStartFail, RelativeLayout rlTips, TextView tvEmpty, TextView tvFail, TextView tvMakeFree, TextViewPlus tvDelete, TextViewPlus tvCancel, TextViewPlus tvDeleteAll, TextViewPlus tvAddText, TextViewPlus tvInput, View viewBtnDivider, View viewDivider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivFail = ivFail;
        this.ivLoading = ivLoading;
        this.titleChange = titleChange;
        setContainedBinding(titleChange);
        this.llBtnMenu = llBtnMenu;
        this.llDeleteMenu = llDeleteMenu;
        this.recyclerPhoto = recyclerPhoto;
        this.rlLoad = rlLoad;
        this.rlStartFail = rlStartFail;
        this.rlTips = rlTips;
        this.tvEmpty = tvEmpty;
        this.tvFail = tvFail;
        this.tvMakeFree = tvMakeFree;
        this.tvDelete = tvDelete;
        this.tvCancel = tvCancel;
        this.tvDeleteAll = tvDeleteAll;
        this.tvAddText = tvAddText;
        this.tvInput = tvInput;
        this.viewBtnDivider = viewBtnDivider;
        this.viewDivider = viewDivider;
    }

    /**
     * Setting the handler rewires the tips panel, the free-make text, the five text actions and
     * the title binding on the next pass.
     */
    public abstract void setHandler(TemplatePhotoActivity.ClickHandler handler);
}
