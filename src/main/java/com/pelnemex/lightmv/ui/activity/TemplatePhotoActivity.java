/*
 * Shows one task's scene units in a three-column grid where the user can reorder them, replace or
 * add units, and delete them. It then uploads local files and saves the project to the server,
 * optionally starting processing. uploadScenes queues every unit whose value holds a dot into
 * uploadTasks and hands them to CloudTransferManager. uploadListener writes each server resource
 * back into scenes, then posts message 1 so submitTask saves the project. After a good save,
 * finishTask starts processing or the screen just closes, depending on uploadOnExit. The scenes
 * list is shared by the adapter, the drag callback and the upload code, and cancelFlag is shared
 * with the transfer manager.
 */
package com.pelnemex.lightmv.ui.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.pelnemex.common.state.BooleanFlag;
import com.pelnemex.lightmv.GlobalApplication;
import com.pelnemex.lightmv.account.AccountManager;
import com.pelnemex.lightmv.cloud.CloudTransferManager;
import com.pelnemex.lightmv.databinding.TemplatePhotoActivityBinding;
import com.pelnemex.lightmv.ui.adapter.UnitAdapter;
import com.pelnemex.lightmv.ui.dialog.ConfirmDialog;
import com.pelnemex.lightmv.ui.util.TaskApi;
import com.pelnemex.lightmv.viewmodel.livedata.ProjectFile;
import com.pelnemex.lightmv.viewmodel.livedata.ScenesUnit;
import com.pelnemex.lightmv.viewmodel.livedata.ScenesUnitConstraint;
import com.pelnemex.lightmv.viewmodel.livedata.TaskInfo;
import com.pelnemex.sheyingtup.R;
import com.melvovan.odbc.entity.MediaItem;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the editable unit list plus the upload and save state for the single task that arrives in
 * the taskinfo intent extra.
 */
public class TemplatePhotoActivity extends CommonActivity {
    /**
     * Set to this in onCreate so the anonymous callbacks below have a context for toasts and
     * dialogs.
     */
    private CommonActivity activity;
    private TemplatePhotoActivityBinding binding;
    UnitAdapter sceneAdapter;
    /**
     * Read from the intent in onCreate and replaced when the template screen returns (request 4)
     * or a delete is saved; its project file is where scenes comes from.
     */
    private TaskInfo taskInfo;
    ConfirmDialog confirmDialog;
    private Animation refreshAnimation;
    /**
     * Every unit that uploadScenes queues is appended here on each run.
     */
    private List<ScenesUnit> uploadedUnits = new ArrayList<>();
    /**
     * False while delete selection mode is on; the close button reads it to choose between leaving
     * selection mode and the cancel or upload path.
     */
    private boolean normalMode = true;
    private ItemTouchHelper itemTouchHelper;

    /**
     * Hides the overlay every time, but touches the spinner only once onCreate has loaded the
     * animation.
     */
    public void hideLoading() {
        binding.rlLoad.setVisibility(View.GONE);
        if (refreshAnimation != null) {
            binding.ivLoading.setVisibility(View.GONE);
            refreshAnimation.reset();
            binding.ivLoading.clearAnimation();
        }
    }

    /**
     * Does nothing until refreshAnimation is loaded, so no overlay can appear before onCreate
     * ends. Reset and clear come before start so a spin already running restarts from its first
     * frame.
     */
    public void showLoading() {
        if (refreshAnimation != null) {
            binding.rlLoad.setVisibility(View.VISIBLE);
            binding.ivLoading.setVisibility(View.VISIBLE);
            refreshAnimation.reset();
            binding.ivLoading.clearAnimation();
            binding.ivLoading.startAnimation(refreshAnimation);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // The intent must carry a taskinfo extra, because setupViews and the checks below
        // dereference taskInfo without a null check.
        taskInfo = getIntent().getParcelableExtra("taskinfo");
        binding = DataBindingUtil.setContentView(activity, R.layout.activity_template);
        // Needs binding and taskInfo set, so it must run after the two lines above.
        setupViews();
        binding.executePendingBindings();
        binding.setHandler(clickHandler);
        // When the project can still take units, the limit tip is shown right away, with the text
        // set from the project's minimum count.
        if (taskInfo.getProjectFile().canAddUnits()) {
            showLimitTip();
        }
        // Quick-theme templates hide the delete entry, so selection mode cannot be reached from
        // it.
        if (taskInfo.getTemplateInfo().getThemeType().equals("quick")) {
            binding.tvDelete.setVisibility(View.GONE);
        }
        // Loaded last, so showLoading called before this point would show nothing.
        refreshAnimation = AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.refresh_circle);

    }

