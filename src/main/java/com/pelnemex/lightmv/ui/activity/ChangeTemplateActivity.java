/*
 * Lets the user pick a different template for the task received in the "taskinfo" extra and
 * returns the updated task. TemplateFragment in the layout reports the choice to templateListener.
 * That listener first asks for confirmation when a quick template replaces a dynamic one or when
 * the template lacks the task's resolution. applyTemplate then fetches the template's project
 * file, merges its scenes into the task and finishes with result code 4 and the task in
 * "taskinfo". taskInfo and resolutionSupported are shared by the listener, the dialog callback and
 * the request callback.
 */
package com.pelnemex.lightmv.ui.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.pelnemex.lightmv.GlobalApplication;
import com.pelnemex.lightmv.databinding.ChangeTemplateBaseBinding;
import com.pelnemex.lightmv.bean.TemplateInfoBean;
import com.pelnemex.lightmv.ui.dialog.AlertListener;
import com.pelnemex.lightmv.ui.dialog.NormalAlertDialog;
import com.pelnemex.lightmv.ui.fragment.TemplateFragment;
import com.pelnemex.lightmv.ui.model.DialogInfo;
import com.pelnemex.lightmv.ui.util.TaskApi;
import com.pelnemex.lightmv.viewmodel.livedata.ProjectFile;
import com.pelnemex.lightmv.viewmodel.livedata.TaskInfo;
import com.pelnemex.sheyingtup.R;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeTemplateActivity extends CommonActivity {

    private ChangeTemplateBaseBinding binding;
    private CommonActivity activity;
    private TaskInfo taskInfo;
    TemplateFragment templateFragment;

    /**
     * Set on each selection and read later by the dialog's confirm action, so it must describe the
     * same template that the dialog was built for.
     */
    boolean resolutionSupported = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        taskInfo = getIntent().getParcelableExtra("taskinfo");
        binding = DataBindingUtil.setContentView(activity, R.layout.activity_change_template);
        binding.setViewModel(new CloseClickHandler());
        // The fragment is declared in the layout, so it exists once setContentView has returned.
        // Its title is hidden here and its selections are routed to this activity.
        templateFragment = (TemplateFragment) getSupportFragmentManager().findFragmentById(R.id.fl_template);
        //重置模板页配置
        templateFragment.titleContainer.setVisibility(View.GONE);
        templateFragment.setTemplateListener(templateListener);
    }

    /**
     * 应用模板
     * @param template 模板信息
     */
    private void applyTemplate(TemplateInfoBean template) {
        //展示等待动画
        templateFragment.showLoading();

        // The loading view stays up until a callback hides it; every branch below hides it except
        // a null response.
        TaskApi.getProjectFile(template.getThemeId(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                //隐藏等待动画
                templateFragment.hideLoading();
                // A network error closes the screen without setting a result and shows a toast.
                finishWithAnimation();
                Toast.makeText(GlobalApplication.getInstance(), R.string.current_no_exception, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                if (response == null) {
                    return;
                }
                try {
                    JSONObject json = new JSONObject(response);
                    String data = json.optString("data");
                    // The status must be "1" and the data non-empty; otherwise the loading view is
                    // hidden and the screen stays open with no message.
                    if (!"1".equals(json.optString("status")) || TextUtils.isEmpty(data)) {
                        templateFragment.hideLoading();
                        return;
                    }
                    JSONObject dataJson = new JSONObject(data);
                    // project_file may be an embedded object or a string that holds JSON. The
                    // string form is parsed here, and a missing or malformed value ends in the
                    // JSONException branch.
                    JSONObject projectJson = dataJson.optJSONObject("project_file");
                    if (projectJson == null) {
                        String projectStr = dataJson.optString("project_file");
                        projectJson = new JSONObject(projectStr);
                    }
                    ProjectFile projectFile = ProjectFile.fromJson(projectJson);
                    if (projectFile != null) {
                        // mergeScenes gets true as its second argument only for dynamic templates.
                        if (template.getThemeType().equals("dynamic")) {
                            taskInfo.getProjectFile().mergeScenes(projectFile.getScenes(), true);
                        } else {
                            taskInfo.getProjectFile().mergeScenes(projectFile.getScenes(), false);
                        }

                        Intent intent = new Intent();
                        intent.putExtra("taskinfo", taskInfo);
                        // The caller receives result code 4 with the modified task under
                        // "taskinfo". setResult must come before finishing so that the result is
                        // delivered.
                        setResult(4, intent);
                        finishWithAnimation();
                    }
                    templateFragment.hideLoading();
                } catch (JSONException e) {
                    templateFragment.hideLoading();
                    Toast.makeText(GlobalApplication.getInstance(), R.string.current_no_exception, Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        });
    }

    public class CloseClickHandler {
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ibt_close:
                    finishWithAnimation();
                    break;
            }
        }
    }

    /**
     * 选择模板后的响应事件
     */
    private TemplateSelectListener templateListener = new TemplateSelectListener() {
        @Override
        public void onTemplateSelected(TemplateInfoBean template) {
            // The message starts with the marker ①, and ② is added only when both warnings apply.
            // Example: a quick template over a dynamic task whose resolution it lacks gives "①",
            // the change warning, a newline, then "②", the resolution warning and a newline.
            StringBuilder message = new StringBuilder("①\t");
            boolean showConfirmDialog = false;

            //第一部分信息
            String themeType = template.getThemeType();
            if ("quick".equals(themeType)) {//只有快捷模板才进行提示
                if ("dynamic".equals(taskInfo.getTemplateInfo().getThemeType())) {//只有动态模板才进行提示
                    message.append(getString(R.string.template_change_alter)).append("\n");
                    showConfirmDialog = true;
                }
            }

            //第二部分信息
            resolutionSupported = false;
            for (int i = 0; i < template.getSupportResolutions().length; i++) {
                if (template.getSupportResolutions()[i].equals(taskInfo.getResolution())) {
                    resolutionSupported = true;
                }
            }
            if (!resolutionSupported) {
                if (showConfirmDialog) {
                    message.append("②\t");
                }
                // "##" in the resource text is replaced with the task's current resolution.
                message.append(getString(R.string.template_resolution_alter).replace("##", taskInfo.getResolution())).append("\n");
                showConfirmDialog = true;
            }

            if (showConfirmDialog) {
                DialogInfo dialogInfo = new DialogInfo();
                dialogInfo.setTwoBtn(true);
                dialogInfo.setStrContent(message.toString());
                dialogInfo.setStrSureBtn(getString(R.string.sure));
                dialogInfo.setStrCancelBtn(getString(R.string.cancel));
                new NormalAlertDialog(activity, dialogInfo, new AlertListener() {
                    @Override
                    public void onSure() {
                        // An unsupported resolution is replaced with the template's first one.
                        if (!resolutionSupported) {
                            taskInfo.setResolution(template.getSupportResolutions()[0]);
                        }
                        // Runs after any resolution change, so the task that is returned carries
                        // the template's resolution.
                        applyTemplate(template);
                    }

                    @Override
                    public void onCancel() {}

                    @Override
                    public void onClose() {}
                }).show();
            } else {
                applyTemplate(template);
            }
        }
    };

    /**
     * Implemented by templateListener and handed to the fragment, which calls it with the chosen
     * template.
     */
    public interface TemplateSelectListener {//模板选择接口
        void onTemplateSelected(TemplateInfoBean template);
    }
}
