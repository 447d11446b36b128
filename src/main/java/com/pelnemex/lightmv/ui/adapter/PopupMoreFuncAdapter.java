/*
 * RecyclerView adapter for a popup list of text actions, where each ItemTextModel row is inflated
 * from popup_morefunc_item and data-bound as the model. All rows share one ItemLiveData supplied
 * at construction. A tap on a row's text view calls the WorksFragment.ProductActionListener with
 * the row position and that shared object, so the listener picks the action from the position.
 */
package com.pelnemex.lightmv.ui.adapter;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnemex.lightmv.databinding.TextViewPlusBaseBinding;
import com.pelnemex.lightmv.ui.fragment.WorksFragment;
import com.pelnemex.lightmv.ui.model.ItemTextModel;
import com.pelnemex.lightmv.viewmodel.livedata.ItemLiveData;
import com.pelnemex.sheyingtup.R;

import java.util.List;

public class PopupMoreFuncAdapter extends RecyclerView.Adapter<PopupMoreFuncAdapter.MoreFuncViewHolder>{

    private List<ItemTextModel> items;
    private WorksFragment.ProductActionListener listener;
    /**
     * The one item that every action in this popup applies to; it is the same for every row.
     */
    private ItemLiveData viewModel;

    public PopupMoreFuncAdapter(List<ItemTextModel> items, WorksFragment.ProductActionListener listener, ItemLiveData viewModel) {
        this.items = items;
        this.listener = listener;
        this.viewModel = viewModel;
    }

    @Override
    public MoreFuncViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateItem(parent, viewType);
    }

    public MoreFuncViewHolder inflateItem(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.popup_morefunc_item, parent, false);
        return new MoreFuncViewHolder(view);
    }

    public void bindItem(MoreFuncViewHolder holder, final int position) {
        final ItemTextModel item = items.get(position);
        // Rebuilt on each bind; position is captured from this bind, so the reported index matches
        // the row only while the list order is unchanged since the last rebind.
        holder.binding.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onProductAction(position, viewModel);
            }
        });
        holder.bind(item);
    }

    @Override
    public void onBindViewHolder(MoreFuncViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class MoreFuncViewHolder extends RecyclerView.ViewHolder {

        private TextViewPlusBaseBinding binding;

        public MoreFuncViewHolder(View itemView) {
            super(itemView);
            // Attaches the generated binding to the inflated view; the layout must be a
            // data-binding layout for a binding to be returned.
            binding = DataBindingUtil.bind(itemView);
        }

        public void bind(ItemTextModel item) {
            binding.setModel(item);
        }
    }

}
