package com.pelnemex.lightmv.click;

import android.view.View;

/**
 * Binds a fixed adapter position to a click so the callback gets both the position and the clicked
 * view.
 */
public final class ClickListener implements View.OnClickListener {
    final ItemClickCallback callback;
    final int position;

    public ClickListener(ItemClickCallback callBack, int pos) {
        this.callback = callBack;
        this.position = pos;
    }

    @Override
    public void onClick(View v) {
        this.callback.onItemClick(this.position, v);
    }

    public interface ItemClickCallback {
        void onItemClick(int position, View view);
    }
}
