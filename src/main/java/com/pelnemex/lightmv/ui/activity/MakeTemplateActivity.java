/*
 * Shows a template passed in under the "templateinfo" extra, lets the user pick an output
 * resolution, and asks the server to create a task from it. onCreate binds the template to the
 * layout and fills the spinner from getRateItems. The spinner listener keeps the chosen resolution
 * in selectedRate, which startMake sends with the template id, title and a server language code. A
 * reply with status "1" and a data object becomes a TaskInfo that carries the template and is
 * handed to InputResourceActivity. A user who is not logged in is sent to AccountActivity instead.
 */
package com.pelnemex.lightmv.ui.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.pelnemex.common.LanguageUtil;
import com.pelnemex.lightmv.GlobalApplication;
import com.pelnemex.lightmv.account.AccountManager;
import com.pelnemex.lightmv.bean.TemplateInfoBean;
import com.pelnemex.lightmv.databinding.TemplateInfoBinding;
import com.pelnemex.lightmv.ui.util.LocaleCodes;
import com.pelnemex.lightmv.ui.util.TaskApi;
import com.pelnemex.lightmv.viewmodel.livedata.TaskInfo;
import com.pelnemex.sheyingtup.R;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MakeTemplateActivity extends CommonActivity {
    private TemplateInfoBinding binding;
    private CommonActivity context;
    private TemplateInfoBean templateInfo;
    private TaskInfo taskInfo = null;
    private Spinner rateSpinner;
    private Animation loadingAnimation;
    /**
     * Starts empty and is set only by the spinner listener below, and startMake sends it as it
     * stands.
     */
    private String selectedRate = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        templateInfo = getIntent().getParcelableExtra("templateinfo");
        context = this;
        binding = DataBindingUtil.setContentView(context, R.layout.activity_make_template);
        binding.setTemplateInfo(templateInfo);
        binding.setHandler(new ClickHandler());


        rateSpinner = binding.getRoot().findViewById(R.id.spinner);
        // Each row map from getRateItems fills two views: the "rate" key goes into text_rate and
        // the "text" key goes into text_shape.
        SimpleAdapter simpleAdapter = new SimpleAdapter(this, getRateItems(), R.layout.layout_spinner_item,
                new String[]{"rate", "text"}, new int[]{R.id.text_rate, R.id.text_shape});
        rateSpinner.setAdapter(simpleAdapter);
        rateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The item is one of the HashMaps built by getRateItems, so "rate" holds the raw
                // resolution string, such as "1280x720".
                Map map = (Map) parent.getItemAtPosition(position);
                selectedRate = map.get("rate").toString();
            }


            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                if (null != templateInfo) {
                    // With nothing selected, the first resolution the template supports is used.
                    selectedRate = templateInfo.getSupportResolutions()[0];
                }
            }
        });


        // Loaded once here; showLoading only runs when this is non-null, and hideLoading only
        // stops the spinner image when it is non-null.
        loadingAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.refresh_circle);
    }

    /**
     * Set as the binding's handler, so clicks declared in the layout arrive here and are told
     * apart by view id.
     */
    public class ClickHandler {
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_close:
                    finishWithAnimation();
                    break;
                case R.id.iv_play_video:
                    if (templateInfo == null) break;
                    VideoPlayerActivity.launch(MakeTemplateActivity.this, templateInfo.getVideoUrl(), templateInfo.getTitle());
                    break;
                case R.id.tv_make_free:
                    startMake(templateInfo.getThemeId());
                    break;
                case R.id.rl_load:
                    break;
            }
        }
    }

    public void startMake(int templateId) {
        // The overlay goes up before the login check, and each branch below takes it down on its
        // own exit.
        showLoading();
        if (AccountManager.getInstance().isLoggedIn()) {
            TaskApi.createTask(templateId, templateInfo.getTitle(), selectedRate, LocaleCodes.toServerCode(LanguageUtil.getLanguage()), null, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    hideLoading();
                    Toast.makeText(GlobalApplication.getInstance(), R.string.current_no_exception, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(String response, int id) {
                    if (response != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String data = jsonObject.optString("data");
                            // Success needs both status "1" and a non-empty data string; any other
                            // reply only hides the overlay and keeps the user on this screen.
                            if (!"1".equals(jsonObject.optString("status")) || TextUtils.isEmpty(data)) {
                                hideLoading();
                                return;
                            }
                            // The data field is JSON text inside the reply, so it is parsed a
                            // second time; a parse failure lands in the catch and shows
                            // make_template_fail.
                            JSONObject datajson = new JSONObject(data);
                            taskInfo = TaskInfo.fromJson(datajson);
                            if (taskInfo == null) {
                                hideLoading();
                                return;
                            }
                            // The template rides along inside the task, so the next screen gets
                            // both from one extra.
                            taskInfo.setTemplateInfo(templateInfo);
                            hideLoading();
                            Intent intent = new Intent(MakeTemplateActivity.this, InputResourceActivity.class);
                            // Passed under the "taskinfo" key, the same key PhotoActivity reads
                            // its task from.
                            intent.putExtra("taskinfo", taskInfo);
                            startActivity(intent);
                            finishWithAnimation();
                            hideLoading();
                        } catch (JSONException e) {
                            hideLoading();
                            Toast.makeText(GlobalApplication.getInstance(), R.string.make_template_fail, Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }


                    }
                }
            });
        } else {
            // Not logged in: explain with a toast and open the login screen; no request is sent.
            Toast.makeText(GlobalApplication.getInstance(), R.string.make_template_unlogin, Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(this, AccountActivity.class);
            startActivity(intent);
            hideLoading();
        }
    }

    /**
     * Builds one row per supported resolution by splitting "WxH" on "x" and comparing the two
     * numbers. For example, "1280x720" gives 1280 > 720 and a horizontal label, "720x1280" gives a
     * vertical one, and "720x720" gives square. A string that does not split into exactly two
     * parts still gets a row with "rate" but no "text". Two parts that are not both integers skip
     * the row entirely.
     */
    public List<Map<String, Object>> getRateItems() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < templateInfo.getSupportResolutions().length; i++) {
            Map map = new HashMap<String, Object>();
            String rate = templateInfo.getSupportResolutions()[i];
            String[] widthandheight = rate.split("x");
            if (widthandheight.length == 2) {
                try {
                    int width = Integer.parseInt(widthandheight[0]);
                    int height = Integer.parseInt(widthandheight[1]);
                    if (width == height) {
                        map.put("text", getString(R.string.square));
                    } else if (width > height) {
                        map.put("text", getString(R.string.horizontal_screnn));
                    } else {
                        map.put("text", getString(R.string.vertical_screen));
                    }
                } catch (NumberFormatException e) {
                    continue;
                }
            }
            map.put("rate", rate);
            list.add(map);
        }
        return list;
    }

    /**
     * The rlThumb overlay is hidden every time, while the spinner image is hidden and stopped only
     * when the animation was loaded.
     */
    public void hideLoading() {
        binding.rlThumb.setVisibility(View.GONE);
        if (loadingAnimation != null) {
            binding.ivLoading.setVisibility(View.GONE);
            loadingAnimation.reset();
            binding.ivLoading.clearAnimation();
        }
    }

    public void showLoading() {
        if (loadingAnimation != null) {
            binding.rlThumb.setVisibility(View.VISIBLE);
            binding.ivLoading.setVisibility(View.VISIBLE);
            // Resetting and clearing before starting makes a second call replay the animation from
            // its beginning.
            loadingAnimation.reset();
            binding.ivLoading.clearAnimation();
            binding.ivLoading.startAnimation(loadingAnimation);
        }
    }
}
