package com.pelnemex.lightmv.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.pelnemex.lightmv.account.AccountManager;
import com.pelnemex.lightmv.ui.adapter.ProductAdapter;
import com.pelnemex.lightmv.ui.fragment.WorksFragment;
import com.pelnemex.lightmv.ui.util.TaskApi;
import com.pelnemex.lightmv.viewmodel.livedata.ItemLiveData;
import com.pelnemex.lightmv.viewmodel.livedata.TaskProgress;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One page of the "my works" pager: the works of one tab (0 all, 1 drafts, 2 rendering, 3
 * finished) in a list with pull-to-refresh and load-more, rows built by ProductAdapter. The tab
 * index is also the task_status filter sent to GET /tasks (0 sends none). The rendering tab polls
 * GET /task/processes while it is shown and attached.
 */
public class WorksListView extends FrameLayout {

    /** Works asked for per page; the next page starts after the last task id already listed. */
    private static final int PAGE_SIZE = 12;
    /** Delay between two progress polls of the rendering tab, in ms. */
    private static final long POLL_INTERVAL = 3000;

    /**
     * These values match both the tab index and the task_status sent to the server.
     */
    private static final int STATUS_RENDERING = 2;
    private static final int STATUS_FINISHED = 3;

    private final int tabIndex;
    /**
     * This is the same list instance the adapter shows and the fragment passes in.
     */
    private List<ItemLiveData> mProductList;

    private final SmartRefreshLayout refreshLayout;
    private final RecyclerView recyclerView;
    private final ProductAdapter adapter;

    private WorksFragment.WorksPageListener pageListener;

    /**
     * Raised by every reload (modes 1 and 3). A response is used only if no reload started after
     * its request, so a late answer never mixes into a newer list.
     */
    private int loadSeq = 0;

