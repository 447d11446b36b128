/*
 * Binds the template photo layout so that its close image and name text share one click listener
 * that forwards to a TemplatePhotoActivity.ClickHandler. Tagged slots 0 to 2 hold the container,
 * name and close image, and the centre image in slot 3 is found by id. setCallback and
 * invalidateAll set dirty bits under the instance lock and request a rebind. executeBindings reads
 * and clears them, builds or reuses the listener and sets it on both views.
 */
package com.pelnemex.lightmv.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnemex.lightmv.ui.activity.TemplatePhotoActivity;
import com.pelnemex.sheyingtup.R;

public class TemplatePhotoBinding extends TemplatePhotoBindingBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The centre image carries no binding tag and is the only view found by id.
        sViewsWithIds.put(R.id.iv_center, 3);
    }

    private TemplatePhotoClickListener mClickHandler;
    /**
     * Bit 0x1 marks a new handler and 0x2 a full rebind.
     */
    private long mDirtyFlags = -1L;

    public TemplatePhotoBinding(DataBindingComponent bindingComponent, View root) {
        // Four slots: the container root, name, close image and centre image.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private TemplatePhotoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[3], (ImageView) bindings[2], (RelativeLayout) bindings[0]
                , (TextView) bindings[1]);
        // Clears the binding tags on the three tagged views; the centre image is left as it is.
        this.ivClose.setTag(null);
        this.rlContainer.setTag(null);
        this.tvName.setTag(null);
        setRootTag(root);
        // If no handler is set before the first pass, that pass gives both clickable views a null
        // listener.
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
            case 6:
                // Id 6 is the only variable accepted; any other id returns false.
                setCallback((TemplatePhotoActivity.ClickHandler) variable);
                return true;
        }
        return false;
    }

    @Override
    public void setCallback(TemplatePhotoActivity.ClickHandler Callback) {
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
            dirtyFlags = mDirtyFlags;
            // Reading and clearing under the lock means a handler set during the pass is bound in
            // a later pass.
            mDirtyFlags = 0;
        }
        TemplatePhotoActivity.ClickHandler Callback = mCallback;
        TemplatePhotoClickListener androidViewViewOnClickListener = null;

        // Either bit in 0x3 rebuilds the listener; for example, setCallback sets 0x1, and 0x1 &
        // 0x3 is 1.
        if ((dirtyFlags & 0x3L) != 0) {


            {
                // A null handler leaves the listener null, which clears both views' listeners.
                if (Callback != null) {
                    // read Callback::handleClick(View)
                    androidViewViewOnClickListener = ((mClickHandler == null) ? (mClickHandler = new TemplatePhotoClickListener()) : mClickHandler).withCallback(Callback);
                }
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Both views share one listener; the handler tells them apart by the View it receives.
            this.ivClose.setOnClickListener(androidViewViewOnClickListener);
            this.tvName.setOnClickListener(androidViewViewOnClickListener);
        }
    }

    // callback impls
    public static class TemplatePhotoClickListener implements android.view.View.OnClickListener {
        private TemplatePhotoActivity.ClickHandler mCallback;

        public TemplatePhotoClickListener withCallback(TemplatePhotoActivity.ClickHandler Callback) {
            this.mCallback = Callback;
            // Returning null for a null handler keeps a listener with nothing to forward to from
            // being attached.
            return (Callback == null) ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.mCallback.handleClick(arg0);
        }
    }
}
