/*
 * Shows an ItemTextModel in a TextViewPlus: the model's drawable resource becomes the left
 * drawable through ViewUtil, and its text goes into the view. setModel stores the model and sets
 * bit 0x1, invalidateAll sets 0x2, and executeBindings applies both properties whenever either bit
 * is set. A null model yields drawable 0 and null text.
 */
package com.pelnemex.lightmv.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.pelnemex.lightmv.ui.model.ItemTextModel;
import com.pelnemex.lightmv.ui.widget.TextViewPlus;
import com.pelnemex.lightmv.util.ViewUtil;

public class TextViewPlusBinding extends TextViewPlusBaseBinding{

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private final RelativeLayout rootLayout;

    // Bit set of bindings that still have to be applied
    private long dirtyFlags = -1;

    public TextViewPlusBinding(DataBindingComponent bindingComponent, View view) {
        // Two slots with no id map: slot 0 is the root layout and slot 1 the TextViewPlus.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 2, sIncludes, sViewsWithIds));
    }

    private TextViewPlusBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0
              , (TextViewPlus) bindings[1]
        );
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.textView.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x2 forces the first pass to apply the model's values, even if setModel is never
            // called.
            dirtyFlags = 0x2L;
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
        switch (variableId) {
            // Id 9 matches the id setModel notifies with. Other ids return false.
            case 9:
                setModel((ItemTextModel) variable);
                return true;
        }
        return false;
    }

    @Override
    public void setModel(ItemTextModel Model) {
        // Example: setModel(m) sets 0x1, and the next pass reads m's drawable and text once and
        // applies both.
        this.model = Model;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        com.pelnemex.lightmv.ui.model.ItemTextModel Model = model;
        int modelDrawable = 0;
        java.lang.String modelText = null;

        // Both values are read together, so any model change rewrites both the drawable and the
        // text.
        if ((dirtyFlags & 0x3L) != 0) {

                if (Model != null) {
                    modelDrawable = Model.getDrawableRes();
                    modelText = Model.getText();
                }
        }


        if ((dirtyFlags & 0x3L) != 0) {
            // The drawable and the text come from the same read of the model, so they stay
            // consistent within one pass.
            ViewUtil.setDrawableLeft(this.textView, modelDrawable);
            TextViewBindingAdapter.setText(this.textView, modelText);
        }
    }

}
