/*
 * Exposes the edit layout's content field, email field and the email field's container so callers
 * can use them directly; it declares no bound variables.
 */
package com.pelnemex.lightmv.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

public abstract class EditBaseBinding extends ViewDataBinding {
    public final EditText etContent;
    public final EditText etEmail;
    public final RelativeLayout rlEmailContainer;
  

    /**
     * Views are stored in parameter order; EditBinding supplies them from its binding array.
     */
    protected EditBaseBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
        EditText etContent, EditText etEmail, RelativeLayout rlEmailContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.etContent = etContent;
        this.etEmail = etEmail;
        this.rlEmailContainer = rlEmailContainer;
    }

}
