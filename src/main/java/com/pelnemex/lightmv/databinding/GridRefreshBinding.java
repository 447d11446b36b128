/*
 * Exposes a grid view and its swipe-to-refresh container from a layout that has no bound
 * variables.
 */
package com.pelnemex.lightmv.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.GridView;

public abstract class GridRefreshBinding extends ViewDataBinding {
  public final GridView gridView;

  public final SwipeRefreshLayout refreshLayout;

  /**
   * A subclass supplies both views, taken from the inflated layout.
   */
  protected GridRefreshBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      GridView gridView, SwipeRefreshLayout refreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.gridView = gridView;
    this.refreshLayout = refreshLayout;
  }
}
