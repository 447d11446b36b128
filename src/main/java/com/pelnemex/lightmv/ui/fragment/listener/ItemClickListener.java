/*
 * Receives the position of a clicked row, as in ImageFragment's scene list.
 */
package com.pelnemex.lightmv.ui.fragment.listener;

public interface ItemClickListener {
    void onItemClick(int position);
}
