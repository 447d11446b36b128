/*
 * Holds the download screen's views, the included title binding and the ItemClickHandler variable,
 * and leaves the setter and rebinding to a subclass. The constructor copies each argument into the
 * field of the same name and registers the title binding as contained.
 */
package com.pelnemex.lightmv.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnemex.lightmv.ui.fragment.WorksFragment;
import com.pelnemex.lightmv.ui.widget.CircularProgressBar;
import com.pelnemex.lightmv.ui.widget.ViewPagerPlus;

public abstract class DownloadBindingBase extends ViewDataBinding {
    /**
     * Set by the subclass's setCallback; the subclass passes it to both included bindings when
     * bindings execute.
     */
    protected WorksFragment.ItemClickHandler mCallback;
    // views
    public final CircularProgressBar cpbDownload;
    /**
     * The binding of an included layout, not a view; it keeps its own dirty state and bindings.
     */
    public final TabItemBaseBinding layoutTitle;
    public final ImageView ivLoading;
    public final LinearLayout emptyLayout;
    public final LinearLayout llSaveTips;
    public final TextView tvTips;
    public final RelativeLayout rlBottom;
    public final RelativeLayout rlSaveTips;
    public final RelativeLayout rootLayout;
    public final RelativeLayout rlTop;
    public final ViewPagerPlus vppWorksPager;

    /**
     * Views are passed in this order; rlSaveTips is passed seventh and the title binding eighth.
     */
    protected DownloadBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount,
            CircularProgressBar cpbDownload
            , ImageView ivLoading, LinearLayout emptyLayout, LinearLayout llSaveTips
            , TextView tvTips, RelativeLayout rootLayout, RelativeLayout rlSaveTips
            , TabItemBaseBinding layoutTitle, RelativeLayout rlTop, RelativeLayout rlBottom
            , ViewPagerPlus vppWorksPager) {
        super(bindingComponent, root, localFieldCount);
        this.cpbDownload = cpbDownload;
        this.ivLoading = ivLoading;
        this.emptyLayout = emptyLayout;
        this.llSaveTips = llSaveTips;
        this.tvTips = tvTips;
        this.rootLayout = rootLayout;
        this.rlSaveTips = rlSaveTips;
        this.layoutTitle = layoutTitle;
        // Routes the title binding's rebind requests through this binding, so both bind in one
        // pass.
        setContainedBinding(this.layoutTitle);
        this.rlTop = rlTop;
        this.rlBottom = rlBottom;
        this.vppWorksPager = vppWorksPager;
    }

    /**
     * The subclass stores the handler, marks it dirty and requests a rebind.
     */
    public abstract void setCallback(WorksFragment.ItemClickHandler callback);

}
