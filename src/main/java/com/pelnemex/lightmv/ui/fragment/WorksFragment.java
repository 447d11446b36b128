/*
 * Shows the signed-in user's works in four tabs, each a WorksListView over its own list of
 * ItemLiveData, inside a ViewPager kept in step with a TopTabs bar. Item buttons, header buttons
 * and the popup menu all route through ItemClickHandler or productActionListener, which call
 * TaskApi and, on a successful reply, reload all four lists. The list views report load results
 * through pageListener; a successful result posts message 2 to uiHandler, which on the main thread
 * pulls the lists out of the views, redraws the empty panel and hands the lists back. A rotating
 * loading image is driven by showLoading and hideLoading, and it only works once initEmptyViews
 * has loaded the animation. onCreate must capture the activity before onCreateView builds the
 * binding, the empty views and the pager, in that order.
 */
package com.pelnemex.lightmv.ui.fragment;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProvider;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnemex.common.threading.ThreadPools;
import com.pelnemex.lightmv.GlobalApplication;
import com.pelnemex.lightmv.account.AccountManager;
import com.pelnemex.lightmv.account.AccountManager2;
import com.pelnemex.lightmv.cloud.DownloadLogic;
import com.pelnemex.lightmv.cloud.MediaResource;
import com.pelnemex.lightmv.databinding.DownloadBindingBase;
import com.pelnemex.lightmv.ui.activity.AccountActivity;
import com.pelnemex.lightmv.ui.activity.BenefitActivity;
import com.pelnemex.lightmv.ui.activity.TemplatePhotoActivity;
import com.pelnemex.lightmv.ui.activity.VideoPlayerActivity;
import com.pelnemex.lightmv.ui.adapter.PopupMoreFuncAdapter;
import com.pelnemex.lightmv.ui.adapter.ViewPagerAdapter;
import com.pelnemex.lightmv.ui.bar.TopTabs;
import com.pelnemex.lightmv.ui.dialog.AlertListener;
import com.pelnemex.lightmv.ui.dialog.ConfirmDialog;
import com.pelnemex.lightmv.ui.dialog.InputDialog;
import com.pelnemex.lightmv.ui.dialog.NormalAlertDialog;
import com.pelnemex.lightmv.ui.model.DialogInfo;
import com.pelnemex.lightmv.ui.model.ItemTextModel;
import com.pelnemex.lightmv.ui.util.TaskApi;
import com.pelnemex.lightmv.ui.view.WorksListView;
import com.pelnemex.lightmv.ui.widget.ViewPagerPlus;
import com.pelnemex.lightmv.util.ShareUtil;
import com.pelnemex.lightmv.viewmodel.WorksViewModel;
import com.pelnemex.lightmv.viewmodel.livedata.ItemLiveData;
import com.pelnemex.lightmv.viewmodel.livedata.TaskInfo;
import com.pelnemex.sheyingtup.R;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that owns the four work lists, the loading image, the download overlay and the per-item
 * popup menu.
 */
public class WorksFragment extends BaseFragment {
    /**
     * Binding for the fragment_works layout, created in onCreateView; every method that touches a
     * view goes through it, so none of them may run before onCreateView.
     */
    private DownloadBindingBase worksBinding;
    /**
     * Loaded in initEmptyViews; while it is null, showLoading and hideLoading do nothing at all.
     */
    private Animation refreshAnimation;
    private WorksViewModel viewModel;
    public TopTabs tabBar;
    /**
     * Used by the blank-page product button to move the parent pager, so it must be set before
     * that button can be tapped; onHeaderAction uses it without a null check.
     */
    private ViewPagerPlus parentViewPager;
    public ViewPagerPlus viewPager;

    /**
     * The four list views are created in setupPager, and the number in each name is both its pager
     * position and the tab index passed to its constructor.
     */
    public WorksListView productsTab0;
    public WorksListView productsTab1;
    public WorksListView productsTab2;
    public WorksListView productsTab3;

    private TextView emptyText;
    private LinearLayout emptyDataLayout;
    private LinearLayout unloginLayout;
    private LinearLayout emptyLayout;
    private LinearLayout saveTipsLayout;
    private String tag = "WorksFragment";
    /**
     * Wraps the four list views in pager order 0 to 3.
     */
    ViewPagerAdapter pagerAdapter;
    /**
     * popupView is filled by buildPopupMenu and then wrapped by showPopup, so the menu must be
     * built before the window is shown.
     */
    View popupView;
    PopupWindow popupWindow;
    // 初始显示的标签索引
    private int initialTab = 0;
    public void setParentViewPager(ViewPagerPlus vpp) { this.parentViewPager = vpp; }
    /**
     * initialTab is read only once, in setupPager during onCreateView, so setting it later does
     * not move the pager; use showPage for that.
     */
    public void setInitialTab(int idx) { this.initialTab = idx; }

    /**
     * Configured with a 400 ms duration in showPopup.
     */
    private ScaleAnimation popupAnimation;
    /*下面为四个标签的列表和布局设置*/
    public List<ItemLiveData> tabList0 = new ArrayList<>();
    /**
     * tabList0 to tabList3 start as empty lists handed to the list views; fetchLists later
     * replaces each field with whatever list its view returns, so after a load they hold the
     * views' lists rather than these initial ones.
     */
    public List<ItemLiveData> tabList1 = new ArrayList<>();
    public List<ItemLiveData> tabList2 = new ArrayList<>();
    public List<ItemLiveData> tabList3 = new ArrayList<>();

