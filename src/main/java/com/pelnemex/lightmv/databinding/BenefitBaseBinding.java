/*
 * Holds the benefit layout's views as public final fields plus the plan click handler, and leaves
 * applying that handler to a subclass. BenefitBinding looks each view up in the inflated layout
 * and passes it through the protected constructor. Its setHandler stores the handler in mHandler
 * and schedules a rebind, and during that rebind the click listener is attached to the plan rows
 * and buy buttons.
 */
package com.pelnemex.lightmv.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnemex.lightmv.ui.activity.BenefitActivity;
import com.pelnemex.lightmv.ui.widget.CircleImageView;
import com.pelnemex.lightmv.ui.widget.TextViewPlus;

/**
 * Base for the benefit screen binding: user header, three priced plans, buy buttons and clause
 * area, plus the plan click handler.
 */
public abstract class BenefitBaseBinding extends ViewDataBinding {
    public final ImageView ivMonthIcon;
    public final ImageView ivQuarterIcon;
    public final CircleImageView ivUserPortrait;
    public final ImageView ivVipMark;
    public final ImageView ivYearIcon;
    public final LinearLayout llClause;
    public final LinearLayout llVipPrice;
    public final RelativeLayout rlBuyButtons;
    public final RelativeLayout rlUserHeader;
    /**
     * The three plan rows, the buy area and both buy text views all get one shared click listener
     * in BenefitBinding when a handler is bound; the icons and price texts beside them do not.
     */
    public final RelativeLayout rlVipMonth;
    public final RelativeLayout rlVipQuarter;
    public final RelativeLayout rlVipYear;
    public final TextView tvBuyNow;
    public final TextView tvBuyRecover;
    public final TextView tvMonthPrice;
    public final TextView tvQuarterPrice;
    public final TextView tvUserName;
    public final TextViewPlus tvVipType;
    public final TextView tvYearPrice;

    /**
     * Written by the subclass's setHandler and read on each rebind; null leaves the clickable
     * views with no listener.
     */
    protected BenefitActivity.PlanClickHandler mHandler;

    /**
     * Every view is stored exactly as given, so callers must pass them in this parameter order;
     * _localFieldCount is forwarded unchanged, and BenefitBinding passes 0.
     */
    protected BenefitBaseBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
        ImageView ivMonthIcon, ImageView ivQuarterIcon, CircleImageView ivUserPortrait, ImageView ivVipMark,
        ImageView ivYearIcon, LinearLayout llClause, LinearLayout llVipPrice, RelativeLayout rlBuyButtons,
        RelativeLayout rlUserHeader, RelativeLayout rlVipMonth, RelativeLayout rlVipQuarter, RelativeLayout rlVipYear,
        TextView tvBuyNow, TextView tvBuyRecover,
        TextView tvMonthPrice, TextView tvQuarterPrice, TextView tvUserName, TextViewPlus tvVipType,
        TextView tvYearPrice) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivMonthIcon = ivMonthIcon;
        this.ivQuarterIcon = ivQuarterIcon;
        this.ivUserPortrait = ivUserPortrait;
        this.ivVipMark = ivVipMark;
        this.ivYearIcon = ivYearIcon;
        this.llClause = llClause;
        this.llVipPrice = llVipPrice;
        this.rlBuyButtons = rlBuyButtons;
        this.rlUserHeader = rlUserHeader;
        this.rlVipMonth = rlVipMonth;
        this.rlVipQuarter = rlVipQuarter;
        this.rlVipYear = rlVipYear;
        this.tvBuyNow = tvBuyNow;
        this.tvBuyRecover = tvBuyRecover;
        this.tvMonthPrice = tvMonthPrice;
        this.tvQuarterPrice = tvQuarterPrice;
        this.tvUserName = tvUserName;
        this.tvVipType = tvVipType;
        this.tvYearPrice = tvYearPrice;
    }

    /**
     * Implementations store the handler, mark it dirty and request a rebind rather than touching
     * the views directly.
     */
    public abstract void setHandler(BenefitActivity.PlanClickHandler handler);
}
