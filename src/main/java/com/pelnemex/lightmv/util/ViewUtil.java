/*
 * Small view helpers: Glide image loading into ImageViews, setters for text color and the left
 * drawable, and setting the text of a LimitScrollEditText's inner view.
 */
package com.pelnemex.lightmv.util;

import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnemex.lightmv.transform.RoundedCornersTransformation;
import com.pelnemex.lightmv.ui.util.ViewUtils;
import com.pelnemex.lightmv.ui.widget.LimitScrollEditText;
import com.pelnemex.lightmv.ui.widget.TextViewPlus;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class ViewUtil {

    /**
     * 加载图片
     */
    public static void loadImage(ImageView imageView, String path) {
        // Paths that are empty or contain no dot are skipped and the view keeps its current image.
        // For example, "cover" is ignored while "cover.jpg" is loaded as a bitmap.
        if (TextUtils.isEmpty(path))
            return;

        if (!path.contains("."))
            return;
        Glide.with(imageView.getContext()).asBitmap().load(path).into(imageView);
    }

    /**
     * 加载圆角图片
     */
    public static void loadRoundedImage(ImageView imageView, String path, int radius, int diameter, int margin, int cornerType) {
        if (TextUtils.isEmpty(path))
            return;

        if (!path.contains("."))
            return;
        // radius, diameter and margin are converted from dp to pixels before they reach
        // RoundedCornersTransformation.
        RequestOptions options = new RequestOptions().centerCrop().dontAnimate();
        options.transform(new RoundedCornersTransformation(ViewUtils.dpToPx(imageView.getContext(), radius), ViewUtils.dpToPx(imageView.getContext(), diameter), ViewUtils.dpToPx(imageView.getContext(), margin), ViewUtils.dpToPx(imageView.getContext(), cornerType)));
        Glide.with(imageView.getContext()).asBitmap().apply(options).load(path).into(imageView);
    }

    /**
     * A null view is ignored, and resId must name a color resource.
     */
    public static void setTextColorRes(TextView view, int resId) {
        if (view == null) {
            return;
        }
        Resources resources = view.getResources();
        view.setTextColor(resources.getColor(resId));
    }

    /**
     * Replaces all four compound drawables with a 30dp square on the left, clearing the top, right
     * and bottom ones.
     */
    public static void setDrawableLeft(TextViewPlus view, int resId) {
        Drawable drawable = view.getContext().getResources().getDrawable(resId);
        /// 这一步必须要做,否则不会显示.
        drawable.setBounds(new Rect(0, 0, ViewUtils.dpToPx(view.getContext(), 30), ViewUtils.dpToPx(view.getContext(), 30)) );
        view.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * Writes into the view returned by getContent, not into the LimitScrollEditText itself.
     */
    public static void setEditText(LimitScrollEditText editText, String text) {
        editText.getContent().setText(text);
    }
}
