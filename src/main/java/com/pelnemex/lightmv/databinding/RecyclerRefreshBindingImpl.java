/*
 * Maps the views of a recycler-with-refresh layout that has no variables or expressions.
 * setVariable rejects every id, and executeBindings only clears the dirty flags.
 * hasPendingBindings therefore turns false after the first pass.
 */
package com.pelnemex.lightmv.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class RecyclerRefreshBindingImpl extends RecyclerRefreshBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;
  static {
    // The refresh container takes slot 1, the recycler view slot 2 and the root slot 0.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(com.pelnemex.sheyingtup.R.id.refreshLayout, 1);
    sViewsWithIds.put(com.pelnemex.sheyingtup.R.id.recycler_view_all, 2);
  }
  // views
  private final LinearLayout rootLayout;

  private long mDirtyFlags = -1L;

  public RecyclerRefreshBindingImpl(DataBindingComponent bindingComponent, View root) {
    // 3 is the size of the bindings array, one slot per mapped view.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private RecyclerRefreshBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (RecyclerView) bindings[2]
        , (SmartRefreshLayout) bindings[1]
        );
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x1 is the only flag used; it marks that a pass is still due.
        mDirtyFlags = 0x1L;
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
    // This layout declares no variables, so every id is rejected.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    // Clearing the flags is the whole pass, since nothing is bound.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }
}