    /** True between onShown and onHidden. */
    private boolean shown = false;
    /**
     * True between onAttachedToWindow and onDetachedFromWindow. Polling needs this and shown
     * together.
     */
    private boolean attached = false;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            pollProgress();
        }
    };

    public WorksListView(Context context, int tabIndex, List<ItemLiveData> list, WorksFragment.ItemClickHandler clickHandler) {
        super(context);
        this.tabIndex = tabIndex;
        // A null list is replaced with an empty one, so mProductList is never null.
        this.mProductList = list != null ? list : new ArrayList<ItemLiveData>();

        // Rows are white with a 1dp bottom margin; this grey (page_background) shows between them.
        setBackgroundColor(0xFFF5F5F5);

        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ProductAdapter(mProductList, clickHandler);
        recyclerView.setAdapter(adapter);

        refreshLayout = new SmartRefreshLayout(context);
        refreshLayout.addView(recyclerView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(refreshLayout, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // Mode 1 is pull-to-refresh.
                refresh(1);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                // Mode 2 is load-more.
                refresh(2);
            }
        });
    }

    public void setPageListener(WorksFragment.WorksPageListener listener) {
        this.pageListener = listener;
    }

    public List<ItemLiveData> getmProductList() {
        return mProductList;
    }

    /**
     * The view and its adapter both take the given list, so the fragment and the rows share it.
     */
    public void setmProductList(List<ItemLiveData> list) {
        this.mProductList = list != null ? list : new ArrayList<ItemLiveData>();
        adapter.setItems(mProductList);
    }

    /**
     * The task_status filter of this tab: tabs 1, 2 and 3 are statuses 1 (draft), 2 (rendering)
     * and 3 (finished); tab 0 and anything else ask for all.
     */
    private int taskStatusFilter() {
        // For example, tab 4 gives 0, so it would list every work.
        return tabIndex >= 1 && tabIndex <= 3 ? tabIndex : 0;
    }

    // mode：1 下拉刷新，2 加载更多，3 首次加载
    public void refresh(final int mode) {
        // The list is loaded only for a logged-in user. Logged out, the list is emptied (no works
        // of an earlier account stay) and the result is reported as done, so WorksFragment hides
        // its spinner and shows its login prompt.
        if (!AccountManager.getInstance().isLogin()) {
            mProductList.clear();
            adapter.notifyDataSetChanged();
            finishIndicator(mode, true);
            reportResult(mode, true);
            return;
        }

        // Load-more keeps the current number, so a load-more never cancels a running reload, but a
        // reload started meanwhile makes its answer ignored.
        final int seq = mode == 2 ? loadSeq : ++loadSeq;
        // Modes 1 and 3 start from the newest work; mode 2 continues after the last one listed.
        String lastId = null;
        // With an empty list, load-more sends no last_id and asks for the first page, and the
        // contains check below drops any repeats.
        if (mode == 2 && !mProductList.isEmpty()) {
            lastId = mProductList.get(mProductList.size() - 1).getTaskId();
        }
        if (pageListener != null) {
            pageListener.onLoadStarted(tabIndex);
        }
        TaskApi.listTasks(null, taskStatusFilter(), lastId, PAGE_SIZE, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The indicator stops even for an outdated answer, so its spinner never hangs.
                finishIndicator(mode, false);
                if (seq != loadSeq) {
                    return;
                }
                if (pageListener != null) {
                    pageListener.onLoadFinished(tabIndex);
                }
                reportResult(mode, false);
            }

            @Override
            public void onResponse(String s, int id) {
                List<ItemLiveData> items = parseList(s);
                // A body that parseList rejects counts as a failure for the indicator.
                finishIndicator(mode, items != null);
                if (seq != loadSeq) {
                    return;
                }
                if (items != null) {
                    // A reload replaces the list, while load-more appends to it.
                    if (mode != 2) {
                        mProductList.clear();
                    }
                    for (ItemLiveData item : items) {
                        // equals compares task ids, so a page that overlaps the list adds nothing
                        // twice.
                        if (!mProductList.contains(item)) {
                            mProductList.add(item);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
                if (pageListener != null) {
                    pageListener.onLoadFinished(tabIndex);
                }
                // An answer whose status is not "1" is reported as a failure even though the
                // request itself succeeded.
                reportResult(mode, items != null);
            }
        });
    }

    /**
     * Reads {"status":"1","data":{"list":[item, ...]}} (a bare array as data is read the same way).
     * Items that ItemLiveData.fromJson refuses are skipped. Returns null when the body is missing,
     * is not JSON or its status is not "1".
     */
    private List<ItemLiveData> parseList(String s) {
        if (s == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(s);
            // optString turns a numeric 1 into "1", so "status":1 and "status":"1" both pass.
            if (!"1".equals(json.optString("status"))) {
                return null;
            }
            JSONArray array = dataArray(json);
            List<ItemLiveData> items = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                if (obj == null) {
                    // Elements that are not objects are skipped.
                    continue;
                }
                ItemLiveData item = ItemLiveData.fromJson(obj);
                if (item != null) {
                    items.add(item);
                }
            }
            return items;
        } catch (JSONException e) {
            e.printStackTrace();
            // Broken JSON counts as a failure, the same as a bad status.
            return null;
        }
    }

    /** data as an array, or data.list; an empty array when neither is there. */
    private static JSONArray dataArray(JSONObject json) {
        // optJSONArray returns null when data is an object, and then data.list is tried.
        JSONArray array = json.optJSONArray("data");
        if (array == null) {
            JSONObject data = json.optJSONObject("data");
            if (data != null) {
                array = data.optJSONArray("list");
            }
        }
        return array != null ? array : new JSONArray();
    }

    private void finishIndicator(int mode, boolean success) {
        // Mode 3 has no indicator to finish.
        if (mode == 1) {
            refreshLayout.finishRefresh(success);
        } else if (mode == 2) {
            refreshLayout.finishLoadMore(success);
        }
    }

    /** Load-more results go to onLoadMoreResult; pull and first-load results to onRefreshResult. */
    private void reportResult(int mode, boolean success) {
        if (pageListener == null) {
            return;
        }
        if (mode == 2) {
            pageListener.onLoadMoreResult(tabIndex, success);
        } else {
            pageListener.onRefreshResult(tabIndex, success);
        }
    }

    // ------------------------------------------------ progress of works being rendered

    public void onShown() {
        shown = true;
        // The first poll comes 3000 ms after the view is both shown and attached.
        schedulePoll();
    }

    public void onHidden() {
        shown = false;
        // A request already in flight still calls schedulePoll, which queues nothing now that
        // shown is false.
        handler.removeCallbacks(pollTask);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        schedulePoll();
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        // The queued poll is dropped before the view leaves the window.
        handler.removeCallbacks(pollTask);
        super.onDetachedFromWindow();
    }

    /** Queues the next poll, replacing any queued one, while the view is shown and attached. */
    private void schedulePoll() {
        // Removing first keeps at most one poll queued.
        handler.removeCallbacks(pollTask);
        if (shown && attached) {
            handler.postDelayed(pollTask, POLL_INTERVAL);
        }
    }

    /**
     * Asks for the progress of the rendering works in the list. With none listed nothing is sent
     * and the next poll is queued. The next poll is queued only after the answer, so polls never
     * overlap.
     */
    private void pollProgress() {
        // Covers a poll that was already due when the view was hidden or detached.
        if (!shown || !attached) {
            return;
        }
        JSONArray ids = new JSONArray();
        for (ItemLiveData item : mProductList) {
            // The item type is compared with the task status to find rendering works.
            if (item.getType() == STATUS_RENDERING) {
                ids.put(item.getTaskId());
            }
        }
        if (ids.length() == 0) {
            // Polling keeps running with nothing to ask, so works that start rendering later are
            // picked up.
            schedulePoll();
            return;
        }
        TaskApi.getTaskProcesses(ids, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                schedulePoll();
            }

            @Override
            public void onResponse(String s, int id) {
                applyProgress(s);
                schedulePoll();
            }
        });
    }

    /**
     * Reads {"status":"1","data":[TaskProgress, ...]} and writes each process into the row of the
     * same task id. A work that left rendering moves to another tab, so every list in the pager
     * reloads; when one has finished, the page listener is told (WorksFragment then shows the
     * finished tab).
     */
    private void applyProgress(String s) {
        if (s == null) {
            return;
        }
        boolean moved = false;
        boolean finished = false;
        try {
            JSONObject json = new JSONObject(s);
            if (!"1".equals(json.optString("status"))) {
                return;
            }
            JSONArray array = dataArray(json);
            for (int i = 0; i < array.length(); i++) {
                TaskProgress progress = TaskProgress.fromJson(array.optJSONObject(i));
                if (progress == null) {
                    continue;
                }
                for (ItemLiveData item : mProductList) {
                    // The loop does not stop at the first match, so every row with this task id is
                    // updated.
                    if (progress.getTaskId().equals(item.getTaskId())) {
                        item.setProcess(progress.getProcess());
                        // 0 means the answer had no task_status; the work is left where it is.
                        if (progress.taskStatus != 0 && progress.taskStatus != STATUS_RENDERING) {
                            moved = true;
                            if (progress.taskStatus == STATUS_FINISHED) {
                                finished = true;
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // After a parse error nothing is redrawn, but pollProgress still queues the next poll.
            return;
        }
        // The rows are redrawn even when no task id matched.
        adapter.notifyDataSetChanged();
        if (moved) {
            // The lists reload before the page listener hears about a finished work.
            reloadPagerLists();
        }
        if (finished && pageListener != null) {
            pageListener.onDataChanged(true);
        }
    }

    /** Reloads this list and the other works lists that sit in the same pager. */
    private void reloadPagerLists() {
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child != this && child instanceof WorksListView) {
                    ((WorksListView) child).refresh(3);
                }
            }
        }
        // This list reloads last; if the user has logged out, the reload empties it instead.
        refresh(3);
    }
}