    private Activity activity;
    PopupMoreFuncAdapter popupAdapter;

    /**
     * A single handler instance serves the header and blank-page buttons (through the binding) and
     * the item buttons of all four list views.
     */
    private ItemClickHandler itemClickHandler = new ItemClickHandler();

    /**
     * Written by onLoadStarted and onLoadFinished with the reporting view's tab index, and read
     * when tab 0 is selected.
     */
    private int pageIndex = 0;

    /**
     * Bound to the main looper, so a message sent from any thread runs its view updates on the UI
     * thread; codes other than 2 and 6 are ignored.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // For code 2, fetchLists runs first so that updateEmptyState checks the freshly loaded
            // lists before pushLists hands them back to the views.
            switch (msg.what) {
                case 2:
                    //更新列表
                    fetchLists();

                    updateEmptyState();
                    pushLists();
                    break;

                // Same as calling refreshAllLists directly, but the call is deferred to the main
                // thread.
                case 6: // 刷新所有列表
                    refreshAllLists();
                    break;

            }
        }
    };

    /**
     * reset plus clearAnimation stops the rotation, and GONE removes the image; both calls are
     * safe to repeat.
     */
    public void hideLoading() {
        if (refreshAnimation != null) {
            worksBinding.ivLoading.setVisibility(View.GONE);
            refreshAnimation.reset();
            worksBinding.ivLoading.clearAnimation();
        }
    }

    /**
     * Sets the drawable and restarts the animation from its beginning, so calling it while already
     * spinning restarts the spin instead of stacking animations.
     */
    public void showLoading() {
        if (refreshAnimation != null) {
            worksBinding.ivLoading.setVisibility(View.VISIBLE);
            worksBinding.ivLoading.setBackgroundResource(R.drawable.loading_img);

            refreshAnimation.reset();
            worksBinding.ivLoading.clearAnimation();
            worksBinding.ivLoading.startAnimation(refreshAnimation);
        }
    }

