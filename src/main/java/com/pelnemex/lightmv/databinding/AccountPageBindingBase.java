/*
 * Holds the account page's views as public final fields, plus the callback variable, and leaves
 * the variable's setter and all rebinding to a subclass. The subclass constructor casts slots of
 * its mapped view array and passes them in the declared parameter order. This constructor then
 * copies each one into the field of the same name.
 */
package com.pelnemex.lightmv.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnemex.lightmv.ui.fragment.AccountFragment;
import com.pelnemex.lightmv.ui.widget.CircleImageView;
import com.pelnemex.lightmv.ui.widget.TextViewPlus;

public abstract class AccountPageBindingBase extends ViewDataBinding {
    /**
     * Written by the subclass's setCallback and read when bindings execute; while it is null, the
     * clickable views get no listener.
     */
    protected AccountFragment.AccountFragmentCallback mFragmentCallback;
    // views
    public final ImageView ivArrow;
    public final ImageView ivArrowBenefit;
    public final CircleImageView civPortrait;
    public final CircleImageView ivUserPortrait;
    public final RelativeLayout rlAccountLayout;
    public final RelativeLayout rlShare;
    public final RelativeLayout rlGood;
    public final RelativeLayout rlFeedback;
    public final RelativeLayout rlBenefit;
    public final RelativeLayout rlLogout;
    public final RelativeLayout rlSetting;
    public final RelativeLayout rlTop;
    public final TextViewPlus tvBenefit;
    public final TextView tvVipStatus;
    public final TextViewPlus tvFeedback;
    public final TextViewPlus tvGood;
    public final TextViewPlus tvSetting;
    public final TextViewPlus tvShare;
    public final TextView tvUserName;
    public final TextViewPlus tvVipType;

    /**
     * Parameter order is the contract with the subclass's casts; swapping two arguments of the
     * same type, such as two RelativeLayouts, still compiles but puts the wrong view in a field.
     */
    protected AccountPageBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount
            , ImageView ivArrow, ImageView ivArrowBenefit, CircleImageView civPortrait
            , CircleImageView ivUserPortrait, RelativeLayout rlAccountLayout
            , RelativeLayout rlShare, RelativeLayout rlGood, RelativeLayout rlFeedback
            , RelativeLayout rlBenefit, RelativeLayout rlLogout, RelativeLayout rlSetting
            , RelativeLayout rlTop, TextViewPlus tvBenefit, TextView tvVipStatus
            , TextViewPlus tvFeedback, TextViewPlus tvGood, TextViewPlus tvSetting
            , TextViewPlus tvShare, TextView tvUserName, TextViewPlus tvVipType) {
        // localFieldCount is passed on as given; the account subclass passes 0.
        super(bindingComponent, root, localFieldCount);
        this.ivArrow = ivArrow;
        this.ivArrowBenefit = ivArrowBenefit;
        this.civPortrait = civPortrait;
        this.ivUserPortrait = ivUserPortrait;
        this.rlAccountLayout = rlAccountLayout;
        this.rlShare = rlShare;
        this.rlGood = rlGood;
        this.rlFeedback = rlFeedback;
        this.rlBenefit = rlBenefit;
        this.rlLogout = rlLogout;
        this.rlSetting = rlSetting;
        this.rlTop = rlTop;
        this.tvBenefit = tvBenefit;
        this.tvVipStatus = tvVipStatus;
        this.tvFeedback = tvFeedback;
        this.tvGood = tvGood;
        this.tvSetting = tvSetting;
        this.tvShare = tvShare;
        this.tvUserName = tvUserName;
        this.tvVipType = tvVipType;
    }

    /**
     * The subclass stores the callback, marks it dirty and requests a rebind, so the click
     * listeners follow the new value.
     */
    public abstract void setCallback(AccountFragment.AccountFragmentCallback callback);

}
