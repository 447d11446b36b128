/*
 * RecyclerView adapter that shows FilterItem objects in data-bound title rows and passes taps to
 * an EditPhotoActivity.FilterSelectListener. Each row is inflated from edit_photo_filter_item and
 * bound in the holder; onBindViewHolder hands off to bindItem, which attaches a click listener for
 * that row's item and sets the item as the binding's title.
 */
package com.pelnemex.lightmv.ui.adapter;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnemex.lightmv.databinding.TitleTextBinding;
import com.pelnemex.lightmv.ui.activity.EditPhotoActivity;
import com.pelnemex.lightmv.viewmodel.livedata.FilterItem;
import com.pelnemex.sheyingtup.R;

import java.util.List;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder>{

    /**
     * Held by reference, not copied, so changes the caller makes to this list appear only after a
     * notify call.
     */
    private List<FilterItem> filters;
    EditPhotoActivity.FilterSelectListener listener;

    public FilterAdapter(List<FilterItem> filters, EditPhotoActivity.FilterSelectListener listener) {
        this.filters = filters;
        this.listener = listener;
    }

    @Override
    public FilterAdapter.FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateItem(parent, viewType);
    }

    public FilterViewHolder inflateItem(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.edit_photo_filter_item, parent, false);
        return new FilterViewHolder(view);
    }

    public void bindItem(FilterViewHolder holder, final int position) {
        final FilterItem item = filters.get(position);
        // A new listener is set on every bind because rows are recycled; it captures the item
        // bound now, so a tap reports the item currently shown in the row.
        holder.binding.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onFilterSelected(v, item);
            }
        });
        holder.bind(item);
    }

    @Override
    public void onBindViewHolder(FilterAdapter.FilterViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public int getItemCount() {
        return filters.size();
    }


    static class FilterViewHolder extends RecyclerView.ViewHolder {

        private TitleTextBinding binding;

        public FilterViewHolder(View itemView) {
            super(itemView);
            // Attaches the generated binding to the already inflated view; the layout must be a
            // data-binding layout for a binding to be returned.
            binding = DataBindingUtil.bind(itemView);
        }

        public void bind(FilterItem item) {
            binding.setTitle(item);
        }
    }

}
