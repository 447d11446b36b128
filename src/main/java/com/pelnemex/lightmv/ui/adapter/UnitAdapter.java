/*
 * Shows a scene's units as a grid of text labels or image thumbnails and switches between edit
 * mode and selection mode. Binding sets each badge from selectedUnits, fills labels from the unit
 * value and loads thumbnails with Glide through the task's resource lookup. UnitClickHandler,
 * bound into every row, either toggles a unit in selectedUnits or starts an editor for result on
 * the hosting CommonActivity with the unit and its index. enterSelectionMode and exitSelectionMode
 * flip the mode and redraw the grid, and exiting also clears the checked flags and the selection.
 * The units list is shared with the caller, which reorders it itself before calling moveItem.
 */
package com.pelnemex.lightmv.ui.adapter;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnemex.lightmv.databinding.SceneItemBaseBinding;
import com.pelnemex.lightmv.ui.activity.CommonActivity;
import com.pelnemex.lightmv.ui.activity.EditPhotoActivity;
import com.pelnemex.lightmv.ui.activity.EditTextActivity;
import com.pelnemex.lightmv.ui.activity.EditVideoActivity;
import com.pelnemex.lightmv.viewmodel.livedata.ScenesUnit;
import com.pelnemex.lightmv.viewmodel.livedata.TaskInfo;
import com.pelnemex.sheyingtup.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the units of a scene. In selection mode it marks the units the user has picked; in
 * edit mode a tap on a unit opens the editor of its type.
 */
public class UnitAdapter extends RecyclerView.Adapter<UnitAdapter.UnitViewHolder> {

    /**
     * Required for thumbnails; while it is null no image is loaded.
     */
    TaskInfo taskInfo;
    /**
     * Public so the host can read the picked units; contains and remove match units by equals.
     */
    public List<ScenesUnit> selectedUnits = new ArrayList<>();
    List<ScenesUnit> units;
    CommonActivity activity;
    /**
     * A single handler shared by all rows; it finds a row's index with indexOf on units.
     */
    UnitClickHandler clickHandler = new UnitClickHandler();
    //编辑模式为非选择模式
    private boolean editMode = true;

    /**
     * 构造函数
     * @param units 元素单元
     * @param activity activity
     */
    public  UnitAdapter(List<ScenesUnit> units, CommonActivity activity) {
        this.units = units;
        this.activity = activity;
    }

    public void setTaskInfo(TaskInfo taskInfo) {
        this.taskInfo = taskInfo;
    }

    public void setUnits(List<ScenesUnit> units) {
        this.units = units;
        notifyDataSetChanged();
    }

