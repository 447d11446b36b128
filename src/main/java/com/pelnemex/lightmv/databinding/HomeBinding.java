/*
 * Declares typed references for the home screen layout, plus one bound click handler. This
 * includes a nested binding, layoutTitle, for an included title layout. The implementation assigns
 * the views from the inflated hierarchy and pushes homeHandler into the nested binding and the
 * text views when rebinding.
 */
package com.pelnemex.lightmv.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnemex.lightmv.ui.fragment.ImageFragment;
import com.pelnemex.lightmv.ui.widget.ViewPagerPlus;

public abstract class HomeBinding extends ViewDataBinding {
  public final LinearLayout rootLayout;

  public final LinearLayout pointsContainer;

  public final ViewPagerPlus looperPager;

  public final RecyclerView sceneList;

  public final RecyclerView templateList;

  public final ImageFragmentBindingBase layoutTitle;

  public final RelativeLayout headerLayout;

  public final RelativeLayout viewPagerLayout;

  public final TextView titleText;

  public final TextView subtitleText;

  /**
   * Written only through setHomeHandler, so the implementation can flag it dirty before rebinding.
   */
  protected ImageFragment.FragmentClickHandler homeHandler;

  protected HomeBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      LinearLayout rootLayout, LinearLayout pointsContainer, ViewPagerPlus looperPager,
      RecyclerView sceneList, RecyclerView templateList, ImageFragmentBindingBase layoutTitle,
      RelativeLayout headerLayout, RelativeLayout viewPagerLayout, TextView titleText,
      TextView subtitleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.pointsContainer = pointsContainer;
    this.looperPager = looperPager;
    this.sceneList = sceneList;
    this.templateList = templateList;
    this.layoutTitle = layoutTitle;
    // Registers layoutTitle as a contained binding of this one, so its updates are coordinated
    // from this parent binding.
    setContainedBinding(this.layoutTitle);
    this.headerLayout = headerLayout;
    this.viewPagerLayout = viewPagerLayout;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  public abstract void setHomeHandler(ImageFragment.FragmentClickHandler homeHandler);
}