    /**
     * Reuses the rlTips panel for the tip and hides the start-failure view that shares it.
     */
    private void showLimitTip() {
        binding.rlTips.setVisibility(View.VISIBLE);
        binding.tvEmpty.setVisibility(View.VISIBLE);
        binding.rlStartFail.setVisibility(View.GONE);
        TextView limitTip = binding.rlTips.findViewById(R.id.tv_empty);
        // The tip text names its limit as a literal 10, which is replaced with the project's
        // minimum unit count; a text without 10 stays unchanged.
        limitTip.setText(limitTip.getText().toString().replaceAll("10", "" + taskInfo.getProjectFile().getMinUnits()));
    }

    private void showOverTip() {
        binding.rlTips.setVisibility(View.VISIBLE);
        binding.tvEmpty.setVisibility(View.VISIBLE);
        binding.rlStartFail.setVisibility(View.GONE);
        TextView limitTip = binding.rlTips.findViewById(R.id.tv_empty);
        // Same approach as the limit tip: a literal 30 in the over-limit string becomes the
        // project's maximum unit count.
        limitTip.setText(getString(R.string.template_over_nums).replaceAll("30", "" + taskInfo.getProjectFile().getMaxUnits()));
    }

    /**
     * Shares rlTips with the count tips, showing the failure text instead of tvEmpty; VIP accounts
     * get their own message.
     */
    private void showStartFailed() {
        binding.rlTips.setVisibility(View.VISIBLE);
        binding.tvEmpty.setVisibility(View.GONE);
        String failTip = getString(R.string.start_fail);
        if (AccountManager.getInstance().isVip()) {
            failTip = getString(R.string.vip_start_fail);
        }

        binding.tvFail.setText(failTip);


        binding.rlStartFail.setVisibility(View.VISIBLE);
    }

