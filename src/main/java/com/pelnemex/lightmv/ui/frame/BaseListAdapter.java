/*
 * Base for list adapters that keep a growing list of T and reuse row views. getView inflates
 * layoutResId only when no view is given to reuse, stores the holder made by the subclass in the
 * view's tag and takes it back on later calls, so subclasses only create and bind holders.
 */
package com.pelnemex.lightmv.ui.frame;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected List<T> items = new ArrayList<>();

    protected Context context;
    protected LayoutInflater inflater;

    protected final int layoutResId;

    public BaseListAdapter(Activity context, int resId) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.layoutResId = resId;
    }

    /**
     * A null list is ignored, and nothing here notifies the list view, so the caller has to call
     * notifyDataSetChanged.
     */
    public void addItems(List<T> items) {
        if (items != null)
            this.items.addAll(items);
    }

    /**
     * Returns the internal list itself, so changes to it change what the adapter shows.
     */
    public List<T> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position, so an item's id changes when items before it are added or
        // removed.
        return i;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(layoutResId, parent, false);
            holder = createViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // This assumes every view handed back for reuse was inflated here and tagged with a
            // holder.
            holder = (ViewHolder)convertView.getTag();
        }
        bindViewHolder(holder, position);
        return convertView;
    }

    public abstract class ViewHolder {

    }

    public abstract ViewHolder createViewHolder(View convertView);

    public abstract void bindViewHolder(ViewHolder holder, int position);
}
