/*
 * Shows a TemplateCategory's tag name in a TextView, colours the text by the category's selected
 * flag, and forwards taps to a TextClickHandler. Each setter stores its value, raises a dirty bit
 * and requests a rebind, and executeBindings then recomputes from a snapshot of the bits. 0x1
 * marks a new view model, 0x2 a new listener and 0x4 a full rebind, while 0x8 and 0x10 are set
 * inside executeBindings only, to pick black or dominantColor. Taps reach onItemClick through the
 * ClickListener built in the constructor, which reads the current fields at tap time.
 */
package com.pelnemex.lightmv.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnemex.lightmv.click.ClickListener;
import com.pelnemex.lightmv.ui.adapter.TextAdapter;
import com.pelnemex.lightmv.util.ViewUtil;
import com.pelnemex.lightmv.viewmodel.livedata.TemplateCategory;
import com.pelnemex.sheyingtup.R;

/**
 * Binding for a selectable list text; clicks go through a ClickListener that calls back into
 * onItemClick.
 */
public class ListItemBinding extends ListItemBaseBinding implements ClickListener.ItemClickCallback{

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private final LinearLayout rootLayout;
    /**
     * Built once and attached on full rebinds only, so a listener change never needs the view to
     * be rebound.
     */
    private final View.OnClickListener clickCallback;
    // Bit set of bindings that still have to be applied
    private long dirtyFlags = -1;

    public ListItemBinding(DataBindingComponent bindingComponent, View view) {
        // Two slots with no id map: slot 0 is the root LinearLayout and slot 1 the text view.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 2, sIncludes, sViewsWithIds));
    }

    private ListItemBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0
              , (TextView) bindings[1]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.textView.setTag(null);
        setRootTag(view);
        // The id 0x1 is passed back as sourceId; onItemClick does not read it.
        this.clickCallback = new ClickListener(this, 0x1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x4 is the only bit that reattaches the click listener. The 0x5 masks also include
            // it, so text and colour are recomputed on a full rebind as well.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Ids 17 and 2 match the ids that setViewModel and setListener notify with.
        switch (variableId) {
            case 17:
                setViewModel((TemplateCategory) variable);
                return true;
            case 2:
                setListener((TextAdapter.TextClickHandler) variable);
                return true;
        }
        return false;
    }

    @Override
    public void setViewModel(TemplateCategory ViewModel) {
        // Example: setting a selected model raises 0x1. The next pass takes the 0x5 branch, adds
        // 0x10 and colours the text with dominantColor.
        this.viewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    public void setListener(TextAdapter.TextClickHandler Listener) {
        // Raises only 0x2. No branch tests it, because onItemClick reads the listener at click time.
        this.listener = Listener;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and reset under the lock, so bits raised by a concurrent setter are kept for
        // the next pass.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
            com.pelnemex.lightmv.viewmodel.livedata.TemplateCategory viewModel = this.viewModel;
            com.pelnemex.lightmv.ui.adapter.TextAdapter.TextClickHandler Listener = listener;
            int viewModelTextColor = 0;
            boolean viewModelSelected = false;
            java.lang.String viewModelText = null;
            int viewModelBlack = 0;
            int viewModelDominantColor = 0;

        // Runs for a new view model (0x1) or a full rebind (0x4). A null model leaves selected
        // false and the text null, so the unselected branch below adds 0x8.
        if ((dirtyFlags & 0x5L) != 0) {

                if (viewModel != null) {
                    viewModelSelected = viewModel.selected;
                    viewModelText = viewModel.getTagName();
                }


                if ((dirtyFlags & 0x5L) != 0) {
                    // choose which of the two colours gets resolved below
                    if(viewModelSelected) {
                            // Example: a model with selected true sets 0x10 here, so only
                            // dominantColor is resolved below.
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }
        }

        // Only one of 0x8 and 0x10 is set per pass, so only the needed resource id is loaded. With
        // a null model the id stays 0.
        if ((dirtyFlags & 0x8L) != 0) {

                if (viewModel != null) {
                    viewModelBlack = R.color.black;
                }
        }
        if ((dirtyFlags & 0x10L) != 0) {

                if (viewModel != null) {
                    viewModelDominantColor = R.color.dominantColor;
                }
        }

        if ((dirtyFlags & 0x5L) != 0) {
                // For a null model viewModelSelected is false, so this picks viewModelBlack, which
                // is 0 on that path.
                viewModelTextColor = viewModelSelected ? viewModelDominantColor : viewModelBlack;
        }

        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.textView, viewModelText);
            // The colour resource id is the text colour (the view is a plain TextView).
            ViewUtil.setTextColorRes(this.textView, viewModelTextColor);
        }
        // Only a full rebind reattaches the click listener. A model change alone leaves it in
        // place.
        if ((dirtyFlags & 0x4L) != 0) {
            this.textView.setOnClickListener(this.clickCallback);
        }
    }

    @Override
    public final void onItemClick(int sourceId, View callbackArg) {
        com.pelnemex.lightmv.viewmodel.livedata.TemplateCategory viewModel = this.viewModel;
        com.pelnemex.lightmv.ui.adapter.TextAdapter.TextClickHandler Listener = listener;
        if (Listener != null) {
            Listener.onItemClick(callbackArg, viewModel);
        }
    }
}
