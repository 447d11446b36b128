/*
 * Binds a FilterItem's label into a single title view. setTitle sets dirty bit 0x1 and requests a
 * rebind, while invalidateAll sets 0x2. executeBindings applies the label whenever either bit is
 * present, under mask 0x3.
 */
package com.pelnemex.lightmv.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.pelnemex.lightmv.ui.widget.TextViewPlus;
import com.pelnemex.lightmv.viewmodel.livedata.FilterItem;

public class TitleTextBindingImpl extends TitleTextBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * No id map is needed, since both views are found through their binding tags: slot 0 is the root
   * and slot 1 the title view.
   */
  private static final SparseIntArray sViewsWithIds = null;

  private final RelativeLayout rootLayout;

  private long mDirtyFlags = -1L;

  public TitleTextBindingImpl(DataBindingComponent bindingComponent, View root) {
    // 2 is the size of the bindings array: root and title view.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private TitleTextBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (TextViewPlus) bindings[1]
        );
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.titleView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x2 falls inside mask 0x3, so a full refresh re-applies the label.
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
    // Only id 14 is accepted; any other returns false.
    switch (variableId) {
      case 14:
        setTitle((FilterItem) variable);
        return true;
    }
    return false;
  }

    /**
     * The field is written before its flag, so a rebind that sees bit 0x1 also reads the new item.
     */
    @Override
    public void setTitle(FilterItem Title) {
      this.title = Title;
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      notifyPropertyChanged(14);
      super.requestRebind();
    }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String titleLabel = null;
    FilterItem title = this.title;

    // With a null title the label stays null. For example, an item labelled "All" puts "All" into
    // the view.
    if ((dirtyFlags & 0x3L) != 0 && title != null) {
        titleLabel = title.getLabel();
    }
    if ((dirtyFlags & 0x3L) != 0) {
        // setText runs whenever the title changed or a full refresh is due, including when the
        // label is null.
        android.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, titleLabel);
    }
  }
}
