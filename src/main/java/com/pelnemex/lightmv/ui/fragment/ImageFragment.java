/*
 * Builds the home tab: a banner pager with indicator dots, a horizontal row of scene categories
 * and a three-column grid of featured templates. onCreateView wires the three adapters over the
 * fragment's own lists and then starts two TaskApi requests. Their callbacks refill those lists
 * and notify the adapters. The banner and scene lists are filled from the same tag array, so a
 * banner and a scene at the same index come from one tag. Banner, scene and section-title clicks
 * lead to tab 1 of HomeActivity, and a template click opens MakeTemplateActivity with that
 * template.
 */
package com.pelnemex.lightmv.ui.fragment;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelnemex.common.LanguageUtil;
import com.pelnemex.lightmv.bean.TemplateInfoBean;
import com.pelnemex.lightmv.bean.TemplateTagBean;
import com.pelnemex.lightmv.databinding.HomeBinding;
import com.pelnemex.lightmv.ui.activity.BenefitActivity;
import com.pelnemex.lightmv.ui.activity.HomeActivity;
import com.pelnemex.lightmv.ui.activity.MakeTemplateActivity;
import com.pelnemex.lightmv.ui.adapter.PhotoPagerAdapter;
import com.pelnemex.lightmv.ui.adapter.SceneAdapter;
import com.pelnemex.lightmv.ui.adapter.TemplateAdapter;
import com.pelnemex.lightmv.ui.fragment.listener.ItemClickListener;
import com.pelnemex.lightmv.ui.util.LocaleCodes;
import com.pelnemex.lightmv.ui.util.TaskApi;
import com.pelnemex.lightmv.ui.util.ViewUtils;
import com.pelnemex.lightmv.util.AppConfig;
import com.pelnemex.lightmv.viewmodel.livedata.TemplateCategory;
import com.pelnemex.lightmv.viewmodel.livedata.SceneItem;
import com.pelnemex.sheyingtup.R;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * The home tab: a banner of template categories, the list of categories (scenes) and the featured
 * templates. A category opens the templates tab, a template opens its detail.
 */
