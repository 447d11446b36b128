// Stands in for code the data-binding compiler generates into the app: the served
// com.android.databinding:library:1.3.1 creates it with `new DataBinderMapper()` in DataBindingUtil
// and calls getDataBinder, getLayoutId and convertBrIdToString on it. Like the 3.x generator's
// merged mapper, it hands each call to the app's com.pelnemex.lightmv.DataBinderMapperImpl and the
// mappers that collectDependencies() returns, in that order. The module mappers extend this class
// and override every method; the delegation only runs on a plain DataBinderMapper instance, so an
// override that is missing answers "not mine" instead of recursing.
package android.databinding;

import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DataBinderMapper {
  /** The app's minSdkVersion; ViewDataBinding reads it to decide how a view keeps its binding. */
  static final int TARGET_MIN_SDK = 19;

  private static List<DataBinderMapper> sMappers;

  public DataBinderMapper() {
  }

  private List<DataBinderMapper> mappers() {
    // Only a plain DataBinderMapper delegates. A subclass that skips an override gets an empty
    // list here, so the loop finds nothing and answers null or 0 instead of calling itself.
    if (getClass() != DataBinderMapper.class) {
      return Collections.emptyList();
    }
    // The list is built once per process under the class lock, and every later call returns that
    // same unmodifiable list.
    synchronized (DataBinderMapper.class) {
      if (sMappers == null) {
        List<DataBinderMapper> list = new ArrayList<DataBinderMapper>();
        List<Class<?>> seen = new ArrayList<Class<?>>();
        addMapper(new com.pelnemex.lightmv.DataBinderMapperImpl(), list, seen);
        sMappers = Collections.unmodifiableList(list);
      }
      return sMappers;
    }
  }

  private static void addMapper(DataBinderMapper mapper, List<DataBinderMapper> list,
      List<Class<?>> seen) {
    // A mapper class already listed is skipped, so a dependency reached by two paths is asked only
    // once.
    if (mapper == null || seen.contains(mapper.getClass())) {
      return;
    }
    // The class is recorded before its dependencies are walked, which is what ends a cycle of
    // dependencies.
    seen.add(mapper.getClass());
    list.add(mapper);
    // Depth first: a mapper always precedes its dependencies, so the app's mapper answers first.
    for (DataBinderMapper dependency : mapper.collectDependencies()) {
      addMapper(dependency, list, seen);
    }
  }

  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    for (DataBinderMapper mapper : mappers()) {
      ViewDataBinding result = mapper.getDataBinder(bindingComponent, view, layoutId);
      if (result != null) {
        return result;
      }
    }
    return null;
  }

  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    for (DataBinderMapper mapper : mappers()) {
      ViewDataBinding result = mapper.getDataBinder(bindingComponent, views, layoutId);
      if (result != null) {
        return result;
      }
    }
    return null;
  }

  public int getLayoutId(String tag) {
    for (DataBinderMapper mapper : mappers()) {
      int result = mapper.getLayoutId(tag);
      // 0 means not found, so the first mapper with a non-zero id wins.
      if (result != 0) {
        return result;
      }
    }
    return 0;
  }

  public String convertBrIdToString(int id) {
    for (DataBinderMapper mapper : mappers()) {
      String result = mapper.convertBrIdToString(id);
      if (result != null) {
        return result;
      }
    }
    return null;
  }

  public List<DataBinderMapper> collectDependencies() {
    return Collections.emptyList();
  }
}
