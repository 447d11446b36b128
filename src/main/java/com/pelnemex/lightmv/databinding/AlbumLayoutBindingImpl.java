/*
 * Binds the album layout. The constructor maps the inflated tree into a five-slot array, hands the
 * tagged and id-found views to the base class, and registers the included title layout as a child
 * binding. There are no variables, so a rebind only forwards to that child. invalidateAll and
 * hasPendingBindings cover both levels, so a full refresh or a pending check also reaches the
 * included layout.
 */
package com.pelnemex.lightmv.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.pelnemex.sheyingtup.R;

public class AlbumLayoutBindingImpl extends AlbumLayoutBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final RelativeLayout mboundView0;
    private long mDirtyFlags;

    public AlbumLayoutBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Slot 0 is the root and slot 1 the tagged title bar. Slot 2 is the included binding, and
        // slots 3 and 4 come from the id table below.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private AlbumLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[3]
            , (FrameLayout) bindings[4]
            , (RelativeLayout) bindings[1]
            );
        // Every bit is set until invalidateAll below narrows the flags to the single full-rebind
        // bit.
        this.mDirtyFlags = -1L;
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.titlePhoto = (TitleBarBaseBinding) bindings[2];
        // Registering the child makes this binding its container, so the child is driven from this
        // binding's passes.
        setContainedBinding(titlePhoto);
        this.rlTitleBar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    private final TitleBarBaseBinding titlePhoto;

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        titlePhoto.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (titlePhoto.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The flags are read and cleared under the lock, so a flag that another thread sets after
        // this point survives for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The only work in a pass is running the included title binding's own pending bindings.
        executeBindingsOn(titlePhoto);
    }
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(1
            , new String[] {"layout_title_photo"}
            , new int[] {2}
            , new int[] {R.layout.layout_title_photo});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fl_album_layout, 3);
        sViewsWithIds.put(R.id.fl_photo_layout, 4);
    }
}