public class ImageFragment extends BaseFragment {
    /**
     * Inflated in onCreateView; the load callbacks and the dot methods all read it, so they assume
     * the view has been created.
     */
    private HomeBinding binding;
    /**
     * Banners and scenes are cleared and refilled together on each category response, and the
     * number of dots follows banners.
     */
    private final List<TemplateTagBean> banners = new ArrayList<>();
    private final List<SceneItem> scenes = new ArrayList<>();
    /**
     * The list handed to TemplateAdapter; the click listener reads the clicked template from it by
     * position.
     */
    private final List<TemplateInfoBean> templates = new ArrayList<>();
    private PhotoPagerAdapter bannerAdapter;
    private SceneAdapter sceneAdapter;
    private TemplateAdapter templateAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_home, container, false);
        // The layout's click bindings call into FragmentClickHandler.
        binding.setHomeHandler(new FragmentClickHandler());

        bannerAdapter = new PhotoPagerAdapter(getContext());
        bannerAdapter.setOnPageClickListener(new PhotoPagerAdapter.OnPageClickListener() {
            @Override
            public void onPageClick(int position) {
                openTemplatesTab();
            }
        });
        binding.looperPager.setAdapter(bannerAdapter);
        binding.looperPager.setCanScroll(true);
        // Keeps the selected dot in step with the page shown.
        binding.looperPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectPoint(position);
            }
        });

        sceneAdapter = new SceneAdapter(scenes);
        sceneAdapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                openTemplatesTab();
            }
        });
        binding.sceneList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        binding.sceneList.setAdapter(sceneAdapter);

        templateAdapter = new TemplateAdapter(templates);
        // Three columns share the screen width less 24dp; for example, a 1080px screen where
        // dpToPx gives 72px for 24dp yields (1080 - 72) / 3 = 336px per item.
        templateAdapter.setItemWidth((getResources().getDisplayMetrics().widthPixels - ViewUtils.dpToPx(getContext(), 24)) / 3);
        templateAdapter.setOnTemplateClickListener(new TemplateAdapter.OnTemplateClickListener() {
            @Override
            public void onTemplateClick(int position) {
                Intent intent = new Intent(getContext(), MakeTemplateActivity.class);
                // Read from the list at click time, so the template matches the latest response.
                intent.putExtra("templateinfo", templates.get(position));
                startActivity(intent);
            }
        });
        binding.templateList.setLayoutManager(new GridLayoutManager(getContext(), 3));
        binding.templateList.setAdapter(templateAdapter);

        // Called only after all adapters exist, because the callbacks update them; the two
        // requests run independently and may answer in either order.
        loadCategories();
        loadTemplates();
        return binding.getRoot();
    }

    private void openTemplatesTab() {
        // Outside HomeActivity, clicks that lead to the templates tab do nothing; tab 1 is
        // TemplateFragment in HomeBinding's page order.
        if (getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).switchTab(1, false);
        }
    }

    private void loadCategories() {
        TaskApi.getThemeTags(LocaleCodes.toServerCode(LanguageUtil.getLanguage()), new StringCallback() {
            // A failed request leaves the current lists, banners and dots as they are.
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                // For a malformed body, parse returns an empty object, so tags is null and the
                // callback stops here.
                JSONArray tags = parse(response).optJSONArray("data");
                // The check runs before anything is cleared, so a late answer changes nothing once
                // the activity is gone.
                if (tags == null || isActivityGone()) {
                    return;
                }
                banners.clear();
                scenes.clear();
                for (int i = 0; i < tags.length(); i++) {
                    TemplateCategory tag = new TemplateCategory();
                    if (tag.fromJson(tags.optJSONObject(i))) {
                        // A tag with no entry in AppConfig.themeIcons gets R.mipmap.all as its
                        // icon.
                        Integer icon = AppConfig.themeIcons.get(tag.tagId);
                        scenes.add(new SceneItem(tag.tagName, icon == null ? R.mipmap.all : icon));
                        // The banner is built from the raw JSON object, not from the parsed tag.
                        banners.add(new TemplateTagBean(tags.optJSONObject(i)));
                    }
                }
                sceneAdapter.updateScenes(scenes);
                bannerAdapter.setPhotos(banners);
                // Runs after setPhotos so that there is exactly one dot per banner.
                showPoints();
            }
        });
    }

    private void loadTemplates() {
        TaskApi.getFeaturedThemes(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                JSONObject data = parse(response).optJSONObject("data");
                // A missing data object or list stops the callback before the old templates are
                // cleared.
                JSONArray list = data == null ? null : data.optJSONArray("list");
                if (list == null || isActivityGone()) {
                    return;
                }
                templates.clear();
                for (int i = 0; i < list.length(); i++) {
                    TemplateInfoBean bean = TemplateInfoBean.fromJson(list.optJSONObject(i));
                    // Entries for which fromJson returns null are dropped.
                    if (bean != null) {
                        templates.add(bean);
                    }
                }
                templateAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Malformed JSON yields an empty object instead of an exception, so callers can chain opt
     * calls and simply get null back.
     */
    private static JSONObject parse(String response) {
        try {
            return new JSONObject(response);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    private void showPoints() {
        // Old dots are removed first, so repeated responses do not stack up dots.
        binding.pointsContainer.removeAllViews();
        int size = ViewUtils.dpToPx(getContext(), 6);
        for (int i = 0; i < banners.size(); i++) {
            ImageView point = new ImageView(getContext());
            point.setImageResource(R.drawable.tab_bg_selector);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            // Half the dot size on each side leaves one dot size between neighbours; for example,
            // 18px dots get 9 + 9 = 18px of space.
            params.leftMargin = size / 2;
            params.rightMargin = size / 2;
            binding.pointsContainer.addView(point, params);
        }
        // Marks the page that is already showing, since no page change may follow the rebuild.
        selectPoint(binding.looperPager.getCurrentItem());
    }

    private void selectPoint(int position) {
        // Only the dot at position is selected; a position past the last dot leaves every dot
        // unselected.
        for (int i = 0; i < binding.pointsContainer.getChildCount(); i++) {
            binding.pointsContainer.getChildAt(i).setSelected(i == position);
        }
    }

    /**
     * handleClick serves the section titles (they lead to all templates), onClick the title bar's
     * VIP icon.
     */
    public class FragmentClickHandler {
        public void handleClick(View view) {
            openTemplatesTab();
        }

        public void onClick(View view) {
            startActivitySafely(new Intent(getActivity(), BenefitActivity.class));
        }
    }
}
