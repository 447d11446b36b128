/*
 * Holds typed references to the photo editing screen's views and the click handler they report to.
 * The views are a back button, a confirm button, title, content and menu containers, and six menu
 * items. Subclasses pass in views that are already located, and the constructor stores each one in
 * a final field. Subclasses also implement setPresenter, which stores the handler and attaches the
 * click listeners.
 */
package com.pelnemex.lightmv.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pelnemex.lightmv.ui.activity.EditPhotoActivity.PhotoClickHandler;
import com.pelnemex.lightmv.ui.widget.TextViewPlus;

public abstract class EditPhotoBinding extends ViewDataBinding {
    public final ImageButton backButton;
    public final Button sureButton;
    public final LinearLayout menuLayout;
    public final TextViewPlus menuItemOne;
    public final TextViewPlus menuItemTwo;
    public final TextViewPlus menuItemThree;
    public final TextViewPlus menuItemFour;
    public final RelativeLayout contentLayout;
    public final TextViewPlus menuItemSix;
    public final TextViewPlus menuItemFive;
    public final RelativeLayout titleLayout;
    /**
     * Handler that clicks are forwarded to; it stays null until a subclass's setPresenter assigns
     * it.
     */
    protected PhotoClickHandler mPresenter;

    /**
     * The parameter order differs from the field order (titleLayout comes before contentLayout
     * here), so callers must follow this list and not the fields.
     */
    protected EditPhotoBinding(DataBindingComponent bindingComponent, View root_, int localFieldCount
        , ImageButton backButton, Button sureButton, LinearLayout menuLayout
        , RelativeLayout titleLayout, RelativeLayout contentLayout, TextViewPlus menuItemOne
        , TextViewPlus menuItemTwo, TextViewPlus menuItemThree, TextViewPlus menuItemFour
        , TextViewPlus menuItemFive, TextViewPlus menuItemSix) {
        super(bindingComponent, root_, localFieldCount);
        this.backButton = backButton;
        this.sureButton = sureButton;
        this.menuLayout = menuLayout;
        this.titleLayout = titleLayout;
        this.contentLayout = contentLayout;
        this.menuItemOne = menuItemOne;
        this.menuItemTwo = menuItemTwo;
        this.menuItemThree = menuItemThree;
        this.menuItemFour = menuItemFour;
        this.menuItemFive = menuItemFive;
        this.menuItemSix = menuItemSix;
    }

    /**
     * Implementations store the handler in mPresenter and queue a rebind so the listeners use it.
     */
    public abstract void setPresenter(PhotoClickHandler Presenter);
}
