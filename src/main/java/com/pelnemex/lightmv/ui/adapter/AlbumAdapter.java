/*
 * List adapter for album rows, each showing an album name, a formatted item count, a cover
 * thumbnail loaded through Universal Image Loader, a radio indicator and an arrow. bindViewHolder
 * passes fog and selected as false, so the radio stays collapsed unless some other caller invokes
 * bindItem directly with other flags. The adapter-wide expanded flag records whether the radio was
 * last animated open, and bindItem animates only when the requested fog state differs from it.
 * Each holder measures its radio once when created and then drives its layout width between zero
 * and that measured width.
 */
package com.pelnemex.lightmv.ui.adapter;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnemex.lightmv.ui.frame.BaseListAdapter;
import com.pelnemex.lightmv.ui.model.AlbumModel;
import com.pelnemex.lightmv.ui.util.ImageOptions;
import com.pelnemex.lightmv.ui.viewutil.MeasureUtils;
import com.pelnemex.sheyingtup.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

public class AlbumAdapter extends BaseListAdapter<AlbumModel> {

    /**
     * One flag for the whole adapter, not one per row: once any row expands its radio, another row
     * bound with fog true does not animate until some row is bound with fog false.
     */
    private boolean expanded = false;

    public AlbumAdapter(Activity activity, int layoutId) {
        super(activity, layoutId);
    }

    public void clearItems() {
        getItems().clear();
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new AlbumViewHolder(view);
    }

    @Override
    public void bindViewHolder(ViewHolder holder, int position) {
        AlbumViewHolder thisHolder = (AlbumViewHolder) holder;
        AlbumModel item = getItem(position);
        bindClickListener(thisHolder, item);
        bindItem(thisHolder, item, false, false);
    }

    private void bindClickListener(final AlbumViewHolder holder, final AlbumModel item) {
        holder.radioView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * selected takes precedence over fog: it snaps the radio to full width and shows the arrow
     * without touching expanded. Otherwise fog true hides the arrow and fog false shows it, e.g.
     * fog true with expanded false animates open and sets expanded to true.
     */
    public void bindItem(AlbumViewHolder holder, AlbumModel item, boolean fog, boolean selected) {
        if (selected) {
            holder.showRadio();
            holder.arrowView.setVisibility(View.VISIBLE);
        } else {
            if (fog && !expanded) {
                expanded = true;
                holder.expandRadio();
            } else if (!fog && expanded) {
                expanded = false;
                holder.collapseRadio();
            }
            holder.arrowView.setVisibility(fog ? View.GONE : View.VISIBLE);
        }
        holder.nameView.setText(item.showName);
        holder.countView.setText(context.getString(R.string.album_count, String.valueOf(item.count)));
        // An empty or null coverPath becomes null, so the default album icon is used; any other
        // path is wrapped as a file URI for the image loader.
        String coverPath = TextUtils.isEmpty(item.coverPath) ? null : ImageDownloader.Scheme.FILE.wrap(item.coverPath);
        if (TextUtils.isEmpty(coverPath)) {
            holder.iconView.setImageResource(R.mipmap.album_df);
        } else if (!coverPath.equals((String) holder.iconView.getTag())) {
            ImageLoader.getInstance().displayImage(coverPath, holder.iconView,
                    ImageOptions.getInstance().getAlbumOptions());
            holder.iconView.setTag(coverPath);
        }
    }

    private class AlbumViewHolder extends ViewHolder {

        /**
         * Duration in milliseconds shared by expandRadio and collapseRadio.
         */
        public final int animationDuration = 200;

        public ImageView radioView;
        public ImageView iconView;
        public ImageView arrowView;
        public TextView nameView;
        public TextView countView;
        /**
         * Natural width measured in the constructor; target width for showRadio and the upper end
         * of both animations.
         */
        public int radioWidth;

        /**
         * The radio's own LayoutParams, changed in place and reapplied on each step so every width
         * change takes effect.
         */
        private ViewGroup.LayoutParams lp;

        public AlbumViewHolder(View view) {
            radioView = view.findViewById(R.id.iv_radio);
            iconView = view.findViewById(R.id.iv_item_icon);
            arrowView = view.findViewById(R.id.iv_arrow);
            nameView = view.findViewById(R.id.tv_item_name);
            countView = view.findViewById(R.id.tv_item_count);
            // Measure before layout so the full radio width is known for the animations
            MeasureUtils.measure(radioView);
            this.radioWidth = radioView.getMeasuredWidth();
            lp = radioView.getLayoutParams();
            // Rows start with the radio collapsed to zero width, so the measured width is only
            // used once shown or animated.
            hideRadio();
        }

        public void showRadio() {
            lp.width = radioWidth;
            radioView.setLayoutParams(lp);
        }

        public void hideRadio() {
            lp.width = 0;
            radioView.setLayoutParams(lp);
        }

        public void expandRadio() {
            // Width runs from 0 to radioWidth over 200 ms and slows near the end; each frame
            // writes the value into lp and reapplies it so the view is laid out again.
            ValueAnimator widthAnim = ValueAnimator.ofInt(0, radioWidth).setDuration(animationDuration);
            widthAnim.setInterpolator(new DecelerateInterpolator());
            widthAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    lp.width = (Integer) animation.getAnimatedValue();
                    radioView.setLayoutParams(lp);
                }
            });
            widthAnim.start();
        }

        public void collapseRadio() {
            // Same as expandRadio but in reverse, running from radioWidth down to 0 and leaving
            // the radio at zero width.
            ValueAnimator widthAnim = ValueAnimator.ofInt(radioWidth, 0).setDuration(animationDuration);
            widthAnim.setInterpolator(new DecelerateInterpolator());
            widthAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    lp.width = (Integer) animation.getAnimatedValue();
                    radioView.setLayoutParams(lp);
                }
            });
            widthAnim.start();
        }
    }
}
