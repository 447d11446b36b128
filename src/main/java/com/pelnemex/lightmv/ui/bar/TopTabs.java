/*
 * Controls a row of four top tabs, all, edit, product and finish, as indices 0 to 3. A tap on an
 * unselected tab calls selectTab and then notifies the listener with that index and a null tag,
 * while a tap on the current tab is ignored. selectedIndex holds the current tab. bindViews must
 * have run before selectTab or any tap.
 */
package com.pelnemex.lightmv.ui.bar;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelnemex.sheyingtup.R;

public class TopTabs {

  public LinearLayout tabsLayout;
  private LinearLayout allTab, editTab, productTab, finishTab;
  private TextView allText, editText, productText, finishText;

  private OnTabSelectedListener tabListener;
  private int selectedIndex = 0;
  private Context context;

  /**
   * Builds an unbound instance, so bindViews has to be called with the parent view before use.
   */
  public TopTabs() {
  }

  public TopTabs(View view) {
    this.context = view.getContext();
    bindViews(view);
  }

  public void bindViews(View view) {
    tabsLayout = ButterKnife.findById(view, R.id.ll_top_tabs);

    allTab = ButterKnife.findById(tabsLayout, R.id.rl_all);
    editTab = ButterKnife.findById(tabsLayout, R.id.rl_edit);
    productTab = ButterKnife.findById(tabsLayout, R.id.rl_product);
    finishTab = ButterKnife.findById(tabsLayout, R.id.rl_finish);

    allText = ButterKnife.findById(tabsLayout, R.id.tv_all);
    editText = ButterKnife.findById(tabsLayout, R.id.tv_edit);
    productText = ButterKnife.findById(tabsLayout, R.id.tv_product);
    finishText = ButterKnife.findById(tabsLayout, R.id.tv_finish);
    // Starts with the all tab highlighted, matching selectedIndex 0.
    allText.setSelected(true);

    allTab.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Skipping the current tab means the listener hears only real changes, and it has to be
        // set before the first such tap.
        if(selectedIndex!=0) {
          selectTab(0);
          tabListener.onTabSelected(0, null);
        }
      }
    });

    editTab.setOnClickListener(new View.OnClickListener() {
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

    finishTab.setOnClickListener(new View.OnClickListener() {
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
    // Indices outside 0 to 3 leave selectedIndex as it was but unhighlight all four texts.
    if (index >= 0 && index <= 3) {
      selectedIndex = index;
    }

    allText.setSelected(index == 0);
    editText.setSelected(index == 1);
    productText.setSelected(index == 2);
    finishText.setSelected(index == 3);
  }

  public interface OnTabSelectedListener {
    void onTabSelected(int pos, Object tag);
  }

  public void setOnTabSelectedListener(OnTabSelectedListener tabListener) {
    this.tabListener = tabListener;
  }
}
