/*
 * Binds the input-resource layout's close image to an
 * InputResourceActivity.InputResourceClickHandler through one reusable click listener. The layout
 * maps to three slots: the tagged container and close image at 0 and 1, and the centre image at 2,
 * found by id. setCallback and invalidateAll set dirty bits under the instance lock and request a
 * rebind. executeBindings reads and clears the bits, builds or reuses the listener and sets it on
 * the close image.
 */
package com.pelnemex.lightmv.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelnemex.lightmv.ui.activity.InputResourceActivity;
import com.pelnemex.sheyingtup.R;

public class InputResourceBinding extends InputResourceBindingBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The centre image carries no binding tag, so it is found by id and placed in slot 2.
        sViewsWithIds.put(R.id.iv_center, 2);
    }

    private InputResourceClickListener mClickHandler;
    /**
     * Bit 0x1 marks a new handler and 0x2 a full rebind; the constructor replaces the all-ones
     * start with 0x2.
     */
    private long mDirtyFlags = -1L;

    public InputResourceBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private InputResourceBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 is the centre image and slot 1 the close image, matching the base constructor's
        // parameter order.
        super(bindingComponent, root, 0
                , (ImageView) bindings[2], (ImageView) bindings[1], (RelativeLayout) bindings[0]);
        // Clears the binding tags on the two tagged views; the centre image is left as it is.
        this.ivClose.setTag(null);
        this.rlContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            // Id 6 is the only variable accepted; any other id returns false.
            case 6:
                setCallback((InputResourceActivity.InputResourceClickHandler) variable);
                return true;
        }
        return false;
    }

    @Override
    public void setCallback(InputResourceActivity.InputResourceClickHandler Callback) {
        this.mCallback = Callback;
        synchronized (this) {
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
        synchronized (this) {
            // Reading and clearing under the lock means a handler set during the pass marks a
            // fresh bit and schedules another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        InputResourceActivity.InputResourceClickHandler Callback = mCallback;
        InputResourceClickListener androidViewViewOnClickListener = null;

        // Either bit in 0x3 rebuilds the listener; for example, invalidateAll sets 0x2, and 0x2 &
        // 0x3 is nonzero.
        if ((dirtyFlags & 0x3L) != 0) {


            {
                // A null handler leaves the listener null, removing clicks from the close image.
                if (Callback != null) {
                    // read Callback::handleClick(View)
                    androidViewViewOnClickListener = ((mClickHandler == null) ? (mClickHandler = new InputResourceClickListener()) : mClickHandler).withCallback(Callback);
                }
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Only ivClose gets a listener here; ivCenter gets none from this binding.
            this.ivClose.setOnClickListener(androidViewViewOnClickListener);
        }
    }

    // callback impls
    public static class InputResourceClickListener implements android.view.View.OnClickListener {
        private InputResourceActivity.InputResourceClickHandler mCallback;

        public InputResourceClickListener withCallback(InputResourceActivity.InputResourceClickHandler Callback) {
            this.mCallback = Callback;
            // A null return for a null handler spares the caller from attaching a listener that
            // has nothing to forward to.
            return (Callback == null) ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // Relies on mCallback being non-null, which withCallback ensures for any listener it
            // returns.
            this.mCallback.handleClick(arg0);
        }
    }
}
