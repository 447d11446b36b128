/*
 * Fills a pull-to-refresh list with the device's photo folders and passes a tapped folder's path
 * to PhotoActivity.onAlbumSelected. FileHelper lists the folders on a pool thread. The result
 * comes back through AppHandler after 500 ms, where the adapter is refilled and the spinner
 * stopped. The first load starts from the constructor with the spinner already showing.
 */
package com.pelnemex.lightmv.ui.dialog;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;

import com.pelnemex.common.AppHandler;
import com.pelnemex.common.threading.ThreadPools;
import com.pelnemex.lightmv.databinding.ListRefreshBinding;
import com.pelnemex.lightmv.ui.activity.PhotoActivity;
import com.pelnemex.lightmv.ui.adapter.AlbumAdapter;
import com.pelnemex.lightmv.ui.model.AlbumModel;
import com.pelnemex.lightmv.ui.util.FileHelper;
import com.pelnemex.sheyingtup.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.List;

public class AlbumDialog implements SwipeRefreshLayout.OnRefreshListener {
    private String tag = "AlbumDlg";
    private PhotoActivity activity;
    private ListRefreshBinding binding;
    private AlbumAdapter adapter;
    /**
     * Positions whose item is null are ignored.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            AlbumModel item = adapter.getItem(position);
            if (item != null) {
                activity.onAlbumSelected(item.path);
            }
        }
    };

    public AlbumDialog(PhotoActivity activity, ListRefreshBinding binding) {
        this.activity = activity;
        this.binding = binding;
        init();
    }

    public static AlbumDialog create(PhotoActivity activity, ListRefreshBinding binding) {
        return new AlbumDialog(activity, binding);
    }

    /**
     * Order matters: the spinner is set up and turning, and the adapter exists, before the first
     * scan is started.
     */
    private void init() {
        setupRefresh();
        setupList();
        loadAlbums();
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

    private void setupList() {
        adapter = new AlbumAdapter(activity, R.layout.list_item_photo);
        adapter.clearItems();

        // The two true flags pause image loading during both scrolling and flinging.
        binding.listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
        binding.listView.setAdapter(adapter);
        binding.listView.setOnItemClickListener(itemClickListener);
    }

    @Override
    public void onRefresh() {
        binding.refreshLayout.setRefreshing(true);
        loadAlbums();
    }

    /**
     * Called both at start-up and on each pull. A finishing or missing activity skips the scan
     * entirely.
     */
    public void loadAlbums() {
        ThreadPools.threePool().execute(new Runnable() {
            @Override
            public void run() {
                if (activity != null && !activity.isFinishing()) {
                    List<AlbumModel> items = FileHelper.getInstance().listFolders(activity);
                    showAlbums(items);
                }
            }
        });
    }

    private void showAlbums(final List<AlbumModel> items) {
        // Replaces the whole list rather than appending, so each refresh shows exactly the latest
        // scan. A null adapter skips the update.
        AppHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(adapter == null){
                    return;
                }
                adapter.clearItems();
                adapter.addItems(items);
                adapter.notifyDataSetChanged();
                binding.refreshLayout.setRefreshing(false);
            }
        }, 500);
    }

}