    @Override
    public UnitViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        UnitViewHolder unitViewHolder = new UnitViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.unit_item, parent, false));
        // View type 1 (text) shows the label and hides the thumbnail, and types 2 and 3 do the
        // reverse. Deciding this once per holder works because RecyclerView reuses holders only
        // within the same view type.
        if (viewType == 1) {
            unitViewHolder.binding.thumbnail.setVisibility(View.GONE);
            unitViewHolder.binding.label.setVisibility(View.VISIBLE);
        } else {
            unitViewHolder.binding.thumbnail.setVisibility(View.VISIBLE);
            unitViewHolder.binding.label.setVisibility(View.GONE);
        }

        return unitViewHolder;
    }

    @Override
    public void onBindViewHolder(UnitViewHolder holder, int position) {
        ScenesUnit unit = units.get(position);

        // The badge is shown only in selection mode and only for non-template units; its selected
        // state mirrors membership in selectedUnits.
        if (!editMode) {
            if (!unit.template) {
                holder.binding.badge.setVisibility(View.VISIBLE);
                if (selectedUnits.contains(unit)) {
                    holder.binding.badge.setSelected(true);
                } else {
                    holder.binding.badge.setSelected(false);
                }
            } else {
                holder.binding.badge.setVisibility(View.GONE);
            }
        } else {
            holder.binding.badge.setVisibility(View.GONE);
        }

        holder.bind(unit);
        if (!"text".equals(unit.type)) {
            // Thumbnails load only when taskInfo is set and the unit value contains no dot. Such a
            // value is treated as a key that taskInfo.findResourceValue resolves; a value with a
            // dot loads nothing here. The logo shows while loading and the business image on
            // error.
            if (taskInfo != null && !unit.value.contains(".")) {
                String image = taskInfo.findResourceValue(unit.value);
                RequestOptions requestOptions = new RequestOptions().placeholder(R.mipmap.logo).error(R.mipmap.business);
                Glide.with(holder.itemView.getContext()).asBitmap().apply(requestOptions).load(image).into(holder.binding.thumbnail);
            }
        } else {
            // Non-template units show their value as it is, even when empty; template units with
            // an empty value show the add-text prompt.
            if (!unit.template) {
                holder.binding.label.setText(unit.value);
            } else if (!TextUtils.isEmpty(unit.value)) {
                holder.binding.label.setText(unit.value);
            } else {
                holder.binding.label.setText(activity.getString(R.string.template_add_text));
            }
        }
        holder.bindClickHandler(clickHandler);
    }

    @Override
    public int getItemViewType(int position) {
        ScenesUnit unit = units.get(position);
        // Mapping: "text" gives 1, "video" gives 2, and "image", "audio" and any other type give
        // 3.
        switch (unit.type) {
            case "text":
                return 1;
            case "video":
                return 2;
            case "image":
            default:
                return 3;
        }
    }

    @Override
    public int getItemCount() {
        return units.size();
    }

    /**
     * Each unit's checked flag and the selection list are cleared. Badges are hidden in edit mode,
     * so the redraw does not depend on that cleared state.
     */
    public void exitSelectionMode() {
        editMode = true;
        notifyDataSetChanged();
        for (int i = 0; i < units.size(); i++) {
            units.get(i).checked = false;
        }
        selectedUnits.clear();
    }

    public void enterSelectionMode() {
        // selectedUnits is not cleared here, so selection starts from whatever the last exit left,
        // which is empty after exitSelectionMode.
        editMode = false;
        notifyDataSetChanged();
    }

    /**
     * 元素绑定
     */
    public static class UnitViewHolder extends RecyclerView.ViewHolder {
        public SceneItemBaseBinding binding;

        public UnitViewHolder(View itemView) {
            super(itemView);
            binding = DataBindingUtil.bind(itemView);
        }

        public void bind(ScenesUnit scenesUnit){
            binding.setViewmodel(scenesUnit);
        }

        public void bindClickHandler(UnitClickHandler handler){
            binding.setPresenter(handler);
        }
    }

    /**
     * 元素点击
     */
    public class UnitClickHandler {
        public void handleClick(View view, ScenesUnit unit) {
            // The index is found by equals in units and is -1 if the unit is no longer in the
            // list.
            int position = units.indexOf(unit);
            switch (view.getId()) {
                // In selection mode both thumbnail ids toggle non-template units, and template
                // units ignore the tap.
                case R.id.iv_unselected:
                case R.id.iv_thumb:
                    if (!editMode) {
                        if (!unit.template) {
                            if (selectedUnits.contains(unit)) {
                                selectedUnits.remove(unit);
                            } else {
                                selectedUnits.add(unit);
                            }
                            notifyDataSetChanged();
                        }
                    }
                    // In edit mode a tap opens the editor of the unit's type: text (request 1),
                    // photo (request 2) or video (request 3); audio taps do nothing.
                    if (editMode) {
                        switch (unit.getType()) {
                            case "text":
                                Intent intent = new Intent(activity, EditTextActivity.class);
                                intent.putExtra("unit", unit);
                                intent.putExtra("position", position);
                                activity.startActivityForResult(intent, 1);
                                break;
                            case "image":
                                Intent photoIntent = new Intent(activity, EditPhotoActivity.class);
                                photoIntent.putExtra("unit", unit);
                                photoIntent.putExtra("position", position);
                                activity.startActivityForResult(photoIntent, 2);
                                break;
                            case "audio":
                                break;
                            case "video":
                                Intent videoIntent = new Intent(activity, EditVideoActivity.class);
                                videoIntent.putExtra("unit", unit);
                                videoIntent.putExtra("position", position);
                                activity.startActivityForResult(videoIntent, 3);
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                // tv_thumb always opens the text editor with request code 1, in either mode.
                case R.id.tv_thumb:
                    Intent intent = new Intent(activity, EditTextActivity.class);
                    intent.putExtra("unit", unit);
                    intent.putExtra("position", position);
                    activity.startActivityForResult(intent, 1);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The list was already reordered by the caller; this only tells the grid.
     */
    public void moveItem(int fromPosition, int toPosition) {
        notifyItemMoved(fromPosition, toPosition);
    }
}
