/*
 * Binds a layout made of a swipe-refresh container holding a grid; the binding has no variables.
 * It maps three slots, passes the grid and the refresh layout to the base class, and keeps the
 * root privately. Its bindings track a single invalidation bit, which executeBindings clears
 * without updating any view.
 */
package com.pelnemex.lightmv.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.pelnemex.sheyingtup.R;

public class SwipeGridBinding extends GridRefreshBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Static initializers run in textual order, so this map exists before the static block fills
     * it.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private final RelativeLayout mboundView0;
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.srl_content, 1);
        sViewsWithIds.put(R.id.gv_grid, 2);
    }

    public SwipeGridBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private SwipeGridBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 is the grid and slot 1 the refresh layout; only the root's tag is cleared here.
        super(bindingComponent, root, 0, (GridView) bindings[2], (SwipeRefreshLayout) bindings[1]);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The only dirty bit this binding uses.
            mDirtyFlags = 0x1L;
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
        // There are no variables, so every id is rejected.
        return false;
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
            mDirtyFlags = 0;
        }
    }
}
