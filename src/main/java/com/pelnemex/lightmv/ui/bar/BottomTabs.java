/*
 * Controls a row of four bottom tabs, mapping home, template, product and my to indices 0 to 3. A
 * tap on a tab that is not already selected highlights its text through selectTab and then reports
 * the index to the listener, while a tap on the current tab does nothing. selectedIndex is the
 * state both paths share. bindViews must run, directly or through the view constructor, before any
 * tab is selected.
 */
package com.pelnemex.lightmv.ui.bar;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelnemex.sheyingtup.R;

public class BottomTabs {

  public LinearLayout tabsLayout;
  private RelativeLayout homeTab, templateTab, productTab, myTab;
  private TextView homeText, templateText, productText, myText;

  private OnTabSelectedListener tabListener;
  private int selectedIndex = 0;
  private Context context;

  /**
   * Leaves every view unbound, so bindViews has to be called before selectTab or any tap.
   */
  public BottomTabs() {
  }

  public BottomTabs(View view) {
    this.context = view.getContext();
    bindViews(view);
  }

  public void bindViews(View view) {
    tabsLayout = ButterKnife.findById(view, R.id.ll_bottom_tabs);

    homeTab = ButterKnife.findById(tabsLayout, R.id.rl_tab_home);
    templateTab = ButterKnife.findById(tabsLayout, R.id.rl_tab_template);
    productTab = ButterKnife.findById(tabsLayout, R.id.rl_tab_product);
    myTab = ButterKnife.findById(tabsLayout, R.id.rl_tab_my);

    homeText = ButterKnife.findById(tabsLayout, R.id.tv_tab_home);
    templateText = ButterKnife.findById(tabsLayout, R.id.tv_tab_template);
    productText = ButterKnife.findById(tabsLayout, R.id.tv_tab_product);
    myText = ButterKnife.findById(tabsLayout, R.id.tv_tab_my);
    // Matches the initial selectedIndex of 0, so the home tab starts highlighted.
    homeText.setSelected(true);

    homeTab.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The listener is called with a null tag and has to be registered before the first tap on
        // a different tab.
        if(selectedIndex!=0) {
          selectTab(0);
          tabListener.onTabSelected(0, null);
        }
      }
    });

    templateTab.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if(selectedIndex!=1) {
          selectTab(1);
          tabListener.onTabSelected(1, null);
        }
      }
    });

    productTab.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if(selectedIndex!=2) {
          selectTab(2);
          tabListener.onTabSelected(2, null);
        }
      }
    });

    myTab.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if(selectedIndex!=3) {
          selectTab(3);
          tabListener.onTabSelected(3, null);
        }
      }
    });
  }

  public void selectTab(int index) {
    // An index outside 0 to 3 keeps the stored index but still clears every highlight, since none
    // of the comparisons below match it.
    if (index >= 0 && index <= 3) {
      selectedIndex = index;
    }

    homeText.setSelected(index == 0);
    templateText.setSelected(index == 1);
    productText.setSelected(index == 2);
    myText.setSelected(index == 3);
  }

  public interface OnTabSelectedListener {
    void onTabSelected(int pos, Object tag);
  }

  public void setOnTabSelectedListener(OnTabSelectedListener tabListener) {
    this.tabListener = tabListener;
  }
}
