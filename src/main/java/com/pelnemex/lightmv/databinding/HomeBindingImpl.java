/*
 * Binds the home layout to a FragmentClickHandler and drives the nested title binding.
 * setHomeHandler records dirty bit 0x2 and requests a rebind. executeBindings then passes the
 * handler to the title binding as its callback and attaches a shared click listener to the title
 * and subtitle views. invalidateAll and hasPendingBindings also cover the nested binding, and
 * every pass ends by running it.
 */
package com.pelnemex.lightmv.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnemex.lightmv.ui.fragment.ImageFragment;
import com.pelnemex.lightmv.ui.widget.ViewPagerPlus;

public class HomeBindingImpl extends HomeBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;
  static {
    // The header view in slot 1 contains the included title layout, whose binding sits in slot 4;
    // 10 is the size of the bindings array.
    sIncludes = new ViewDataBinding.IncludedLayouts(10);
    sIncludes.setIncludes(1
        , new String[] {"layout_title_home"}
        , new int[] {4}
        , new int[] {com.pelnemex.sheyingtup.R.layout.layout_title_home});
    // Views with ids but no expressions take slots 5 to 9.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(com.pelnemex.sheyingtup.R.id.rl_viewpager, 5);
    sViewsWithIds.put(com.pelnemex.sheyingtup.R.id.looper_pager, 6);
    sViewsWithIds.put(com.pelnemex.sheyingtup.R.id.ll_points_container, 7);
    sViewsWithIds.put(com.pelnemex.sheyingtup.R.id.recycler_view_template, 8);
    sViewsWithIds.put(com.pelnemex.sheyingtup.R.id.recycler_view_scene, 9);
  }

  private HomeClickListener mHomeHandlerOnClickAndroidViewViewOnClickListener;

  /**
   * Starts with every bit set until the constructor's invalidateAll sets 0x8.
   */
  private long mDirtyFlags = -1L;

  public HomeBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }

  private HomeBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 1
        , (LinearLayout) bindings[0]
        , (LinearLayout) bindings[7]
        , (ViewPagerPlus) bindings[6]
        , (RecyclerView) bindings[9]
        , (RecyclerView) bindings[8]
        , (ImageFragmentBindingBase) bindings[4]
        , (RelativeLayout) bindings[1]
        , (RelativeLayout) bindings[5]
        , (TextView) bindings[3]
        , (TextView) bindings[2]
        );
    this.rootLayout.setTag(null);
    this.headerLayout.setTag(null);
    this.titleText.setTag(null);
    this.subtitleText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x8 is the full-refresh bit, and it falls inside mask 0xa, so the handler wiring is
        // reapplied on the next pass.
        mDirtyFlags = 0x8L;
    }
    // The nested binding is invalidated too, so both refresh together.
    layoutTitle.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    // Pending work in the nested binding counts as pending here, even when this binding's own
    // flags are clear.
    if (layoutTitle.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Only id 6 is accepted; any other returns false.
    switch (variableId) {
      case 6:
        setHomeHandler((ImageFragment.FragmentClickHandler) variable);
        return true;
    }
    return false;
  }

    @Override
    public void setHomeHandler(ImageFragment.FragmentClickHandler HomeHandler) {
      this.homeHandler = HomeHandler;
      synchronized(this) {
        mDirtyFlags |= 0x2L;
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
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    HomeClickListener homeHandlerOnClickAndroidViewViewOnClickListener = null;
    ImageFragment.FragmentClickHandler homeHandler = this.homeHandler;

    // Mask 0xa means the handler changed (0x2) or a full refresh is pending (0x8). Example:
    // setting a handler gives flags 0x2 and binds the listener, while setting null leaves the
    // listener and the title callback both null.
    if ((dirtyFlags & 0xaL) != 0) {
        // read homeHandler != null
        boolean homeHandlerJavaLangObjectNull = false;

        homeHandlerJavaLangObjectNull = (homeHandler) != (null);
        if (homeHandlerJavaLangObjectNull) {


            if (mHomeHandlerOnClickAndroidViewViewOnClickListener == null) {
                mHomeHandlerOnClickAndroidViewViewOnClickListener = new HomeClickListener();
            }
            // A single listener instance is kept and rebound rather than recreated on each pass.
            homeHandlerOnClickAndroidViewViewOnClickListener = mHomeHandlerOnClickAndroidViewViewOnClickListener.bindHandler(homeHandler);

        }
    }
    if ((dirtyFlags & 0xaL) != 0) {
        // The title binding receives the handler itself rather than the listener wrapper.
        this.layoutTitle.setCallback(homeHandler);
        this.titleText.setOnClickListener(homeHandlerOnClickAndroidViewViewOnClickListener);
        this.subtitleText.setOnClickListener(homeHandlerOnClickAndroidViewViewOnClickListener);
    }
    // Runs the nested binding on every pass, even with no flags set here, so changes queued in the
    // title binding are still applied.
    executeBindingsOn(layoutTitle);
  }
    /**
     * Adapts OnClickListener to the fragment handler, the same way as the edit screen's listener;
     * bindHandler returns null for a null handler.
     */
    public static class HomeClickListener implements android.view.View.OnClickListener{
        private ImageFragment.FragmentClickHandler value;
        public HomeClickListener bindHandler(ImageFragment.FragmentClickHandler value) {
            this.value = value;
            return (value == null) ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.value.handleClick(arg0); 
        }
    }
}
