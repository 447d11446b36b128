package com.pelnemex.lightmv.ui.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.Map;

/**
 * 网格间距：每个条目四周都加上同样的像素间距
 * Keys: "left_decoration", "right_decoration", "top_decoration", "bottom_decoration"; a missing
 * key means no space on that side.
 */

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int left;
    private final int right;
    private final int top;
    private final int bottom;

    /**
     * The values are copied here, so later changes to the map do not reach this decoration.
     */
    public GridSpacingDecoration(Map<String, Integer> sizes) {
        // Each size is read once; a null map gives 0 on every side.
        left = sizeOf(sizes, "left_decoration");
        right = sizeOf(sizes, "right_decoration");
        top = sizeOf(sizes, "top_decoration");
        bottom = sizeOf(sizes, "bottom_decoration");
    }

    private static int sizeOf(Map<String, Integer> sizes, String key) {
        Integer value = sizes == null ? null : sizes.get(key);
        // The null check avoids unboxing a missing or null value, and either one counts as 0.
        return value == null ? 0 : value;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every item, edges included, gets the same offsets, so two neighbours are separated by
        // right plus left, for example 8 + 8 = 16 px.
        outRect.set(left, top, right, bottom);
    }
}
