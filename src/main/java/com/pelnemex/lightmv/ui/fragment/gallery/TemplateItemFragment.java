/*
 * Shows one category of templates in a two-column grid with pull-to-refresh and load-more,
 * fetching pages from TaskApi.getThemesByTag by categoryId and pageNumber. onCreateView starts a
 * first load when the list is empty, builds the grid over the templates list, and wires the
 * refresh layout so each gesture both fetches a page and reports this fragment's position to the
 * parent's PageListener. Each response parses JSON into TemplateInfoBean items, advances
 * pageNumber and closes the matching indicator. A tap either opens MakeTemplateActivity with the
 * template or, when a select listener is set, hands the template to it.
 */
package com.pelnemex.lightmv.ui.fragment.gallery;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.pelnemex.lightmv.GlobalApplication;
import com.pelnemex.lightmv.databinding.RecyclerRefreshBinding;
import com.pelnemex.lightmv.bean.TemplateInfoBean;
import com.pelnemex.lightmv.ui.activity.ChangeTemplateActivity;
import com.pelnemex.lightmv.ui.activity.MakeTemplateActivity;
import com.pelnemex.lightmv.ui.adapter.TemplateAdapter;
import com.pelnemex.lightmv.ui.fragment.TemplateFragment;
import com.pelnemex.lightmv.ui.util.ViewUtils;
import com.pelnemex.lightmv.ui.util.TaskApi;
import com.pelnemex.lightmv.ui.view.GridSpacingDecoration;
import com.pelnemex.sheyingtup.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TemplateItemFragment extends Fragment {

    private ChangeTemplateActivity.TemplateSelectListener templateSelectListener;
    /**
     * Must be set before the user refreshes or loads more, because both handlers call it without a
     * null check.
     */
    private TemplateFragment.PageListener refreshListener;

    public void setRefreshListener(TemplateFragment.PageListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setTemplateSelectListener(ChangeTemplateActivity.TemplateSelectListener templateSelectListener) {
        this.templateSelectListener = templateSelectListener;
    }

    /**
     * Needs to be called before onCreateView, since the first load reads categoryId at that point.
     */
    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int categoryId = 0;
    /**
     * Index of this fragment in its parent, passed back through the PageListener callbacks.
     */
    public int position = 0;

    public RecyclerRefreshBinding binding;

    public TemplateAdapter adapter;
    public RecyclerView recyclerView;
    public GridLayoutManager layoutManager;

    /**
     * Handed to TemplateAdapter when the view is created; responses clear or extend it in place
     * and then notify the adapter.
     */
    public List<TemplateInfoBean> templates = new ArrayList<>();

    /**
     * Holds the spacing for each side, all four set to the same 2 dp value before being given to
     * GridSpacingDecoration.
     */
    public HashMap<String, Integer> decorationSizes = new HashMap<>();

    /**
     * Runs on the main thread; only message 1 refreshes the grid, and it does nothing before the
     * adapter has been created.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what != 1) {
                return;
            }
            if (adapter == null) return;
            adapter.notifyDataSetChanged();

        }
    };

    /**
     * Held only while a request is being started, not while its callbacks run.
     */
    Object lock = new Object();
    /**
     * Next page to request: it starts at 1, is reset to 1 on refresh and goes up by one after each
     * non-null response.
     */
    public int pageNumber = 1;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_all, container, false);
        View root = binding.getRoot();
        int decorationSize = ViewUtils.dpToPx(getContext(), 2);
        int edgeSize = ViewUtils.dpToPx(getContext(), 6);
        // Two cells share the width left after the gaps; for example, a 1080 px screen at density
        // 3 gives 6 px and 18 px spacing, so (1080 - 24 - 36) / 2 = 510 px per cell.
        int cellWidth = (getActivity().getWindowManager().getDefaultDisplay().getWidth() - decorationSize * 4 - edgeSize * 2) / 2;
        //设置第一次加载数据
        loadIfEmpty();
        //设置网格布局的
        recyclerView = root.findViewById(R.id.recycler_view_all);
        // Two columns, which matches the division by 2 in the cell width.
        layoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new TemplateAdapter(templates);
        adapter.setItemWidth(cellWidth);
        recyclerView.setAdapter(adapter);
        // Must come after the adapter is created, because it registers the click listener on it.
        initItemClick();
        decorationSizes.put("left_decoration", decorationSize);
        decorationSizes.put("right_decoration", decorationSize);
        decorationSizes.put("top_decoration", decorationSize);
        decorationSizes.put("bottom_decoration", decorationSize);
        //添加分割线
        recyclerView.addItemDecoration(new GridSpacingDecoration(decorationSizes));

        binding.refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh reloads from the first page; its answer replaces the list.
                pageNumber = 1;
                loadTemplates(1);
                // Tells the parent which page was refreshed so it can respond as well.
                refreshListener.onRefresh(position);
            }
        });
        binding.refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Requests the current pageNumber, which earlier responses have already advanced
                // past the pages on screen.
                loadTemplates(2);
                refreshListener.onLoadMore(position);
            }
        });


        return root;
    }

    public final int spanCount = 1;

    public static TemplateItemFragment newInstance() {
        return new TemplateItemFragment();
    }

    public void initItemClick() {
        adapter.setOnTemplateClickListener(new TemplateAdapter.OnTemplateClickListener() {
            @Override
            public void onTemplateClick(int position) {
                if (templateSelectListener == null) {
                    Intent intent = new Intent(getContext(), MakeTemplateActivity.class);
                    // The bean goes into the intent as an extra, so TemplateInfoBean has to be
                    // Serializable or Parcelable for this overload to compile.
                    intent.putExtra("templateinfo", templates.get(position));
                    startActivity(intent);
                } else {
                    templateSelectListener.onTemplateSelected(templates.get(position));
                }
            }
        });

    }

    // mode：1 下拉刷新，2 加载更多，3 首次加载
    public void loadTemplates(int mode) {
        // Mode 3 closes no indicator, because only modes 1 and 2 are finished in either callback.
        synchronized (lock) {
            TaskApi.getThemesByTag(categoryId, pageNumber, new com.zhy.http.okhttp.callback.StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // A fragment that has left its screen has nothing to show the failure on.
                    if (!isAdded()) {
                        return;
                    }
                    // pageNumber is left unchanged here, so the next attempt asks for the same
                    // page again.
                    Toast.makeText(getContext(), R.string.works_refresh_error, Toast.LENGTH_SHORT).show();
                    if (mode == 1)
                        binding.refreshLayout.finishRefresh(false);
                    else if (mode == 2)
                        binding.refreshLayout.finishLoadMore(false);
                }

                @Override
                public void onResponse(String s, int id) {
                    // Stays true when the body is null, so the indicator is closed as a success
                    // even though nothing was read.
                    boolean parsed = true;
                    try {
                        // A null body skips parsing, the pageNumber increment and this notify.
                        if (s != null) {
                            JSONObject resultJson = new JSONObject(s);
                            // Items are appended only when status is "1"; a refresh replaces the
                            // list. Beans that fromJson returns as null are skipped.
                            if ("1".equals(resultJson.optString("status"))) {
                                // getJSONArray throws JSONException when "list" is missing or is
                                // not an array, and that is handled by the catch below.
                                JSONArray templateArray = resultJson.optJSONObject("data").getJSONArray("list");
                                if (mode == 1) {
                                    templates.clear();
                                }
                                for (int i = 0; i < templateArray.length(); i++) {
                                    JSONObject object = templateArray.getJSONObject(i);
                                    TemplateInfoBean bean = TemplateInfoBean.fromJson(object);
                                    if (bean != null) {
                                        templates.add(bean);
                                    }
                                }
                            }
                            // Advances even when status is not "1"; for example, after the first
                            // load it is 2, so load-more asks for page 2 and then moves on to 3.
                            pageNumber++;
                            adapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        parsed = false;
                        Toast.makeText(GlobalApplication.getInstance(), R.string.works_refresh_error, Toast.LENGTH_SHORT).show();
                    }
                    // Reached even after a JSONException, so the list is refreshed; the indicator
                    // is closed as a failure when the answer could not be read.
                    handler.sendEmptyMessage(1);
                    // Mode 3 falls through both branches, because the first load shows no
                    // indicator.
                    if (mode == 1)
                        binding.refreshLayout.finishRefresh(parsed);
                    else if (mode == 2)
                        binding.refreshLayout.finishLoadMore(parsed);


                }
            });
        }
    }

    /**
     * Called from onCreateView, so a view rebuilt over a list that still has items does not fetch
     * again; the load uses mode 3 and the current pageNumber.
     */
    public void loadIfEmpty() {
        if (templates.size() == 0) {
            loadTemplates(3);
        }
    }
}
