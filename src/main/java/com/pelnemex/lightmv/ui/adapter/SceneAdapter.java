/*
 * Feeds a RecyclerView with scene items, each showing a name and an image resource, and reports
 * taps by position to an ItemClickListener. The list is held by reference; updateScenes swaps it
 * and redraws every row.
 */
package com.pelnemex.lightmv.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnemex.lightmv.ui.fragment.listener.ItemClickListener;
import com.pelnemex.lightmv.viewmodel.livedata.SceneItem;
import com.pelnemex.sheyingtup.R;

import java.util.List;

public class SceneAdapter extends RecyclerView.Adapter<SceneAdapter.SceneViewHolder> {
    /**
     * The caller's list object itself; changes made to it show up at the next bind or notify call.
     */
    private List<SceneItem> scenes;
    private ItemClickListener itemClickListener;

    public void updateScenes(List<SceneItem> scenes) {
        this.scenes = scenes;
        notifyDataSetChanged();
    }

    /**
     * 构造函数
     * @param scenes 场景列表
     */
    public SceneAdapter(List<SceneItem> scenes) {
        this.scenes = scenes;
        notifyDataSetChanged();
    }

    /**
     * 创建ViewHolder
     * @param parent parent
     * @param viewType 类型
     * @return ViewHolder
     */
    @Override
    public SceneViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.scene_all_item, parent, false);
        return new SceneViewHolder(itemView);
    }

    /**
     * 交互
     * @param holder holder
     * @param position position
     */
    @Override
    public void onBindViewHolder(SceneViewHolder holder, int position) {
        SceneItem scene = scenes.get(position);

        // The whole row gets a listener only if one is set at bind time; setting a listener later
        // affects only rows bound after that.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position the row had when it was bound.
                    itemClickListener.onItemClick(position);
                }
            });
        }

        holder.nameText.setText(scene.getName());
        holder.thumbnail.setImageResource(scene.imageResId);
        // The thumbnail gets its own listener whether or not a listener is set, and calls the same
        // listener with the same position.
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list passed in must not be null, since its size is read directly.
        return scenes.size();
    }

    /**
     * Affects rows bound after this call.
     */
    public void setItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * 项目数据
     */
    static class SceneViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView nameText;

        public SceneViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.iv_scene_image);
            nameText = itemView.findViewById(R.id.tv_scene_name);
        }
    }
}