    /**
     * Must run before setupPager, whose page listener calls tabBar, and before showLoading, which
     * needs refreshAnimation.
     */
    void initEmptyViews(View view) {
        tabBar = new TopTabs(view);
        tabBar.setOnTabSelectedListener(new TopTabs.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position, Object tag) {
                // A tab tap jumps without smooth scrolling and goes through showPage, so it is
                // ignored while the fragment is hidden or not resumed.
                showPage(position, false);
            }
        });
        //空状态布局中的各个视图
        emptyLayout = worksBinding.emptyLayout;
        // These child views are looked up inside the empty layout, so they belong to that layout
        // and not to the pager pages.
        emptyText = emptyLayout.findViewById(R.id.tv_empty);
        emptyDataLayout = emptyLayout.findViewById(R.id.ll_emptydata);
        unloginLayout = emptyLayout.findViewById(R.id.ll_unlogin);
        saveTipsLayout = emptyLayout.findViewById(R.id.ll_save_tips);

        // Once this is set, showLoading and hideLoading start working.
        refreshAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.refresh_circle);
        //初始时隐藏空状态布局
        worksBinding.emptyLayout.setVisibility(View.GONE);

    }

    /**
     * Picks one of three states: logged out, which shows the login prompt and hides the pager;
     * current tab empty, which shows the empty text and data panel; otherwise the pager is shown
     * and the empty layout hidden.
     */
    void updateEmptyState() {
        // The logged-out check comes first, so a logged-out user sees the login prompt even when
        // the lists still hold items.
        if (!AccountManager.getInstance().isLogin()) {
            //未登录状态
            worksBinding.emptyLayout.setVisibility(View.VISIBLE);
            worksBinding.vppWorksPager.setVisibility(View.GONE);
            unloginLayout.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
            emptyDataLayout.setVisibility(View.GONE);
            return;
        }

        // For example, when logged in with the pager on position 2 and tabList2 empty, the empty
        // layout, the text and the data panel become visible and the method returns. The pager's
        // own visibility is not touched in that branch.
        int idx = viewPager.getCurrentItem();
        //根据当前标签显示对应的空状态布局
        switch (idx) {
            // A position outside 0 to 3 matches no case and falls through to the non-empty state.
            case 0:
                if (tabList0.isEmpty()) {
                    worksBinding.emptyLayout.setVisibility(View.VISIBLE);
                    unloginLayout.setVisibility(View.GONE);
                    emptyText.setVisibility(View.VISIBLE);
                    emptyDataLayout.setVisibility(View.VISIBLE);
                    return;
                }
                break;
            case 1:
                if (tabList1.isEmpty()) {
                    worksBinding.emptyLayout.setVisibility(View.VISIBLE);
                    unloginLayout.setVisibility(View.GONE);
                    emptyText.setVisibility(View.VISIBLE);
                    emptyDataLayout.setVisibility(View.VISIBLE);
                    return;
                }
                break;
            case 2:
                if (tabList2.isEmpty()) {
                    worksBinding.emptyLayout.setVisibility(View.VISIBLE);
                    unloginLayout.setVisibility(View.GONE);
                    emptyText.setVisibility(View.VISIBLE);
                    emptyDataLayout.setVisibility(View.VISIBLE);
                    return;
                }
                break;
            case 3:
                if (tabList3.isEmpty()) {
                    worksBinding.emptyLayout.setVisibility(View.VISIBLE);
                    unloginLayout.setVisibility(View.GONE);
                    emptyText.setVisibility(View.VISIBLE);
                    emptyDataLayout.setVisibility(View.VISIBLE);
                    return;
                }
                break;
        }

        // Reached only when logged in and the current tab's list has items.
        worksBinding.emptyLayout.setVisibility(View.GONE);
        worksBinding.vppWorksPager.setVisibility(View.VISIBLE);

    }

    // 对外：切换到指定下标并同步顶部 Tab
    public void showPage(int index, boolean smoothScroll) {
        // Returns without changing anything while the fragment is hidden or not resumed, so a
        // request from onDataChanged at that time is dropped rather than queued.
        if (isHidden() || !isResumed()) return;
        tabBar.selectTab(index);
        viewPager.setCurrentItem(index, smoothScroll);
    }

    // 刷新所有列表
    private void refreshAllLists() {
        // Every tab reloads, not only the visible one, so a delete or copy on one tab also
        // refreshes counts shown on the others.
        productsTab0.refresh(3);
        productsTab1.refresh(3);
        productsTab2.refresh(3);
        productsTab3.refresh(3);
    }

    /**
     * Needs viewPager and tabBar to be assigned already. The listener is registered before
     * setAdapter so that it is in place when setCurrentItem moves to initialTab.
     */
    private void setupPager() {
        List<View> lstView = new ArrayList<>();

        // Each view gets its tab index, the fragment's initial list for that tab and the shared
        // click handler.
        productsTab0 = new WorksListView(getContext(), 0, tabList0, itemClickHandler);
        productsTab1 = new WorksListView(getContext(), 1, tabList1, itemClickHandler);
        productsTab2 = new WorksListView(getContext(), 2, tabList2, itemClickHandler);
        productsTab3 = new WorksListView(getContext(), 3, tabList3, itemClickHandler);

        // One shared pageListener serves all four views, which tell themselves apart by the
        // tabIndex they pass.
        productsTab0.setPageListener(pageListener);
        productsTab1.setPageListener(pageListener);
        productsTab2.setPageListener(pageListener);
        productsTab3.setPageListener(pageListener);

        lstView.add(productsTab0);
        lstView.add(productsTab1);
        lstView.add(productsTab2);
        lstView.add(productsTab3);

        pagerAdapter = new ViewPagerAdapter(lstView);
        //设置监听事件
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            //页面选中
            @Override
            public void onPageSelected(int position) {
                // Only the view at position 2 is told when it is shown or hidden; the other three
                // get no such calls.
                if (position != 2) {
                    productsTab2.onHidden();
                } else {
                    productsTab2.onShown();
                }
                // Recomputes the empty panel for the newly selected tab, since each tab has its
                // own list.
                updateEmptyState();

                switch (position) {
                    case 0:
                        // Keeps the top bar in step when the page changes by swiping rather than
                        // by a tab tap.
                        tabBar.selectTab(position);
                        // pageIndex holds the last tab reported by the list views' load
                        // callbacks. Tab 0 reloads on selection only when that tab is not 0.
                        if (pageIndex != 0) {
                            // For example, if tab 3 last reported a load, pageIndex is 3, so
                            // swiping to tab 0 reloads it; if tab 0 itself reported last, no
                            // reload happens.
                            productsTab0.refresh(3);
                        }
                        break;
                    case 1:
                        tabBar.selectTab(position);
                        break;
                    case 2:
                        tabBar.selectTab(position);
                        break;
                    case 3:
                        tabBar.selectTab(position);
                        break;
                }

            }

        });
        viewPager.setAdapter(pagerAdapter);
        // 打开到指定的初始标签
        viewPager.setCurrentItem(initialTab);
    }
    /**
     * Takes the lists currently held by the views into the fragment fields, so updateEmptyState
     * sees the loaded data.
     */
    private void fetchLists() {
        tabList0 = productsTab0.getmProductList();
        tabList1 = productsTab1.getmProductList();
        tabList2 = productsTab2.getmProductList();
        tabList3 = productsTab3.getmProductList();
    }

    /**
     * Hands the fragment's list references back to their views in the same tab order that
     * fetchLists read them.
     */
    private void pushLists() {
        productsTab0.setmProductList(tabList0);
        productsTab1.setmProductList(tabList1);
        productsTab2.setmProductList(tabList2);
        productsTab3.setmProductList(tabList3);
    }

    /**
     * Receives taps from the popup menu; the action number is the position of the tapped entry in
     * the list built by buildPopupMenu, and positions other than 0 and 1 do nothing.
     */
    ProductActionListener productActionListener = new ProductActionListener() {
        @Override
        public void onProductAction(int action, final ItemLiveData item) {
            // Case 0 is the delete entry and case 1 the copy entry, following the order in which
            // buildPopupMenu adds them.
            switch (action) {
                case 0:
                    // Deletion happens only after the user confirms, and the dialog's message,
                    // confirm and cancel texts come from string resources.
                    new ConfirmDialog(getActivity(), getString(R.string.tempalte_delete_video), getString(R.string.sure), getString(R.string.cancel),
                            new ConfirmDialog.ConfirmListener() {
                                @Override
                                public boolean onConfirm() {
                                    // On success the spinner is left running and is hidden by
                                    // pageListener when a list view reports its reload result.
                                    showLoading();
                                    TaskApi.deleteTask(item.getTaskId(), new StringCallback() {
                                        @Override
                                        public void onError(Call call, Exception e, int i) {
                                            Toast.makeText(GlobalApplication.getInstance(), R.string.works_refresh_error, Toast.LENGTH_SHORT).show();
                                            hideLoading();
                                        }

                                        @Override
                                        public void onResponse(String s, int i) {
                                            // An empty reply hides the spinner without reloading,
                                            // and the item stays listed.
                                            if (s == null) {
                                                hideLoading();
                                                return;
                                            }
                                            try {
                                                JSONObject jsonObject = new JSONObject(s);
                                                String status = jsonObject.optString("status");

                                                // A reply counts as success only when status is the
                                                // string "1" and a data key is present; optString
                                                // returns an empty string when status is missing, so
                                                // that case fails.
                                                if ("1".equals(status) && jsonObject.has("data")) {
                                                    refreshAllLists();
                                                }
                                            } catch (JSONException e) {
                                                hideLoading();
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                    return true;
                                }

                                @Override
                                public void onCancel() {
                                }

                            }, null).show();
                    break;

                case 1:
                    // No confirmation is asked for copying; the request is sent right away.
                    showLoading();
                    TaskApi.copyTask(item.getTaskId(), new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int i) {
                            hideLoading();
                            Toast.makeText(GlobalApplication.getInstance(), R.string.works_copy_error, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String s, int i) {
                            // Here an empty reply still reloads the lists, so whatever the server
                            // did is shown.
                            if (s == null) {
                                refreshAllLists();
                                return;
                            }
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                String status = jsonObject.optString("status");

                                if ("1".equals(status) && jsonObject.has("data")) {
                                    refreshAllLists();
                                }
                            } catch (JSONException e) {
                                hideLoading();
                                e.printStackTrace();
                            }
                        }
                    });
                    break;
            }

        }
    };



    /**
     * Entry order sets the action numbers sent to productActionListener (delete first as 0, copy
     * second as 1), so reordering the entries changes which action a tap runs. The item is stored
     * in the adapter so that the chosen action knows which work it applies to.
     */
    private void buildPopupMenu(ItemLiveData item) {
        //将布局文件转换成View对象
        popupView = LayoutInflater.from(getContext()).inflate(R.layout.layout_popup_window, null);
        //1，获取RecycleView对象
        RecyclerView recyclerView = popupView.findViewById(R.id.recycler_view_popup_window);
        //2，创建LayoutManager对象
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        //2.1，设置LinearLayoutManager的排列方式
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        //3，创建Adapter对象
        //3.1 创建数据集合
        ArrayList<ItemTextModel> itemList = new ArrayList<>();
        // Each entry pairs a label from string resources with an icon.
        ItemTextModel deleteItem = new ItemTextModel(getString(R.string.product_item_delete), R.mipmap.deletefiles);
        ItemTextModel copyItem = new ItemTextModel(getString(R.string.product_item_copy), R.mipmap.copy);
        itemList.add(deleteItem);
        itemList.add(copyItem);
        popupAdapter = new PopupMoreFuncAdapter(itemList, productActionListener, item);
        //4，recyclerView对象关联Adapter
        recyclerView.setAdapter(popupAdapter);
        //5，recyclerView对象关联LayoutManager
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    private void showPopup(View anchorView) {
        // The popup is sized from the anchor button; for example, a 60 by 40 pixel button gives a
        // 240 by 120 pixel popup.
        int width = anchorView.getWidth() * 4;
        int height = anchorView.getHeight() * 3;
        // Kept in popupWindow so that a second tap on the more button closes it.
        PopupWindow window = new PopupWindow(popupView, width, height);
        popupWindow = window;
        // 设置背景颜色
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // 设置外部是否可点击
        window.setOutsideTouchable(true);
        // 动画效果
        popupAnimation = new ScaleAnimation(
                1.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.0f
        );
        // The scale animation grows the popup vertically from its top edge, using a pivot at 0.5
        // horizontally and 0.0 vertically of its own size.
        popupAnimation.setDuration(400);
        // The x offset of minus half the width moves the popup left; for example, with width 240
        // its left edge sits 120 pixels left of the button's left edge, directly below it.
        window.showAsDropDown(anchorView, -(width / 2), 0);
    }


    //服务器端下载
    private void downloadVideo(String id) {
        // rlSaveTips is the download overlay that the caller made visible. Every failure path hides
        // it again so the list is usable.
        TaskApi.requestDownloadUrl(id, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Toast.makeText(GlobalApplication.getInstance(), R.string.works_download_fail, Toast.LENGTH_SHORT).show();
                worksBinding.rlSaveTips.setVisibility(View.GONE);

            }

            @Override
            public void onResponse(String s, int i) {
                // A null body is treated like a network error: a toast is shown and the overlay is
                // hidden.
                if (s == null) {
                    Toast.makeText(GlobalApplication.getInstance(), R.string.works_download_fail, Toast.LENGTH_SHORT).show();
                    worksBinding.rlSaveTips.setVisibility(View.GONE);
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String status = jsonObject.optString("status");

                    // On success the reply's data object supplies a single url, which becomes the
                    // only MediaResource to download.
                    if ("1".equals(status) && jsonObject.has("data")) {
                        final List<MediaResource> allLists = new ArrayList<>();
                        String url = jsonObject.optJSONObject("data").optString("url");

                        allLists.add(new MediaResource(url));
                        // DownloadLogic gets the activity and the save-tips overlay, which it is
                        // handed to manage during the download.
                        final DownloadLogic downloadLogic = new DownloadLogic(activity, worksBinding.rlSaveTips, allLists);
                        downloadLogic.setResultListener(new DownloadLogic.ResultCallback() {
                            @Override
                            public void onResult(List<MediaResource> resultList) {
                                // When the download finishes, the tip text is switched, the first
                                // result (if any) opens in the video player, and after 500 ms the
                                // overlay is hidden and the tip text restored for the next
                                // download.
                                worksBinding.tvTips.setText(R.string.product_tv_toalbum);
                                if (resultList.size() > 0) {
                                    VideoPlayerActivity.launch(activity, resultList.get(0).getVideoUrl(), resultList.get(0).getFileName());
                                }
                                // new Handler() binds to the looper of the thread that delivers
                                // onResult.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        worksBinding.rlSaveTips.setVisibility(View.GONE);
                                        worksBinding.tvTips.setText(R.string.product_tv_save);
                                    }
                                }, 500);

                            }
                        });
                        // The download runs on a pool thread rather than on the thread delivering
                        // this callback.
                        ThreadPools.threePool().execute(new Runnable() {
                            @Override
                            public void run() {
                                downloadLogic.startDownload(allLists, true);
                            }
                        });
                    } else {
                        // Covers a status other than "1" or a missing data key.
                        worksBinding.rlSaveTips.setVisibility(View.GONE);
                        Toast.makeText(GlobalApplication.getInstance(), R.string.works_download_fail, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON is only logged; the overlay stays as it is.
                    e.printStackTrace();
                }
            }
        });
    }

    //跳转到编辑页面
    private void openTemplateEditor(ItemLiveData item) {
        // Types 1 and 3 follow the same steps: fetch the task info, build a TaskInfo from the
        // reply's data, and open TemplatePhotoActivity with it. Any other type returns at once
        // with no spinner and no request.
        switch (item.getType()) {
            case 1:
                showLoading();
                TaskApi.getTaskInfo(item.getTaskId(), new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        hideLoading();
                        Toast.makeText(GlobalApplication.getInstance(), R.string.current_no_exception, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        // A null body skips parsing, and the spinner is hidden by the call after
                        // this block.
                        if (s != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                JSONObject data = jsonObject.optJSONObject("data");
                                String status = jsonObject.optString("status");
                                // Only status "1" opens the editor; if TaskInfo.fromJson returns
                                // null, nothing opens and no message is shown.
                                if ("1".equals(status)) {
                                    TaskInfo taskInfo = TaskInfo.fromJson(data);
                                    if (taskInfo != null) {
                                        Intent intent = new Intent(WorksFragment.this.getActivity(), TemplatePhotoActivity.class);
                                        // The TaskInfo travels under the literal key "taskinfo",
                                        // so any screen reading it must use the same string.
                                        intent.putExtra("taskinfo", taskInfo);
                                        startActivity(intent);
                                    }
                                }
                            } catch (JSONException e) {
                                hideLoading();
                                e.printStackTrace();
                            }

                        }
                        // Runs on every path through onResponse; after a JSONException it simply
                        // hides an already hidden image again.
                        hideLoading();
                    }
                });
                break;

            // Same steps as type 1.
            case 3:
                showLoading();
                TaskApi.getTaskInfo(item.getTaskId(), new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        hideLoading();
                        Toast.makeText(GlobalApplication.getInstance(), R.string.current_no_exception, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        if (s != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                JSONObject data = jsonObject.optJSONObject("data");
                                String status = jsonObject.optString("status");
                                if ("1".equals(status)) {
                                    TaskInfo taskInfo = TaskInfo.fromJson(data);
                                    if (taskInfo != null) {
                                        Intent intent = new Intent(WorksFragment.this.getActivity(), TemplatePhotoActivity.class);
                                        intent.putExtra("taskinfo", taskInfo);
                                        startActivity(intent);
                                    }
                                }
                            } catch (JSONException e) {
                                hideLoading();
                                e.printStackTrace();
                            }

                        }
                        hideLoading();
                    }
                });
                break;
        }
    }

    /*--------------列表中的布局响应事件----------------*/
    public class ItemClickHandler {

        //顶部及空白页按钮的点击事件
        public void onHeaderAction(View view) {
            // ItemClickHandler dispatches clicks by view id; ids it does not list are ignored.
            // Header actions: the right tab icon opens BenefitActivity through
            // startActivitySafely, the blank-page product button moves the parent pager to page 1,
            // and the blank-page login button opens AccountActivity.
            switch (view.getId()) {
                case R.id.iv_tabs_right:
                    startActivitySafely(new Intent(getActivity(), BenefitActivity.class));
                    break;

                case R.id.tv_blank_product:
                    parentViewPager.setCurrentItem(1);
                    break;

                case R.id.tv_blank_login:
                    startActivity(new Intent(getActivity(), AccountActivity.class));
                    break;
            }
        }

        //列表项按钮的点击事件
        public void onItemAction(View view, final ItemLiveData item) {
            // Item actions act on the tapped item's task id, and most reload all four lists when
            // the server replies with status "1".
            switch (view.getId()) {
                // Tapping the icon opens the editor only for type 1 items; other types ignore icon
                // taps.
                case R.id.item_icon:
                    if (item.getType() == 1) {
                        openTemplateEditor(item);
                    }
                    break;
                // The edit button passes any type to openTemplateEditor, which itself acts only on
                // types 1 and 3.
                case R.id.tv_item_edit:
                    openTemplateEditor(item);
                    break;

                // Follows the same steps as popup action 0: confirm, request the delete, and
                // reload all lists when the reply reports success.
                case R.id.tv_item_delete:
                    new ConfirmDialog(getActivity(), getString(R.string.tempalte_delete_video), getString(R.string.sure), getString(R.string.cancel),
                            new ConfirmDialog.ConfirmListener() {
                                @Override
                                public boolean onConfirm() {
                                    showLoading();
                                    TaskApi.deleteTask(item.getTaskId(), new StringCallback() {
                                        @Override
                                        public void onError(Call call, Exception e, int i) {
                                            Toast.makeText(GlobalApplication.getInstance(), R.string.works_refresh_error, Toast.LENGTH_SHORT).show();
                                            hideLoading();
                                        }

                                        @Override
                                        public void onResponse(String s, int i) {
                                            if (s == null) {
                                                hideLoading();
                                                return;
                                            }
                                            try {
                                                JSONObject jsonObject = new JSONObject(s);
                                                String status = jsonObject.optString("status");

                                                if ("1".equals(status) && jsonObject.has("data")) {
                                                    refreshAllLists();
                                                }
                                            } catch (JSONException e) {
                                                hideLoading();
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                    return true;
                                }

                                @Override
                                public void onCancel() {
                                }

                            }, null).show();
                    break;

                // Follows the same steps as popup action 1, but a null reply returns without
                // reloading.
                case R.id.tv_item_copy:
                    showLoading();
                    TaskApi.copyTask(item.getTaskId(), new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int i) {
                            Toast.makeText(GlobalApplication.getInstance(), R.string.works_copy_error, Toast.LENGTH_SHORT).show();
                            hideLoading();
                        }

                        @Override
                        public void onResponse(String s, int i) {
                            if (s == null) {
                                return;
                            }
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                String status = jsonObject.optString("status");

                                if ("1".equals(status) && jsonObject.has("data")) {
                                    refreshAllLists();
                                }
                            } catch (JSONException e) {
                                hideLoading();
                                e.printStackTrace();
                            }
                        }
                    });
                    break;

                // Type 1 shares the app's name and a fixed share text; type 3 asks the server for
                // the video url and shares that url; other types share nothing.
                case R.id.tv_item_share:
                    if (item.getType() == 1) {

                        ShareUtil.shareText(getActivity(), getString(R.string.application_name),
                                getString(R.string.application_name),
                                getString(R.string.about_share_content));

                    } else if (item.getType() == 3) {
                        TaskApi.requestDownloadUrl(item.getTaskId(), new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int i) {
                                Toast.makeText(GlobalApplication.getInstance(), R.string.share_fail, Toast.LENGTH_SHORT).show();
                                // Hides the download overlay even though the share path never
                                // shows it.
                                worksBinding.rlSaveTips.setVisibility(View.GONE);
                            }

                            @Override
                            public void onResponse(String s, int i) {
                                if (s == null) {
                                    Toast.makeText(GlobalApplication.getInstance(), R.string.share_fail, Toast.LENGTH_SHORT).show();
                                    worksBinding.rlSaveTips.setVisibility(View.GONE);
                                    return;
                                }
                                try {
                                    JSONObject jsonObject = new JSONObject(s);
                                    String status = jsonObject.optString("status");

                                    // Shares only when the reply reports success; other statuses
                                    // end silently with no toast.
                                    if ("1".equals(status) && jsonObject.has("data")) {
                                        String url = jsonObject.optJSONObject("data").optString("url");

                                        ShareUtil.shareText(getActivity(), getString(R.string.application_name),
                                                getString(R.string.application_name),
                                                url);

                                    }
                                } catch (JSONException e) {
                                    Toast.makeText(GlobalApplication.getInstance(), R.string.share_fail, Toast.LENGTH_SHORT).show();
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                    break;

                // Opens an input dialog prefilled with the current title, sends the entered text
                // as given, reloads on success, and otherwise hides the spinner and shows a rename
                // error.
                case R.id.iv_rename://重命名
                    new InputDialog(activity, getString(R.string.sure), getString(R.string.dialog_cancel), item.getTitle(), new InputDialog.InputListener() {
                        @Override
                        public boolean onConfirm(String text) {
                            showLoading();
                            TaskApi.renameTask(item.getTaskId(), text, new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int i) {
                                    Toast.makeText(GlobalApplication.getInstance(), R.string.works_rename_error, Toast.LENGTH_SHORT).show();
                                    hideLoading();
                                }

                                @Override
                                public void onResponse(String s, int i) {
                                    if (s == null) {
                                        hideLoading();
                                        Toast.makeText(GlobalApplication.getInstance(), R.string.works_rename_error, Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    try {
                                        JSONObject jsonObject = new JSONObject(s);
                                        String status = jsonObject.optString("status");

                                        if ("1".equals(status) && jsonObject.has("data")) {
                                            refreshAllLists();
                                        } else {
                                            hideLoading();
                                            Toast.makeText(GlobalApplication.getInstance(), R.string.works_rename_error, Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (JSONException e) {
                                        hideLoading();
                                        e.printStackTrace();
                                    }
                                }
                            });
                            return true;
                        }

                        @Override
                        public void onCancel() {
                        }

                    }, view).show();

                    break;

                // Tapping the title runs the same rename steps as the rename icon.
                case R.id.item_name://重命名
                    new InputDialog(activity, getString(R.string.sure), getString(R.string.dialog_cancel), item.getTitle(), new InputDialog.InputListener() {
                        @Override
                        public boolean onConfirm(String text) {
                            //向服务器端发送重命名请求
                            showLoading();
                            TaskApi.renameTask(item.getTaskId(), text, new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int i) {
                                    Toast.makeText(GlobalApplication.getInstance(), R.string.works_rename_error, Toast.LENGTH_SHORT).show();
                                    hideLoading();
                                }

                                @Override
                                public void onResponse(String s, int i) {
                                    if (s == null) {
                                        hideLoading();
                                        Toast.makeText(GlobalApplication.getInstance(), R.string.works_rename_error, Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    try {
                                        JSONObject jsonObject = new JSONObject(s);
                                        String status = jsonObject.optString("status");

                                        if ("1".equals(status) && jsonObject.has("data")) {
                                            refreshAllLists();
                                        } else {
                                            hideLoading();
                                            Toast.makeText(GlobalApplication.getInstance(), R.string.works_rename_error, Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (JSONException e) {
                                        hideLoading();
                                        e.printStackTrace();
                                    }
                                }
                            });
                            return true;
                        }

                        @Override
                        public void onCancel() {
                        }

                    }, view).show();
                    break;

                case R.id.iv_play_video://播放视频
                    // Only this branch checks for a null item; the other branches use the item
                    // directly.
                    if (item == null)
                        return;
                    // No spinner is shown while the video url is requested; on success the url and
                    // the item's title go to the video player.
                    TaskApi.requestDownloadUrl(item.getTaskId(), new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int i) {
                            Toast.makeText(GlobalApplication.getInstance(), R.string.current_no_exception, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String s, int i) {
                            if (s == null) {
                                Toast.makeText(GlobalApplication.getInstance(), R.string.current_no_exception, Toast.LENGTH_SHORT).show();
                                return;
                            }
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                String status = jsonObject.optString("status");

                                if ("1".equals(status) && jsonObject.has("data")) {
                                    String url = jsonObject.optJSONObject("data").optString("url");
                                    VideoPlayerActivity.launch(activity, url, item.getTitle());
                                } else {
                                    Toast.makeText(GlobalApplication.getInstance(), R.string.current_no_exception, Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                Toast.makeText(GlobalApplication.getInstance(), R.string.current_no_exception, Toast.LENGTH_SHORT).show();
                                e.printStackTrace();
                            }
                        }
                    });
                    break;

                case R.id.tv_item_produce://生成视频
                    // Asks the server to start producing the video for this task.
                    showLoading();
                    TaskApi.startTaskProcess(item.getTaskId(), new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int i) {
                            hideLoading();
                        }

                        @Override
                        public void onResponse(String s, int i) {
                            try {
                                if (s != null) {
                                    JSONObject jsonObject = new JSONObject(s);
                                    String status = jsonObject.optString("status");
                                    // Unlike the other actions, success needs only status "1"
                                    // here, without a data key.
                                    if ("1".equals(status)) {
                                        refreshAllLists();
                                    }
                                }
                            } catch (JSONException e) {
                                hideLoading();
                                e.printStackTrace();
                            }
                            // The spinner is hidden as soon as the reply arrives, even when the
                            // reload started above is still running.
                            hideLoading();
                        }
                    });
                    break;

                case R.id.tv_item_download://下载到相册
                    // The overlay is shown before the VIP check, so each exit from the non-VIP
                    // dialog must hide it or proceed to download.
                    worksBinding.rlSaveTips.setVisibility(View.VISIBLE);
                    worksBinding.cpbDownload.setVisibility(View.GONE);
                    // VIP users download directly; everyone else first gets a two-button dialog.
                    if (AccountManager2.getInstance().isVip()) {
                        downloadVideo(item.getTaskId());
                    } else {
                        DialogInfo info = new DialogInfo();
                        // The dialog's cancel button is labelled as download and its confirm
                        // button as become-VIP, so onCancel downloads and onSure opens the
                        // benefits screen.
                        info.setStrCancelBtn(getString(R.string.product_item_download));
                        info.setStrContent(getString(R.string.is_not_vip_title));
                        info.setStrSureBtn(getString(R.string.be_vip));
                        info.setTwoBtn(true);
                        NormalAlertDialog dialog = new NormalAlertDialog(activity, info, new AlertListener() {
                            @Override
                            public void onSure() {
                                // Going to the benefits screen hides the overlay and makes the
                                // download progress view visible again.
                                worksBinding.rlSaveTips.setVisibility(View.GONE);
                                worksBinding.cpbDownload.setVisibility(View.VISIBLE);
                                startActivitySafely(new Intent(getActivity(), BenefitActivity.class));
                            }

                            @Override
                            public void onCancel() {
                                downloadVideo(item.getTaskId());
                            }

                            @Override
                            public void onClose() {
                                // Closing the dialog without choosing hides the overlay and
                                // downloads nothing.
                                worksBinding.rlSaveTips.setVisibility(View.GONE);
                            }
                        });
                        // The transparent window background is set before the dialog is shown.
                        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                        dialog.show();
                    }
                    break;

                case R.id.tv_item_more://更多功能
                    // A second tap on the more button while the popup is showing closes it;
                    // otherwise the menu is rebuilt for this item and shown below the button.
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    } else {
                        buildPopupMenu(item);
                        showPopup(view);
                    }

            }
        }

    }

    /**
     * A public no-argument constructor lets the framework recreate the fragment.
     */
    public WorksFragment() {
    }

    public static WorksFragment newInstance() {
        return new WorksFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached here because onCreateView and several handlers use this field instead of calling
        // getActivity each time.
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the framework attaches the returned root view itself.
        worksBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_works, container, false);
        // The view model is scoped to this fragment through the application-based factory.
        viewModel = new ViewModelProvider(this, new ViewModelProvider.AndroidViewModelFactory(activity.getApplication())).get(WorksViewModel.class);

        // Binds the layout's click attributes to the shared handler.
        worksBinding.setCallback(itemClickHandler);

        View view = worksBinding.getRoot();
        viewPager = view.findViewById(R.id.vpp_works_pager);
        viewPager.setCanScroll(true);

        // Empty views and animation come first so that setupPager's listener and showLoading find
        // them ready.
        initEmptyViews(view);
        setupPager();
        showLoading();

        // onResume calls refreshAllLists as well, so on first creation the lists are asked to
        // reload twice in a row.
        refreshAllLists();
        return view;
    }


    // 弹出菜单中的操作回调，action 为菜单项下标
    public interface ProductActionListener {
        /**
         * action is the index of the tapped popup entry, 0 for delete and 1 for copy.
         */
        void onProductAction(int action, ItemLiveData item);
    }

    // 列表页的加载状态回调
    public interface WorksPageListener {
        /**
         * tabIndex is the tab of the list view whose load starts or finishes; it is stored in
         * pageIndex.
         */
        void onLoadStarted(int tabIndex);

        /**
         * Stores tabIndex in pageIndex, the same as onLoadStarted.
         */
        void onLoadFinished(int tabIndex);

        /**
         * success false shows a refresh error toast; true schedules the list sync on the main
         * thread.
         */
        void onLoadMoreResult(int tabIndex, boolean success);

        /**
         * Handled the same way as onLoadMoreResult.
         */
        void onRefreshResult(int tabIndex, boolean success);

        /*数据已改变时切换到第四个标签页*/
        void onDataChanged(boolean isChanged);
    }

    /**
     * Shared by all four list views; the result callbacks hide the loading image for every
     * outcome, which is where the spinner started by a successful action stops.
     */
    WorksPageListener pageListener = new WorksPageListener() {
        @Override
        public void onLoadStarted(int tabIndex) {
            // pageIndex keeps only the most recent report, so with several tabs loading at once it
            // holds whichever reported last.
            pageIndex = tabIndex;
        }

        @Override
        public void onLoadFinished(int tabIndex) {
            pageIndex = tabIndex;
        }

        @Override
        public void onLoadMoreResult(int tabIndex, boolean success) {
            // Hidden before branching, so the spinner stops on both success and failure.
            hideLoading();

            // success false means the load failed: a toast is shown and the lists stay as they
            // were. On success the lists are synced on the main thread through message 2.
            if (!success) {
                Log.i("WorksFragment Load", "Load More Fail!");
                Toast.makeText(WorksFragment.this.getContext(), R.string.works_refresh_error, Toast.LENGTH_SHORT).show();
            } else {
               // The view updates run later on the main thread through message 2, not here.
               uiHandler.sendEmptyMessage(2);
            }
        }

        @Override
        public void onRefreshResult(int tabIndex, boolean success) {
            // Hidden before branching, so the spinner stops on both success and failure.
            hideLoading();

            if (!success) {
                Toast.makeText(WorksFragment.this.getContext(), R.string.works_refresh_error, Toast.LENGTH_SHORT).show();
            } else {
                // The same message 2 sync as for load-more results.
                uiHandler.sendEmptyMessage(2);
            }
        }

        @Override
        public void onDataChanged(boolean isChanged) {
            if (isChanged) {
                // Smoothly moves to the fourth tab, subject to showPage's hidden and resumed
                // check.
                showPage(3, true);
            }
        }
    };


    @Override
    public void onResume() {
        super.onResume();
        // Reloads every tab each time the fragment resumes, for example after returning from the
        // editor.
        refreshAllLists();
        // The title icon shows the gold VIP image for VIP users and the free image otherwise,
        // re-read on each resume so that a change in VIP status made elsewhere appears on return.
        worksBinding.layoutTitle.imageView.setImageResource(AccountManager2.getInstance().isVip() ? R.mipmap.ic_vip_gold : R.mipmap.freevip);
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // The spinner is shown only when the first tab's list is empty; with data already shown,
        // the reload happens without it.
        if (tabList0.size() == 0) {
            showLoading();
        }
        // Every time the fragment becomes visible, all four tabs reload as on a first load (mode 3),
        // the same reload used after delete, copy, rename and produce.
        refreshAllLists();
    }
}