    private void setupViews() {
        binding.recyclerPhoto.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        // scenes is handed to the adapter and is the list that the drag callback and
        // onActivityResult edit in place before telling the adapter.
        scenes = taskInfo.getProjectFile().getScenesUnits();
        sceneAdapter = new UnitAdapter(scenes, this);
        sceneAdapter.setTaskInfo(taskInfo);
        binding.recyclerPhoto.setAdapter(sceneAdapter);
        itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                UnitAdapter.UnitViewHolder holder = null;
                if (viewHolder instanceof UnitAdapter.UnitViewHolder) {
                    holder = (UnitAdapter.UnitViewHolder) viewHolder;
                }
                if (holder != null && !holder.binding.getScenesUnit().template) {
                    return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
                }
                return makeMovementFlags(0, 0);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder sourceHolder, RecyclerView.ViewHolder targetHolder) {
                int fromPosition = sourceHolder.getAdapterPosition();
                int toPosition = targetHolder.getAdapterPosition();
                if (!scenes.get(toPosition).template) {
                    if (fromPosition < toPosition) {
                        for (int index = fromPosition; index < toPosition; index++) {
                            Collections.swap(scenes, index, index + 1);
                        }
                    } else {
                        for (int index = fromPosition; index > toPosition; index--) {
                            Collections.swap(scenes, index, index - 1);
                        }
                    }
                    // The list is already reordered here, so the adapter only has to be told about
                    // the move.
                    sceneAdapter.moveItem(fromPosition, toPosition);
                    return true;
                }
                // Returning false leaves the dragged unit where it was when it meets a template
                // unit.
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder holder, int direction) {

            }
        });
        itemTouchHelper.attachToRecyclerView(binding.recyclerPhoto);
    }

    /**
     * Undoes enterEditMode, restoring the make-free button and the main menu.
     */
    private void exitEditMode() {
        normalMode = true;
        sceneAdapter.exitSelectionMode();
        binding.llDeleteMenu.setVisibility(View.GONE);
        binding.tvMakeFree.setVisibility(View.VISIBLE);
        binding.llBtnMenu.setVisibility(View.VISIBLE);
    }

    private void enterEditMode() {
        normalMode = false;
        sceneAdapter.enterSelectionMode();
        binding.llDeleteMenu.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not jump while
        // deleting.
        binding.tvMakeFree.setVisibility(View.INVISIBLE);
        binding.llBtnMenu.setVisibility(View.INVISIBLE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data == null) return;
        switch (requestCode) {
            case 1:
                ScenesUnit unit = data.getParcelableExtra("unit");
                // When the position extra is missing it falls back to 1, here and in cases 2 and
                // 3.
                int position = data.getIntExtra("position", 1);
                // The text editor is given the last index. There, a non-template unit is inserted
                // before the old last unit instead of replacing it, while a template unit replaces
                // it. Example: with 5 units and position 4, a new text unit lands at 4, the old
                // unit moves to 5, and the size becomes 6. At any other position the unit is
                // replaced.
                if (position != scenes.size() - 1) {
                    scenes.remove(position);
                } else {
                    if (unit.template) {
                        scenes.remove(position);
                    }
                }
                scenes.add(position, unit);
                sceneAdapter.setUnits(scenes);
                break;
            case 2:
                ScenesUnit photoUnit = data.getParcelableExtra("unit");
                int photoPosition = data.getIntExtra("position", 1);
                scenes.remove(photoPosition);
                scenes.add(photoPosition, photoUnit);
                sceneAdapter.setUnits(scenes);
                break;
            case 3:
                ScenesUnit videoUnit = data.getParcelableExtra("unit");
                int videoPosition = data.getIntExtra("position", 1);
                scenes.remove(videoPosition);
                scenes.add(videoPosition, videoUnit);
                sceneAdapter.setUnits(scenes);
                break;
            case 4:
                // The template screen returns a whole new task, so scenes is rebuilt from its
                // project file instead of being patched.
                taskInfo = data.getParcelableExtra("taskinfo");
                scenes = taskInfo.getProjectFile().getScenesUnits();
                sceneAdapter.setUnits(scenes);
                break;
            default:
                break;
        }
    }


    private List<ScenesUnit> scenes;
    // message 1: all uploads finished, save the project
    Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                taskInfo.getProjectFile().distributeUnits(scenes);
                submitTask();
            }

        }
    };

    /**
     * uploadCount counts onUploaded calls within the current transfer and is compared with the
     * queue size when the transfer completes.
     */
    private CloudTransferManager.TransferCallback uploadListener = new CloudTransferManager.TransferCallback() {
        int uploadCount = 0;


        @Override
        public void onStart() {
            // Reset at the start of each transfer so counts from an earlier run do not carry over.
            uploadCount = 0;
            Log.d("TemplatePhotoActivity", "Upload onStart");
            showLoading();
        }

        @Override
        public void onCheck(boolean valid) {
            Log.d("TemplatePhotoActivity", "Upload onCheck");
            // An invalid check only clears the loading state here; nothing is uploaded or saved
            // from this path.
            if (!valid) {
                hideLoading();
                Toast.makeText(activity, R.string.current_no_exception, Toast.LENGTH_SHORT).show();
            }
        }


        @Override
        public void onAllFail() {
            Log.d("TemplatePhotoActivity", "Upload onFail");
            // Sent once for the whole transfer (no upload credentials, or no file uploaded).
            hideLoading();
            Toast.makeText(activity, R.string.current_no_exception, Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onStop() {
            Log.d("TemplatePhotoActivity", "Upload onCancel");
            hideLoading();
            // Marks the flag as cancelled, which sends the next close-button press down its
            // upload-on-exit branch.
            cancelFlag.set(true);
            Toast.makeText(activity, R.string.upload_cancel, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onComplete(int success) {
            Log.d("TemplatePhotoActivity", "Upload onFinish");
            // Saving starts only once onUploaded has counted every file; any other count leaves
            // the project unsaved and says so.
            if (uploadCount == uploadTasks.size()) {

                uiHandler.sendEmptyMessage(1);

            } else {
                hideLoading();
                Toast.makeText(activity, R.string.upload_failed, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onProgress(long progress, long max, long total) {
        }

        @Override
        public void onUploaded(PutObjectResult result, int index) {
            // Counted before the body is parsed, so a file whose callback body is empty or
            // unparsable still counts toward completion but leaves its unit unchanged.
            uploadCount++;
            if (!TextUtils.isEmpty(result.getServerCallbackReturnBody())) {
                try {
                    JSONObject json = new JSONObject(result.getServerCallbackReturnBody());
                    // Units are rewritten only when the server reports status "1"; any other
                    // status keeps the local path in the unit.
                    if ("1".equals(json.optString("status"))) {

                        JSONObject dataObj = json.optJSONObject("data");
                        JSONObject resourceObj = dataObj.optJSONObject("resource");
                        if (resourceObj == null){
                            // optJSONObject gives null when the resource comes as a JSON string,
                            // so the string is parsed instead. An absent key gives an empty
                            // string, which throws JSONException and is caught below.
                            resourceObj = new JSONObject(dataObj.optString("resource"));
                        }
                        if (resourceObj != null) {
                            // index is this upload's slot in uploadTasks; its mediaType holds the
                            // index into scenes, not a media kind.
                            scenes.get(uploadTasks.get(index).mediaType).type = resourceObj.optString("type");
                            scenes.get(uploadTasks.get(index).mediaType).filename = resourceObj.optString("filename");

                            scenes.get(uploadTasks.get(index).mediaType).value = resourceObj.optString("resource_id");
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Passed into startTransfer, so setting it from the close button or onStop is seen by the
     * transfer manager.
     */
    BooleanFlag cancelFlag = new BooleanFlag(false);
    /**
     * Rebuilt by each uploadScenes call.
     */
    List<MediaItem> uploadTasks = new ArrayList<>();

    /**
     * True means processing starts after a good save, and false means the screen just closes. The
     * make-free button sets it to true, while back and the close button set it to false.
     */
    boolean uploadOnExit = true;

    /**
     * Text units are skipped, and any other unit whose value contains a dot is treated as a local
     * file and queued. showName is the part after the last slash, so a value of /sdcard/a/b.jpg
     * gives b.jpg. Units already holding server ids have no dot and are left alone.
     */
    private void uploadScenes() {

        uploadTasks.clear();
        for (int index = 0; index < scenes.size(); index++) {
            ScenesUnit unit = scenes.get(index);
            if ("text".equals(unit.getType())) {
                continue;
            }
            if (unit.getValue().contains(".")) {
                MediaItem mediaItem = new MediaItem();
                mediaItem.path = unit.value;
                mediaItem.showName = unit.value.substring(unit.value.lastIndexOf("/") + 1);
                // Stores the scenes index in mediaType; onUploaded reads it back to find the unit
                // to update.
                mediaItem.mediaType = index;
                uploadTasks.add(mediaItem);
                uploadedUnits.add(unit);
            }
        }
        // Cleared before each transfer so an earlier cancel does not stop this one.
        cancelFlag.set(false);
        // When startTransfer reports that no transfer was started, the project is saved at once
        // with the units as they are.
        if (!CloudTransferManager.getInstance().startTransfer(uploadTasks, taskInfo.getTaskId(), cancelFlag, uploadListener)) {
            submitTask();
        }
    }

    private void submitTask() {
        // Writes the current unit order and contents into the project file before it is
        // serialised, so the server gets exactly what the grid shows.
        taskInfo.getProjectFile().distributeUnits(scenes);
        // Only status "1" counts as saved; a network error, a null body, a bad JSON body or any
        // other status all end with the same upload-failed toast.
        TaskApi.saveProjectFile(taskInfo.getTaskId(), taskInfo.getProjectFile().toJson(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();
                Toast.makeText(activity, R.string.upload_failed, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                if (response != null) {
                    try {
                        JSONObject jsonObj = new JSONObject(response);
                        if ("1".equals(jsonObj.optString("status"))) {
                            if (uploadOnExit) {
                                finishTask();
                            } else {
                                finishWithAnimation();
                            }
                        } else {
                            hideLoading();
                            Toast.makeText(activity, R.string.upload_failed, Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        hideLoading();
                        Toast.makeText(activity, R.string.upload_failed, Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                } else {
                    hideLoading();
                    Toast.makeText(activity, R.string.upload_failed, Toast.LENGTH_SHORT).show();
                    return;
                }

            }
        });
    }

    /**
     * Asks the server to start processing. On status "1" it opens HomeActivity with state 2 and
     * closes this screen; any other status shows the start-failure panel.
     */
    private void finishTask() {
        TaskApi.startTaskProcess(taskInfo.getTaskId(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();
                Toast.makeText(activity, R.string.upload_failed, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                if (response != null) {
                    try {
                        JSONObject jsonObj = new JSONObject(response);
                        if ("1".equals(jsonObj.optString("status"))) {
                            Toast.makeText(activity, R.string.upload_succeed, Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(activity, HomeActivity.class);
                            intent.putExtra("state", 2);
                            startActivity(intent);
                            finishWithAnimation();
                        } else {
                            hideLoading();
                            showStartFailed();
                        }
                    } catch (JSONException e) {
                        hideLoading();
                        Toast.makeText(activity, R.string.upload_failed, Toast.LENGTH_SHORT).show();
                        e.printStackTrace();

                    }
                }
                // Runs after every response, including a null body, so the overlay is always
                // cleared once the server answers.
                hideLoading();

            }
        });
    }

    /**
     * Selected units whose value contains a dot are local files and are dropped from scenes
     * directly. The rest are server resources, and their values become ids. Example: selecting
     * a.jpg and r123 removes a.jpg locally, and ids becomes [r123], which must be saved before it
     * leaves the list.
     */
    private void deleteSelectedScenes() {
        if (sceneAdapter.selectedUnits.size() == 0) {
            return;
        }
        showLoading();
        List<ScenesUnit> localUnits = new ArrayList<>();
        for (int i = 0; i < sceneAdapter.selectedUnits.size(); i++) {
            if (sceneAdapter.selectedUnits.get(i).getValue().contains(".")) {
                scenes.remove(sceneAdapter.selectedUnits.get(i));
                localUnits.add(sceneAdapter.selectedUnits.get(i));
            }
        }
        sceneAdapter.selectedUnits.removeAll(localUnits);
        String[] ids = new String[sceneAdapter.selectedUnits.size()];
        for (int i = 0; i < sceneAdapter.selectedUnits.size(); i++) {
            ids[i] = sceneAdapter.selectedUnits.get(i).getValue();
        }
        // remainingUnits is the list after both kinds are removed, and it is what gets saved;
        // scenes itself still holds the server units until the save succeeds.
        final List<ScenesUnit> remainingUnits = new ArrayList<>(scenes);
        remainingUnits.removeAll(sceneAdapter.selectedUnits);
        if (ids.length != 0) {
            // The project file is copied through a JSON round trip, so a failed save leaves
            // taskInfo and the grid as they were.
            final ProjectFile projectFile = ProjectFile.fromJson(taskInfo.getProjectFile().toJson());
            projectFile.distributeUnits(remainingUnits);
            TaskApi.saveProjectFile(taskInfo.getTaskId(), projectFile.toJson(), new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    hideLoading();
                    Toast.makeText(GlobalApplication.getInstance(), R.string.current_no_exception, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(String response, int id) {
                    if (response != null) {
                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            if ("1".equals(jsonObj.optString("status"))) {
                                // The copy is applied only after the server confirms, and the
                                // adapter is then reloaded from it.
                                taskInfo.setProjectFile(projectFile);

                                scenes = projectFile.getScenesUnits();
                                sceneAdapter.selectedUnits.clear();
                                sceneAdapter.setUnits(scenes);
                                // The removed ids are sent next. Its result only decides whether
                                // the success toast appears, and edit mode exits once any response
                                // arrives; on a network error only the overlay is hidden and
                                // selection mode stays on.
                                TaskApi.addTaskResources(ids, taskInfo.getTaskId(), new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        hideLoading();
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        if (response != null) {
                                            try {
                                                JSONObject jsonObj = new JSONObject(response);
                                                if ("1".equals(jsonObj.optString("status"))) {
                                                    Toast.makeText(GlobalApplication.getInstance(), R.string.template_delete_succeed, Toast.LENGTH_SHORT).show();
                                                }
                                            } catch (JSONException e) {
                                                hideLoading();
                                                e.printStackTrace();
                                            }
                                        }
                                        hideLoading();
                                        exitEditMode();
                                    }
                                });
                            } else {
                                hideLoading();
                                Toast.makeText(GlobalApplication.getInstance(), R.string.template_delete_fail, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            hideLoading();
                            Toast.makeText(GlobalApplication.getInstance(), R.string.template_delete_fail, Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }

                    } else {
                        hideLoading();
                    }
                }
            });
        } else {
            // With no server units selected, no network call is needed and the trimmed copy is
            // applied straight away.
            ProjectFile projectFile = ProjectFile.fromJson(taskInfo.getProjectFile().toJson());
            projectFile.distributeUnits(remainingUnits);
            taskInfo.setProjectFile(projectFile);

            scenes = projectFile.getScenesUnits();
            sceneAdapter.selectedUnits.clear();
            sceneAdapter.setUnits(scenes);
            exitEditMode();
            hideLoading();
        }


    }


    @Override
    public void onBackPressed() {
        // super runs first, then the project is uploaded and saved with uploadOnExit false, so a
        // good save closes the screen without starting processing.
        super.onBackPressed();
        uploadOnExit = false;
        uploadScenes();
    }


    /**
     * Set as the binding's handler in onCreate, so layout clicks come here and are routed by view
     * id.
     */
    public class ClickHandler {
        public void handleClick(View view) {
            switch (view.getId()) {
                // Taps on the loading overlay are absorbed and do nothing.
                case R.id.rl_load:
                    break;
                case R.id.rl_tips:
                    binding.rlTips.setVisibility(View.GONE);
                    break;
                case R.id.tv_make_free:
                    // The unit count must be within the project's limits before uploading.
                    // canAddUnits shows the minimum tip, and canRemoveUnits shows the maximum tip;
                    // either one stops here.
                    if (taskInfo.getProjectFile().canAddUnits()) {
                        showLimitTip();
                        return;
                    }
                    if (taskInfo.getProjectFile().canRemoveUnits()) {
                        showOverTip();
                        return;
                    }
                    uploadOnExit = true;
                    uploadScenes();
                    break;
                case R.id.tv_left: {
                    // The current order is written into the project file first so the template
                    // screen gets what the grid shows; its result comes back as request 4.
                    taskInfo.getProjectFile().distributeUnits(scenes);
                    Intent intent = new Intent(TemplatePhotoActivity.this, ChangeTemplateActivity.class);
                    intent.putExtra("taskinfo", taskInfo);
                    startActivityForResult(intent, 4);
                }
                break;
                case R.id.iv_close:
                    // Outside selection mode, a press while the flag is clear sets it. A press
                    // while it is already set starts an upload-and-close, but only if uploadOnExit
                    // is still true, and uploadOnExit is cleared first so this runs once. In
                    // selection mode the press just leaves that mode.
                    if (normalMode) {
                        if (!cancelFlag.get()) {
                            cancelFlag.set(true);
                        } else {

                            if (uploadOnExit) {
                                uploadOnExit = false;
                                uploadScenes();

                            }
                        }
                    } else {
                        exitEditMode();
                    }
                    break;
                case R.id.tvp_addtext: {
                    Intent intent = new Intent(TemplatePhotoActivity.this, EditTextActivity.class);
                    // The new text unit takes the index of the last scene whose fixed unit count
                    // is 0. When no scene has a count of 0 it stays at 1.
                    int pos = 1;
                    for (int i = 0; i < taskInfo.getProjectFile().getScenes().size(); i++) {
                        if (taskInfo.getProjectFile().getScenes().get(i).getFixedUnitNum() == 0) {
                            pos = i;
                        }
                    }
                    ScenesUnitConstraint textConstraint = taskInfo.getProjectFile().getTextConstraint();
                    ScenesUnit unit = new ScenesUnit();
                    // The project's text constraint is attached only when it is complete, so the
                    // editor does not get a partial rule.
                    if (!textConstraint.isIncomplete()) {
                        unit.getConstraints().add(textConstraint);
                    }
                    unit.index = pos;
                    unit.type = "text";
                    unit.template = false;
                    intent.putExtra("unit", unit);
                    // Sends the last index, which case 1 of onActivityResult treats as an
                    // insertion before the final unit.
                    intent.putExtra("position", scenes.size() - 1);
                    startActivityForResult(intent, 1);
                }
                break;
                case R.id.tvp_input: {
                    // The current order is written into the project file before it goes to
                    // PhotoActivity with again set, and this screen then closes.
                    taskInfo.getProjectFile().distributeUnits(scenes);
                    Intent intent = new Intent(TemplatePhotoActivity.this, PhotoActivity.class);
                    intent.putExtra("again", true);
                    intent.putExtra("taskinfo", taskInfo);
                    startActivity(intent);
                    finishWithAnimation();
                }
                break;
                case R.id.tvp_delete: {
                    enterEditMode();
                }
                break;
                case R.id.tvp_cancel:
                    exitEditMode();
                    break;
                case R.id.tvp_delete_all:
                    // Deletion runs only when the user confirms the dialog; cancelling leaves the
                    // selection as it is.
                    confirmDialog = new ConfirmDialog(activity, getString(R.string.tempalte_delete_material), getString(R.string.sure), getString(R.string.cancel), new ConfirmDialog.ConfirmListener() {
                        @Override
                        public boolean onConfirm() {
                            deleteSelectedScenes();
                            return true;
                        }

                        @Override
                        public void onCancel() {

                        }
                    }, null);
                    confirmDialog.show();
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Created during field initialisation, so it already exists when onCreate passes it to the
     * binding.
     */
    ClickHandler clickHandler = new ClickHandler();
}
