/*
 * Grid adapter for picking images: each cell shows a thumbnail loaded through Universal Image
 * Loader and a check mark reflecting whether its item is in selectedItems. Tapping the check calls
 * toggleSelection, which adds or removes the item, updates the check state, plays a zoom-fade
 * animation on adding, and then notifies the SelectionListener. The selection list is kept beside
 * the adapter's item list, and clearItemsAndSelection empties both together. multiSelect starts
 * true and no member here changes it.
 */
package com.pelnemex.lightmv.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.pelnemex.lightmv.ui.animation.AnimationHelper;
import com.pelnemex.lightmv.ui.frame.BaseListAdapter;
import com.pelnemex.lightmv.ui.util.ImageOptions;
import com.pelnemex.lightmv.ui.view.SelectionListener;
import com.pelnemex.sheyingtup.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.melvovan.odbc.entity.ImageItem;

import java.util.ArrayList;
import java.util.List;

public class PhotoGridAdapter extends BaseListAdapter<ImageItem> {
    /**
     * Membership checks use contains and remove, so they depend on ImageItem equality;
     * getSelectedItems returns this same list, so callers see and can change the live selection.
     */
    private List<ImageItem> selectedItems = new ArrayList<>();
    private boolean multiSelect = true;

    private SelectionListener<View> selectionListener;

    public PhotoGridAdapter(Activity activity, int layoutId) {
        super(activity, layoutId);
    }

    public void setSelectionListener(SelectionListener listener) {
        this.selectionListener = listener;
    }

    public List<ImageItem> getSelectedItems() {
        return selectedItems;
    }

    public boolean isMultiSelect() {
        return multiSelect;
    }

    public void clearItemsAndSelection() {
        getItems().clear();
        getSelectedItems().clear();
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new PhotoGridViewHolder(view);
    }

    @Override
    public void bindViewHolder(ViewHolder holder, int position) {
        final PhotoGridViewHolder thisHolder = (PhotoGridViewHolder) holder;
        final ImageItem item = getItem(position);
        bindClickListener(thisHolder, item);
        bindItem(thisHolder, item, isMultiSelect());
    }

    private void bindClickListener(final PhotoGridViewHolder holder, final ImageItem item) {
        holder.checkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSelection(holder, item);
            }
        });
    }

    public void bindItem(PhotoGridViewHolder holder, ImageItem item, boolean showCheck) {

        // Check state is reset from selectedItems on every bind, so a recycled cell does not keep
        // the previous item's check.
        holder.checkView.setSelected(selectedItems.contains(item));
        if (showCheck) {
            holder.checkView.setVisibility(View.VISIBLE);
        } else {
            holder.checkView.setVisibility(View.GONE);
        }
        // INVISIBLE rather than GONE hides the fog layer while keeping its space in the layout.
        holder.fogView.setVisibility(View.INVISIBLE);

        // An empty or null path becomes null and shows the default photo image; otherwise the path
        // is wrapped as a file URI, and the tag check below skips reloading the same URI into a
        // recycled cell.
        String path = TextUtils.isEmpty(item.path) ? null : ImageDownloader.Scheme.FILE.wrap(item.path);
        if (TextUtils.isEmpty(path)) {
            holder.thumbView.setImageResource(R.mipmap.photo_df);
        } else if (!path.equals((String) holder.thumbView.getTag())) {
            ImageLoader.getInstance().displayImage(path, holder.thumbView,
                    ImageOptions.getInstance().getPhotoOptions(), null);
            holder.thumbView.setTag(path);
        }
    }

    public void toggleSelection(PhotoGridViewHolder holder, ImageItem item) {
        // With multi-select off nothing in the selection changes, but the listener below is still
        // notified.
        if (isMultiSelect()) {
            if (selectedItems.contains(item)) {
                selectedItems.remove(item);
                holder.checkView.setSelected(false);
            } else {
                selectedItems.add(item);
                holder.checkView.setSelected(true);
                // Clearing first stops an animation still running from an earlier quick tap, so
                // the new one starts from the beginning.
                holder.checkView.clearAnimation();
                holder.checkView.startAnimation(AnimationHelper.createZoomFadeIn());
            }
        }
        if (selectionListener != null) {
            // The listener receives null rather than a view, so it has to read the current
            // selection through getSelectedItems.
            selectionListener.onSelectionChanged(null);
        }
    }

    private class PhotoGridViewHolder extends ViewHolder {
        public ImageView thumbView;
        public ImageView checkView;
        public View fogView;

        public PhotoGridViewHolder(View view) {
            thumbView = view.findViewById(R.id.grid_icon);
            checkView = view.findViewById(R.id.iv_radio);
            fogView = view.findViewById(R.id.rl_fog_layer);
        }
    }
}
