/*
 * Exposes the change-template layout's back button, content area and title bar, and holds the
 * close handler that ChangeTemplateBinding wires to the back button when it rebinds.
 */
package com.pelnemex.lightmv.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.pelnemex.lightmv.ui.activity.ChangeTemplateActivity;

public abstract class ChangeTemplateBaseBinding extends ViewDataBinding {
    public final ImageButton ibBack;
    public final RelativeLayout rlContent;
    public final RelativeLayout rlTitle;

    /**
     * Stored by the subclass's setViewModel; null leaves the back button without a click listener.
     */
    protected ChangeTemplateActivity.CloseClickHandler mViewModel;

    protected ChangeTemplateBaseBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
        ImageButton ibBack, RelativeLayout rlContent, RelativeLayout rlTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ibBack = ibBack;
        this.rlContent = rlContent;
        this.rlTitle = rlTitle;
    }

    public abstract void setViewModel(ChangeTemplateActivity.CloseClickHandler viewModel);
}
