// Stands in for code the data-binding compiler generates for the com.android.databinding:adapters
// library (its module mapper). That library has no layouts and no BR fields of its own, so every
// lookup answers "not mine".
package com.android.databinding.library.baseAdapters;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import java.util.Collections;
import java.util.List;

/**
 * Each lookup returns its "not found" value (null or 0), which DataBinderMapper reads as "ask the
 * next mapper".
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  public DataBinderMapperImpl() {
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    return 0;
  }

  @Override
  public String convertBrIdToString(int id) {
    return null;
  }

  /**
   * With no dependencies, the walk in DataBinderMapper.addMapper ends here.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    return Collections.emptyList();
  }
}
