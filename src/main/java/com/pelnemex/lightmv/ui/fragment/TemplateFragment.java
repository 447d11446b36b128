/*
 * Shows template categories as pager tabs, with a grid popup for picking a category. onCreateView
 * inflates the bound layout, starts loadCategories and builds the popup. The server answer fills
 * the shared categories list, which both the popup adapter and the pager adapter read, and message
 * 2 on the main-thread handler then calls refreshView to show either the pager or the error page.
 * The pager, the tab strip and the popup grid stay in step through pageListener, tabListener and
 * the popup's item click. setTemplateListener rebuilds the pager, so onCreateView must have run
 * first.
 */
package com.pelnemex.lightmv.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.pelnemex.common.LanguageUtil;
import com.pelnemex.lightmv.GlobalApplication;
import com.pelnemex.lightmv.account.AccountManager2;
import com.pelnemex.lightmv.databinding.TemplateTabsBindingBase;
import com.pelnemex.lightmv.ui.activity.BenefitActivity;
import com.pelnemex.lightmv.ui.activity.ChangeTemplateActivity;
import com.pelnemex.lightmv.ui.adapter.TextAdapter;
import com.pelnemex.lightmv.ui.fragment.gallery.TemplateItemFragment;
import com.pelnemex.lightmv.ui.util.ViewUtils;
import com.pelnemex.lightmv.ui.util.LocaleCodes;
import com.pelnemex.lightmv.ui.util.TaskApi;
import com.pelnemex.lightmv.ui.view.GridSpacingDecoration;
import com.pelnemex.lightmv.ui.widget.PagerSlidingTabStrip;
import com.pelnemex.lightmv.ui.widget.ViewPagerPlus;
import com.pelnemex.lightmv.util.AppConfig;
import com.pelnemex.lightmv.viewmodel.livedata.TemplateCategory;
import com.pelnemex.sheyingtup.R;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TemplateFragment extends BaseFragment {

  public PagerSlidingTabStrip tabStrip;
  public ViewPagerPlus viewPager;
  private TemplateTabsBindingBase binding;
  public TemplatePagerAdapter pagerAdapter;
  public RelativeLayout titleContainer;
  private Activity activity;
  /**
   * Passed to every page fragment that the pager adapter creates.
   */
  private ChangeTemplateActivity.TemplateSelectListener  templateListener;
  PopupWindow popupWindow;
  private RecyclerView popupRecyclerView;
  private Animation loadingAnimation;
  private DisplayMetrics displayMetrics;
  /**
   * Spacing in pixels for the popup grid, handed to GridSpacingDecoration under these four keys.
   */
  private HashMap<String, Integer> decorationSizes = new HashMap<>();

  /**
   * Rebuilds the pager so that pages created from now on get this listener; viewPager and tabStrip
   * must already be set by onCreateView.
   */
  public void setTemplateListener(ChangeTemplateActivity.TemplateSelectListener templateListener) {
    this.templateListener = templateListener;

    setupPager(getChildFragmentManager());
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // activity and displayMetrics are needed later by setupPager and setupTabStrip.
    activity = getActivity();
    displayMetrics = activity.getResources().getDisplayMetrics();
  }

  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    binding = DataBindingUtil.inflate(inflater, R.layout.fragment_template, container, false);
    titleContainer = binding.rlTitle;
    View rootLayout = binding.getRoot();
    loadingAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.refresh_circle);
    // The request starts before the pager views are looked up; its results are applied only later,
    // when message 2 is handled.
    loadCategories();
    tabStrip = rootLayout.findViewById(R.id.psts_tabs);
    viewPager = rootLayout.findViewById(R.id.vpp_pager);
    final TemplateClickHandler clickHandler = new TemplateClickHandler();
    binding.setFragment(clickHandler);
    // The binding wires only the arrows and the VIP icon; rlErrorPage is the error page
    // (rl_error_page), whose tap retries the load.
    binding.rlErrorPage.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        clickHandler.onViewClick(v);
      }
    });
    setupPopup(rootLayout);
    return rootLayout;
  }

  public void refreshView(){
    // With no categories the pager is hidden and the error page shown instead.
    if(!categories.isEmpty()){
      binding.rlErrorPage.setVisibility(View.GONE);
      binding.viewPager.setVisibility(View.VISIBLE);
      // A fresh adapter is set each time, so the tabs and pages reflect the current list.
      setupPager(getChildFragmentManager());
    }else{
      binding.rlErrorPage.setVisibility(View.VISIBLE);
      binding.viewPager.setVisibility(View.GONE);
    }
  }


  public static TemplateFragment newInstance() {
    return new TemplateFragment();
  }

  private void setupPopup(View rootView) {
    View popupView = LayoutInflater.from(getContext()).inflate(R.layout.layout_popup_window,
        null);
    popupRecyclerView = popupView.findViewById(R.id.recycler_view_popup_window);
    // Four category names per row.
    popupRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
    popupAdapter.setOnTextClickListener(new TextAdapter.OnTextClickListener() {
      @Override
      public void onTextClick(View view, int position) {
        // Popup positions match pager positions because both adapters are built on the same
        // categories list.
        viewPager.setCurrentItem(position);
        if(popupWindow != null){
          popupWindow.dismiss();
        }
      }
    });
    popupRecyclerView.setAdapter(popupAdapter);
    decorationSizes.put("right_decoration", ViewUtils.dpToPx(getContext(), 5));
    decorationSizes.put("bottom_decoration", ViewUtils.dpToPx(getContext(), 15));
    decorationSizes.put("left_decoration", ViewUtils.dpToPx(getContext(), 10));
    decorationSizes.put("top_decoration", ViewUtils.dpToPx(getContext(), 20));
    popupRecyclerView.addItemDecoration(new GridSpacingDecoration(decorationSizes));
    // true makes the popup focusable.
    popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    popupWindow.setTouchInterceptor(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // Consumes an outside touch only while the popup is not focusable; because it is created
        // focusable, every event is passed on.
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE && !popupWindow.isFocusable()) {
          return true;
        }
        return false;
      }
    });
    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
      @Override
      public void onDismiss() {
        // Reverses what the iv_arrow_down click did, whatever closed the popup: the down arrow and
        // the tab strip come back, and the up arrow and the choose label are hidden.
        binding.ivArrowDown.setVisibility(View.VISIBLE);
        binding.ivArrowUp.setVisibility(View.INVISIBLE);
        binding.getRoot().findViewById(R.id.psts_tabs).setVisibility(View.VISIBLE);
        binding.getRoot().findViewById(R.id.tv_choose).setVisibility(View.INVISIBLE);
      }
    });
    popupWindow.setTouchable(true);
  }
  private void showPopup(View view) {
    // Shown twice, first below the tab strip and then below the clicked view; the background is
    // set before the first show so that it has one.
    popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.user_white_bg));
    popupWindow.showAsDropDown(binding.getRoot().findViewById(R.id.psts_tabs), 0, 0);
    popupWindow.showAsDropDown(view);
  }

  public void hideLoading(){
    // Does nothing before onCreateView has loaded the animation.
    if (null != loadingAnimation) {
      binding.ivLoading.setVisibility(View.GONE);
      loadingAnimation.reset();
      binding.ivLoading.clearAnimation();
    }
  }

  public void showLoading(){
    if (null != loadingAnimation) {
      binding.ivLoading.setVisibility(View.VISIBLE);
      binding.ivLoading.setBackgroundResource(R.drawable.loading_img);
      loadingAnimation.reset();
      binding.ivLoading.clearAnimation();
      binding.ivLoading.startAnimation(loadingAnimation);
    }
  }
  @Override
  public void onResume() {
    super.onResume();
    // Read on every resume, so the title icon reflects the account's current VIP state.
    boolean needVip = AccountManager2.getInstance().isVip();
    binding.titleLayout.imageView.setImageResource(needVip ? R.mipmap.ic_vip_gold
            : R.mipmap.freevip);
  }

  private void loadCategories() {
    showLoading();
    // Category names are requested in the app's current language, converted to the server's code.
    TaskApi.getThemeTags(LocaleCodes.toServerCode(LanguageUtil.getLanguage()),
            new StringCallback() {
              @Override
              public void onError(Call call, Exception e, int id) {
                hideLoading();
                // Message 2 refreshes the view, so a failed load shows the error page if no
                // categories were loaded.
                handler.sendEmptyMessage(2);
                Toast.makeText(GlobalApplication.getInstance(), R.string.current_no_exception, Toast.LENGTH_SHORT).show();
              }

              @Override
              public void onResponse(String response, int id) {
                // A null response is not processed further.
                if (response != null) {
                  try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only status "1" is accepted; any other answer still sends message 2, so the
                    // view is refreshed with whatever categories were already held.
                    if (jsonObject.has("status") && "1".equals(jsonObject.optString("status"))) {
                      if (jsonObject.has("data")) {
                        // Cleared in place, because the pager adapter keeps this same list object.
                        categories.clear();
                        JSONArray jsonArray = jsonObject.optJSONArray("data");
                        TemplateCategory item = new TemplateCategory();
                        item.setTagName(getString(R.string.works_tab_all));
                        // Position 0 is always the local all entry, which gets no tag id here. For
                        // example, three server entries of which one fails fromJson give a list of
                        // three: all plus two categories.
                        categories.add(0,item);
                        for (int i = 0; i < jsonArray.length(); i++) {
                          TemplateCategory themeTagItem = new TemplateCategory();
                          if (themeTagItem.fromJson(jsonArray.optJSONObject(i))) {
                            // The icon comes from a table keyed by tag id, not from the server
                            // answer.
                            themeTagItem.setIcon(AppConfig.themeIcons.get(themeTagItem.tagId));
                            categories.add(themeTagItem);
                          }
                        }
                      }
                      popupAdapter.setItems(categories);
                      // Keeps the popup highlight on the page currently shown.
                      popupAdapter.selectItem(viewPager.getCurrentItem());
                    }
                    handler.sendEmptyMessage(2);
                    hideLoading();
                  } catch (JSONException e) {
                    hideLoading();
                    e.printStackTrace();
                    // An unreadable answer is treated as a failed load.
                    onError(null, e, id);
                  }
                }
              }
            });

  }

  public void setupPager(FragmentManager fm) {
    // The adapter holds the same categories list, so later changes to the list reach it.
    pagerAdapter = new TemplatePagerAdapter(activity, fm, categories);
    viewPager.setCanScroll(true);//滑动
    viewPager.setAdapter(pagerAdapter);
    // Keeps up to two pages on each side of the current one alive.
    viewPager.setOffscreenPageLimit(2);

    // The strip takes its titles from the adapter's getPageTitle.
    tabStrip.setViewPager(viewPager);
    setupTabStrip();
  }

  private void setupTabStrip() {
    tabStrip.setShouldExpand(false);
    tabStrip.setDividerColor(Color.TRANSPARENT);
    // These sizes convert dp to pixels with the screen metrics saved in onCreate.
    tabStrip.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
        displayMetrics));
    tabStrip.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
        displayMetrics));
    tabStrip.setIndicatorPadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
            displayMetrics));
    tabStrip.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
        displayMetrics));
    tabStrip.setAllCaps(false);

    tabStrip.setIndicatorColorResource(R.color.text_dominantColor);
    tabStrip.setUnderlineColor(Color.parseColor("#c7c7c7"));
    tabStrip.setTextColorResource(R.color.top_tab_text_normal);
    tabStrip.setSelectedTextColorResource(R.color.text_dominantColor);
    tabStrip.setTabBackground(R.drawable.tab_bg_selector);
    // Tab changes in the strip move the popup highlight through tabListener.
    tabStrip.setPopupStateListener(tabListener);
  }

  /**
   * Serves one TemplateItemFragment per category and reads the list it was given on each call, so
   * the count and titles follow changes to that list.
   */
  public class TemplatePagerAdapter extends FragmentPagerAdapter {
    private List<TemplateCategory> items;

    public TemplatePagerAdapter(Context context, FragmentManager fragmentManager, List<TemplateCategory> items) {
      super(fragmentManager);
      this.items = items;

    }
    @Override
    public int getCount() {
      return items.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
      return items.get(position).getTagName();
    }

    @Override
    public Fragment getItem(int position) {
      // FragmentPagerAdapter calls this only when no fragment exists yet for the position. The new
      // page gets the category's tag id, its position and both listeners, so position 0 gets the
      // all entry's tag id.
      TemplateItemFragment fragment = TemplateItemFragment.newInstance();
      fragment.setCategoryId(items.get(position).getTagId());
      fragment.position = position;
      fragment.setTemplateSelectListener(templateListener);
      fragment.setRefreshListener(pageListener);
      return fragment;
    }

  }

  /**
   * Handed to each page fragment as its refresh listener, and both methods take a page position.
   */
  public interface PageListener {

    void onRefresh(int position);
    void onLoadMore(int position);

  }
  //list存储分类信息
  List<TemplateCategory> categories = new ArrayList<>();
  /**
   * Runs on the main thread, so message 2 can update views even when it is sent from a network
   * callback; message 1 reloads the categories.
   */
  private Handler handler = new Handler(Looper.getMainLooper()) {

    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        case 1:
          loadCategories();
          break;
        case 2:
          refreshView();
          break;
        default:
          break;
      }
    }

  };


  /**
   * Declared after categories because field initializers run in textual order; placed earlier, it
   * would receive null.
   */
  TextAdapter popupAdapter = new TextAdapter(categories);
  /**
   * Both callbacks do the same thing: show the page at the given position, highlight it in the
   * popup and redraw the tabs.
   */
  private PageListener pageListener = new PageListener() {
    @Override
    public void onRefresh(int position) {
      viewPager.setCurrentItem(position);
      popupAdapter.selectItem(position);
      tabStrip.refreshTabs();
    }

    @Override
    public void onLoadMore(int position) {
      viewPager.setCurrentItem(position);
      popupAdapter.selectItem(position);
      tabStrip.refreshTabs();
    }
  };
  private PagerSlidingTabStrip.PopupStateListener tabListener = new PagerSlidingTabStrip.PopupStateListener() {

    @Override
    public void onPopupStateRefresh(int position) {
      // Keeps the popup grid's highlight on the tab that the strip reports.
      popupAdapter.selectItem(position);
    }
  };
  /**
   * Reached through the data binding and through the error page listener, and each case keys on
   * the clicked view's id.
   */
  public class TemplateClickHandler {
    public void onViewClick(View v) {
      switch (v.getId()) {

        case R.id.iv_tabs_right:
          startActivitySafely(new Intent(getActivity(), BenefitActivity.class));
          break;
        case R.id.iv_arrow_down:
          // The popup opens only when it is closed, and its dismiss listener restores these four
          // views.
          if (!popupWindow.isShowing()) {
            showPopup(v);
            binding.ivArrowDown.setVisibility(View.INVISIBLE);
            binding.ivArrowUp.setVisibility(View.VISIBLE);
            binding.getRoot().findViewById(R.id.psts_tabs).setVisibility(View.INVISIBLE);
            binding.getRoot().findViewById(R.id.tv_choose).setVisibility(View.VISIBLE);
          }
          break;
        case R.id.iv_arrow_up:
          if (popupWindow.isShowing()) {
            popupWindow.dismiss();
          }
          break;
        case R.id.rl_error_page:
          // A tap on the error page retries the request and shows the loading indicator again.
          loadCategories();
          break;
        default:
          break;
      }
    }
  }
}
