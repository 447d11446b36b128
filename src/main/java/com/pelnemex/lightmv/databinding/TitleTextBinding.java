/*
 * Declares one title view and a FilterItem variable whose label the implementation shows in that
 * view.
 */
package com.pelnemex.lightmv.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.pelnemex.lightmv.ui.widget.TextViewPlus;
import com.pelnemex.lightmv.viewmodel.livedata.FilterItem;

public abstract class TitleTextBinding extends ViewDataBinding {
  public final TextViewPlus titleView;

  /**
   * Written only through setTitle, so the implementation can flag it dirty before rebinding.
   */
  protected FilterItem title;

  protected TitleTextBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      TextViewPlus titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleView = titleView;
  }

  public abstract void setTitle(FilterItem title);
}
