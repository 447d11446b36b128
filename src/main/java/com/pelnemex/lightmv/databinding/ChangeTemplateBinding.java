/*
 * Binds the change-template layout by resolving three views and tracking a two-bit dirty word. On
 * rebind it attaches one reusable ChangeTemplateClickListener to the back button, and that
 * listener forwards clicks to the bound CloseClickHandler. setViewModel, also reached through
 * setVariable id 6, sets bit 0x1, invalidateAll sets 0x2, and executeBindings reacts to either
 * one.
 */
package com.pelnemex.lightmv.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.pelnemex.lightmv.ui.activity.ChangeTemplateActivity;
import com.pelnemex.sheyingtup.R;

public class ChangeTemplateBinding extends ChangeTemplateBaseBinding {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only the title bar is found by id, into slot 2; the content layout (slot 0) and the back
        // button (slot 1) come from the layout's binding tags.
        sViewsWithIds.put(R.id.rl_edit_text_title, 2);
    }
    
    /**
     * Created on the first rebind with a non-null handler and reused by later ones.
     */
    private ChangeTemplateClickListener mClickHandler;
    private long mDirtyFlags = -1;
    
    public ChangeTemplateBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Three slots: 0 for the content, 1 for the back button and 2 for the title.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ChangeTemplateBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageButton) bindings[1]
            , (RelativeLayout) bindings[0]
            , (RelativeLayout) bindings[2]
            );
        // The title bar was located by id, so only the two tagged views need their tags cleared.
        this.ibBack.setTag(null);
        this.rlContent.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Mask 0x3 in executeBindings includes this bit, so a full invalidate rebuilds the
                // listener just as a handler change does.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            // Id 6 is the only variable; any other id returns false.
            case 6:
                setViewModel((ChangeTemplateActivity.CloseClickHandler) variable);
                return true;
        }
        return false;
    }
    
    @Override
    public void setViewModel(ChangeTemplateActivity.CloseClickHandler viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing under the lock keeps a concurrent setViewModel's bit for the
        // following pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.pelnemex.lightmv.ui.activity.ChangeTemplateActivity.CloseClickHandler viewModel = mViewModel;
        ChangeTemplateClickListener viewModelAndroidViewViewOnClickListener = null;
    
        if ((dirtyFlags & 0x3L) != 0) {
    
                // A null view model leaves the listener null, which removes any listener already
                // set on the back button.
                if (viewModel != null) {
                    // read (viewModel) ? (androidViewViewOnClickListener == null ? (androidViewViewOnClickListener = new ChangeTemplateClickListener()) : androidViewViewOnClickListener).setValue(viewModel) : null
                    viewModelAndroidViewViewOnClickListener = ((viewModel) != (null) ? (((mClickHandler) == (null)) ? (mClickHandler = new ChangeTemplateClickListener()) : mClickHandler).setValue(viewModel) : null);
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
    
            this.ibBack.setOnClickListener(viewModelAndroidViewViewOnClickListener);
        }
    }
    /**
     * setValue returns this for a non-null handler and null otherwise, so its result can go
     * straight to setOnClickListener.
     */
    public static class ChangeTemplateClickListener implements android.view.View.OnClickListener{
        private ChangeTemplateActivity.CloseClickHandler value;
        public ChangeTemplateClickListener setValue(ChangeTemplateActivity.CloseClickHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            value.onClick(arg0);
        }
    }
}
