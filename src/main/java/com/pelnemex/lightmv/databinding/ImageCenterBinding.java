/*
 * Binds an image-centred layout to an ImageFragment click handler. setCallback stores the callback
 * and marks a dirty bit, and a later executeBindings wraps the callback in a reused
 * ImageCenterClickListener that it attaches to ivRight. Bit 0x1 means the callback changed and 0x2
 * means a full rebind, which invalidateAll sets and the constructor triggers. When the callback is
 * null, ivRight's click listener is cleared.
 */
package com.pelnemex.lightmv.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelnemex.lightmv.ui.fragment.ImageFragment;
import com.pelnemex.sheyingtup.R;

public class ImageCenterBinding extends ImageFragmentBindingBase{

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Maps the view with id iv_center to slot 2 of the bindings array, which the private
        // constructor passes first to the base constructor.
        sViewsWithIds.put(R.id.iv_center, 2);
    }

    private final RelativeLayout rootLayout;

    /**
     * Created on the first non-null callback and then reused. Each bind replaces the handler it
     * forwards to.
     */
    private ImageCenterClickListener clickHandler;
    // Bit set of bindings that still have to be applied
    private long dirtyFlags = -1;

    public ImageCenterBinding(DataBindingComponent bindingComponent, View view) {
        // mapBindings fills a three-slot array from the view tree, and slot 0 becomes rootLayout.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 3, sIncludes, sViewsWithIds));
    }

    private ImageCenterBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The base class receives slot 2 (the iv_center view) and then slot 1.
        super(bindingComponent, view, 0
              , (ImageView) bindings[2]
        , (ImageView) bindings[1]
        );
        this.ivRight.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        // Sets the full-rebind bit so the first executeBindings sets ivRight's listener even if no
        // callback is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Replaces the flags rather than OR-ing them. 0x2 is inside executeBindings' 0x3 mask,
            // so a full rebind always reaches the listener code.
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
        // Id 6 is the same id setCallback notifies with. Any other id is reported as unhandled by
        // returning false.
        switch (variableId) {
            case 6:
                setCallback((ImageFragment.FragmentClickHandler) variable);
                return true;
        }
        return false;
    }

    @Override
    public void setCallback(ImageFragment.FragmentClickHandler Callback) {
        this.mCallback = Callback;
        synchronized(this) {
            dirtyFlags |= 0x1L;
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
        // Snapshot and reset under the lock, so a setter racing with this pass either lands in the
        // snapshot or leaves its bit for the next pass.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ImageCenterClickListener androidViewViewOnClickListener = null;
        com.pelnemex.lightmv.ui.fragment.ImageFragment.FragmentClickHandler Callback = mCallback;

        // Runs on a callback change (0x1) or a full rebind (0x2). With a null callback the local
        // listener stays null, and the click listener below is removed.
        if ((dirtyFlags & 0x3L) != 0) {
            if (Callback != null) {
                if (clickHandler == null) {
                    clickHandler = new ImageCenterClickListener();
                }
                androidViewViewOnClickListener = clickHandler.bind(Callback);
            }
        }


        if ((dirtyFlags & 0x3L) != 0) {
            this.ivRight.setOnClickListener(androidViewViewOnClickListener);
        }
    }
    public static class ImageCenterClickListener implements View.OnClickListener{
        private ImageFragment.FragmentClickHandler handler;
        /**
         * Returns null for a null handler, so the view's listener is cleared rather than set to an
         * object with nothing to forward to.
         */
        public ImageCenterClickListener bind(ImageFragment.FragmentClickHandler Callback) {
            this.handler = Callback;
            return Callback == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.handler.onClick(arg0);
        }
    }
}
