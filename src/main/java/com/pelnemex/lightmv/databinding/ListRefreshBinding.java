/*
 * Exposes a list view and its swipe-to-refresh container from a layout that has no bound
 * variables.
 */
package com.pelnemex.lightmv.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

public abstract class ListRefreshBinding extends ViewDataBinding {
  public final ListView listView;

  public final SwipeRefreshLayout refreshLayout;

  /**
   * A subclass passes in both views, taken from its mapped bindings.
   */
  protected ListRefreshBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      ListView listView, SwipeRefreshLayout refreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.listView = listView;
    this.refreshLayout = refreshLayout;
  }
}
