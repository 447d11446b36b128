/*
 * Exposes the info screen's version and account rows, the version icon, the current-version text
 * and the account button as final fields. The generated subclass supplies them all after it maps
 * the layout. No bindable variables are declared.
 */
package com.pelnemex.lightmv.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public abstract class VersionInfoBinding extends ViewDataBinding {
    public final ImageView ivVersion;
    public final RelativeLayout rlVersion;
    public final RelativeLayout rlAccount;
    public final TextView tvCurrVersion;
    public final TextView tvAccountButton;

    protected VersionInfoBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, ImageView ivVersion, RelativeLayout rlVersion, RelativeLayout rlAccount, TextView tvCurrVersion, TextView tvAccountButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivVersion = ivVersion;
        this.rlVersion = rlVersion;
        this.rlAccount = rlAccount;
        this.tvCurrVersion = tvCurrVersion;
        this.tvAccountButton = tvAccountButton;
    }
}
