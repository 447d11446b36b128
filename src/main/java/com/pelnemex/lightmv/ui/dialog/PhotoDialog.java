/*
 * Shows photos in a pull-to-refresh grid with selection. It loads either one folder's images or,
 * when no folder path is set, the whole library page by page. loadPhotos queries FileHelper on a
 * named pool thread, and showPhotos applies the result on AppHandler after 500 ms. There, offset 0
 * clears the grid, and a later offset appends only if it still equals the item count. A scroll
 * listener asks for the next page once the grid is idle near its end. Selection changes push the
 * selected count to PhotoActivity, and getItems returns the selected images.
 */
package com.pelnemex.lightmv.ui.dialog;

import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.pelnemex.common.AppHandler;
import com.pelnemex.common.threading.ThreadPools;
import com.pelnemex.lightmv.databinding.GridRefreshBinding;
import com.pelnemex.lightmv.ui.activity.PhotoActivity;
import com.pelnemex.lightmv.ui.adapter.PhotoGridAdapter;
import com.pelnemex.lightmv.ui.util.FileHelper;
import com.pelnemex.lightmv.ui.view.SelectionListener;
import com.pelnemex.sheyingtup.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.melvovan.odbc.entity.ImageItem;

import java.util.List;

public class PhotoDialog implements SwipeRefreshLayout.OnRefreshListener {
    private String tag = "PhotoDlg";
    private PhotoActivity activity;
    private String path;
    private GridRefreshBinding binding;
    private PhotoGridAdapter adapter;
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            //暂不处理
        }
    };
    /**
     * Reports the count only while the adapter is in multi-select mode.
     */
    private SelectionListener<View> selectionListener = new SelectionListener<View>() {
        @Override
        public void onSelectionChanged(View param) {
            if(adapter.isMultiSelect()) {
                updateCount();
            }
        }
    };

    public PhotoDialog(PhotoActivity activity, GridRefreshBinding binding, String path) {
        this.activity = activity;
        this.binding = binding;
        this.path = path;
        init();
    }

    public static PhotoDialog create(PhotoActivity activity, GridRefreshBinding binding, String path) {
        return new PhotoDialog(activity, binding, path);
    }

    /**
     * The grid and selection are cleared and a zero count reported before the new path is stored
     * and reloaded from offset 0, so old selections never carry over. An empty or null path
     * switches to paged library mode.
     */
    public void setPath(String path) {
        adapter.clearItemsAndSelection();
        adapter.notifyDataSetChanged();
        updateCount();
        this.path = path;
        loadPhotos(0);
    }

    public List<ImageItem> getItems() {
        return adapter.getSelectedItems();
    }

    private void init() {
        setupRefresh();
        setupGrid();
        loadPhotos(0);
    }

    // 下拉刷新配置
    private void setupRefresh() {
        binding.refreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light
        );
        binding.refreshLayout.setOnRefreshListener(this);
        binding.refreshLayout.setRefreshing(true);
    }

    private void setupGrid() {
        adapter = new PhotoGridAdapter(activity, R.layout.grid_item_photo);
        adapter.clearItemsAndSelection();
        adapter.setSelectionListener(selectionListener);

        binding.gridView.setAdapter(adapter);
        binding.gridView.setOnItemClickListener(itemClickListener);

        // Image loading pauses while the grid scrolls; the paging listener runs inside it.
        binding.gridView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true, new AbsListView.OnScrollListener() {
            private int firstVisibleItem = 0;
            private int visibleItemCount = 0;
            private int totalItemCount = 0;

            // Items left below the visible ones before another page is requested. For example,
            // total 500, first 180 and visible 24 leave 296, which is under 300, so a load starts
            // at the current count.
            private final int threshold = 300;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    // Paging applies only in library mode, because a folder is loaded whole at
                    // offset 0.
                    if (totalItemCount - firstVisibleItem - visibleItemCount < threshold
                            && TextUtils.isEmpty(path)) {
                        // 可以触发加载更多的逻辑
                        loadPhotos(adapter.getCount());
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstItem, int visibleCount, int totalCount) {
                this.firstVisibleItem = firstItem;
                this.visibleItemCount = visibleCount;
                this.totalItemCount = totalCount;
            }
        }));
    }

    /**
     * Does nothing before the adapter exists, since it is called from setPath and from selection
     * changes.
     */
    public void updateCount() {
        if (adapter != null) {
            List<ImageItem> items = adapter.getSelectedItems();
            activity.setSelectedCount(items.size());
        }
    }

    @Override
    public void onRefresh() {
        binding.refreshLayout.setRefreshing(true);
        loadPhotos(0);
    }

    /**
     * The adapter count is read off the UI thread, and only offset 0 or an offset at or past that
     * count proceeds. For example, with 200 items, 200 loads and 150 is dropped. In folder mode
     * only offset 0 queries the folder. In library mode, queryPage receives the offset.
     */
    public void loadPhotos(final int offset) {
        ThreadPools.poolFor("PhotoLoadThread").execute(new Runnable() {
            @Override
            public void run() {
                if (adapter == null) {
                    return;
                }
                if ((offset == 0 || offset >= adapter.getCount())) {
                    if (!TextUtils.isEmpty(path)) {
                        if (offset == 0) {
                            List<ImageItem> items = FileHelper.getInstance().queryByFolder(activity, path);
                            showPhotos(offset, items);
                        }
                    } else {
                        List<ImageItem> items = FileHelper.getInstance().queryPage(activity, offset, true);
                        showPhotos(offset, items);
                    }
                }
            }
        });
    }

    /**
     * Drops duplicate or stale pages. If two requests for offset 200 both query, the first appends
     * and raises the count, and the second no longer matches and is discarded. At offset 0 the
     * grid is cleared first, so 0 equals 0 and the items are always added. The spinner stops in
     * every case.
     */
    private void showPhotos(final int offset, final List<ImageItem> items) {
        AppHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (offset == 0) {
                    adapter.clearItemsAndSelection();
                }
                if (offset == adapter.getCount()) {
                    adapter.addItems(items);
                    adapter.notifyDataSetChanged();
                }
                binding.refreshLayout.setRefreshing(false);
            }
        }, 500);
    }

}
