/*
 * RecyclerView adapter for a works list whose rows use one of three layouts, chosen by each
 * ItemLiveData's getViewType: 1 for an edit row, 2 for a progress row, 3 for a finished row.
 * inflateItem inflates the layout for the type, builds a ProductViewHolder that creates only the
 * matching binding, and sets the shared WorksFragment.ItemClickHandler on it once. Each bind later
 * sets the ItemLiveData as the view model on that same binding. Clicks reach the handler through
 * the binding's callback variable, not through listeners set in this class.
 */
package com.pelnemex.lightmv.ui.adapter;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnemex.lightmv.databinding.ItemEditBindingBase;
import com.pelnemex.lightmv.databinding.ItemProgressBindingBase;
import com.pelnemex.lightmv.databinding.ItemShareBindingBase;
import com.pelnemex.lightmv.ui.fragment.WorksFragment;
import com.pelnemex.lightmv.viewmodel.livedata.ItemLiveData;
import com.pelnemex.sheyingtup.R;

import java.util.List;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductViewHolder>{

    private List<ItemLiveData> items;
    private WorksFragment.ItemClickHandler listener;

    public ProductAdapter(List<ItemLiveData> items, WorksFragment.ItemClickHandler listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateItem(parent, viewType);
    }

    public void setItems(List<ItemLiveData> items) {
        // Replaces the list reference and rebinds every row, and view types are read again from
        // the new items.
        this.items = items;
        notifyDataSetChanged();
    }

    public ProductViewHolder inflateItem(ViewGroup parent, int viewType) {
        View view = null;
        // Any type other than 1 or 2 gets the finished layout, e.g. both 3 and 0 inflate
        // product_finish_item.
        switch (viewType) {
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_edit_item, parent, false);
                break;
            case 2:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_product_item, parent, false);
                break;
            case 3:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_finish_item, parent, false);
                break;
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_finish_item, parent, false);
                break;
        }

        ProductViewHolder holder = new ProductViewHolder(view, viewType);
        // The callback is set once per holder, when it is created, because the handler is the same
        // for every row and does not need setting again on each bind.
        switch (viewType) {
            case 1:
                holder.editBinding.setCallback(listener);
                break;
            case 2:
                holder.productBinding.setCallback(listener);
                break;
            case 3:
                holder.finishBinding.setCallback(listener);
                break;
            default:
                holder.finishBinding.setCallback(listener);
                break;
        }
        return holder;
    }

    public void bindItem(ProductViewHolder holder, int position) {
        final ItemLiveData item = items.get(position);
        holder.bind(item);
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        // This value is the viewType RecyclerView passes to onCreateViewHolder, so a holder is
        // only reused for rows of the same type.
        return items.get(position).getViewType();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    static class ProductViewHolder extends RecyclerView.ViewHolder {

        private ItemEditBindingBase editBinding;
        private ItemProgressBindingBase productBinding;
        private ItemShareBindingBase finishBinding;
        /**
         * Kept so bind writes to the one binding that was created; the other two fields stay null.
         */
        private int viewType;

        public ProductViewHolder(View itemView, int viewType) {
            super(itemView);
            this.viewType = viewType;
            // Only the binding field matching viewType 1, 2 or 3 is filled from the view.
            switch (viewType) {
                case 1:
                    editBinding = DataBindingUtil.bind(itemView);
                    break;
                case 2:
                    productBinding = DataBindingUtil.bind(itemView);
                    break;
                case 3:
                    finishBinding = DataBindingUtil.bind(itemView);
                    break;
            }
        }

        public void bind(ItemLiveData item) {
            switch (viewType) {
                case 1:
                    editBinding.setViewModel(item);
                    break;
                case 2:
                    productBinding.setViewModel(item);
                    break;
                case 3:
                    finishBinding.setViewModel(item);
                    break;
            }
        }
    }

}
