/*
 * RecyclerView adapter for a list of template categories that tracks one selected item. The
 * selection is kept in two places that must agree: the selected flag on each TemplateCategory and
 * selectedIndex. selectItem and the data-bound TextClickHandler both move the flag from the old
 * index to the new one and rebind every row. The click path also reports the index to the
 * OnTextClickListener before updating the flags.
 */
package com.pelnemex.lightmv.ui.adapter;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnemex.lightmv.databinding.ListItemBaseBinding;
import com.pelnemex.lightmv.viewmodel.livedata.TemplateCategory;
import com.pelnemex.sheyingtup.R;

import java.util.List;

public class TextAdapter extends RecyclerView.Adapter<TextAdapter.TextViewHolder> {

    private List<TemplateCategory> items;
    /**
     * Expected to point at the item whose selected flag is true; it starts at 0 without setting
     * item 0's flag itself.
     */
    private int selectedIndex = 0;
    private OnTextClickListener listener;

    public TextAdapter(List<TemplateCategory> items) {
        this.items = items;
    }

    public void selectItem(int index) {
        // An index at or past the end leaves the selection unchanged but still rebinds all rows,
        // e.g. with 3 items, selectItem(3) only calls notifyDataSetChanged.
        if (index < items.size()) {
            if (!items.get(index).selected) {
                items.get(selectedIndex).selected = false;
                items.get(index).selected = true;
                selectedIndex = index;
            }
        }
        notifyDataSetChanged();
    }

    public void setItems(List<TemplateCategory> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public TextAdapter.TextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateItem(parent, viewType);
    }

    public TextAdapter.TextViewHolder inflateItem(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.popup_text_item, parent, false);
        TextViewHolder holder = new TextViewHolder(view);
        // The handler is set here at creation and again in bind, each time as a new
        // TextClickHandler instance.
        holder.binding.setListener(new TextClickHandler());
        return holder;
    }

    public void bindItem(TextAdapter.TextViewHolder holder, final int position) {
        final TemplateCategory item = items.get(position);
        holder.bind(item);
    }

    @Override
    public void onBindViewHolder(TextAdapter.TextViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class TextClickHandler {
        public void onItemClick(View view, TemplateCategory item) {
            // Found with indexOf, so it relies on TemplateCategory equality and takes the first
            // match.
            int index = items.indexOf(item);
            // The listener is called before the flags change, so at that moment the item flags
            // still show the previous selection.
            listener.onTextClick(view, index);
            // Tapping the item that is already selected skips the flag swap but still rebinds all
            // rows.
            if (!items.get(index).selected) {
                items.get(selectedIndex).selected = false;
                items.get(index).selected = true;
                selectedIndex = index;
            }
            notifyDataSetChanged();
        }
    }

    class TextViewHolder extends RecyclerView.ViewHolder {

        private ListItemBaseBinding binding;

        public TextViewHolder(View itemView) {
            super(itemView);
            binding = DataBindingUtil.bind(itemView);
        }

        public void bind(TemplateCategory item) {
            binding.setViewModel(item);
            // Setting the handler again on every bind keeps the row's binding variable filled
            // after recycling.
            binding.setListener(new TextClickHandler());
        }
    }

    public void setOnTextClickListener(OnTextClickListener listener) {
        this.listener = listener;
    }

    public interface OnTextClickListener {
        void onTextClick(View view, int position);
    }
}
