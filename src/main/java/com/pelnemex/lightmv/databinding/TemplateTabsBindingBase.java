/*
 * Holds the template page's views, the included title binding and the TemplateClickHandler
 * variable, and leaves the setter and rebinding to a subclass. The constructor copies each
 * argument into its field and registers the title binding as contained.
 */
package com.pelnemex.lightmv.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnemex.lightmv.ui.fragment.TemplateFragment;
import com.pelnemex.lightmv.ui.widget.PagerSlidingTabStrip;
import com.pelnemex.lightmv.ui.widget.ViewPagerPlus;

public abstract class TemplateTabsBindingBase extends ViewDataBinding {
    // views
    public final ImageView ivArrowDown;
    public final ImageView ivArrowUp;
    public final ImageView ivLoading;
    public final PagerSlidingTabStrip tabStrip;
    /**
     * The binding of an included layout rather than a view, with its own dirty state.
     */
    public final TemplateTabBaseBinding titleLayout;
    public final RelativeLayout rlTitle;
    public final RelativeLayout rlErrorPage;
    public final TextView tvChoose;
    public final TextView tvEmpty;
    public final ImageView ivError;
    public final View viewDivider;
    public final ViewPagerPlus viewPager;
    // variables
    protected TemplateFragment.TemplateClickHandler mFragment;

    /**
     * The parameter order differs from the field order and starts with the loading image; the
     * subclass casts its slots to match these parameters, not the fields.
     */
    protected TemplateTabsBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount
            , ImageView ivLoading, ImageView ivArrowDown, ImageView ivArrowUp, ImageView ivError
            , PagerSlidingTabStrip tabStrip, RelativeLayout rlErrorPage
            , TemplateTabBaseBinding titleLayout, RelativeLayout rlTitle
            , TextView tvChoose, TextView tvEmpty, View viewDivider
            , ViewPagerPlus viewPager) {
        super(bindingComponent, root, localFieldCount);
        this.ivLoading = ivLoading;
        this.ivArrowDown = ivArrowDown;
        this.ivArrowUp = ivArrowUp;
        this.ivError = ivError;
        this.tabStrip = tabStrip;
        this.rlErrorPage = rlErrorPage;
        this.titleLayout = titleLayout;
        // Routes the title binding's rebind requests through this binding, so both bind in one
        // pass.
        setContainedBinding(this.titleLayout);
        this.rlTitle = rlTitle;
        this.tvChoose = tvChoose;
        this.tvEmpty = tvEmpty;
        this.viewDivider = viewDivider;
        this.viewPager = viewPager;
    }

    /**
     * The subclass stores the handler, marks it dirty and requests a rebind, which also hands the
     * handler to the title binding.
     */
    public abstract void setFragment(TemplateFragment.TemplateClickHandler fragment);

}
