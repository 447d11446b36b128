/*
 * Abstract holder for a single-TextView list item. A subclass receives the text view in its
 * constructor and fills the viewModel and listener slots through the two abstract setters.
 */
package com.pelnemex.lightmv.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.TextView;

import com.pelnemex.lightmv.ui.adapter.TextAdapter;
import com.pelnemex.lightmv.viewmodel.livedata.TemplateCategory;

/**
 * Base for a list text item bound to a TemplateCategory and a click handler.
 */
public abstract class ListItemBaseBinding extends ViewDataBinding {
    /**
     * Null until setViewModel runs. ListItemBinding reads it both when rebinding and at tap time.
     */
    protected TemplateCategory viewModel;
    protected TextAdapter.TextClickHandler listener;
    public final TextView textView;
    protected ListItemBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , TextView textView
        ) {
        super(bindingComponent, root, localFieldCount);
        this.textView = textView;
    }
    public abstract void setViewModel(TemplateCategory viewModel);
    public abstract void setListener(TextAdapter.TextClickHandler listener);

}
