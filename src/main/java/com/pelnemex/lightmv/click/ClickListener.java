package com.pelnemex.lightmv.click;

import android.view.View;

/**
 * Binds a fixed source id to a click so the callback gets both the id and the clicked view; the
 * bindings give each clickable view its own id.
 */
public final class ClickListener implements View.OnClickListener {
    final ItemClickCallback callback;
    final int sourceId;

    public ClickListener(ItemClickCallback callBack, int sourceId) {
        this.callback = callBack;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View v) {
        this.callback.onItemClick(this.sourceId, v);
    }

    public interface ItemClickCallback {
        void onItemClick(int sourceId, View view);
    }
}
