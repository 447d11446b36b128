/*
 * ViewPager adapter that shows one rounded-corner image per TemplateTagBean, loaded by URL through
 * Glide with placeholder and error images. Each page is a new ImageView built in instantiateItem,
 * given a generated id, added to the container and recorded in imageViews; destroyItem removes it
 * from both. isViewFromObject matches pages by view id, which is why every page needs its own id.
 * Taps are passed with the page position to the optional OnPageClickListener.
 */
package com.pelnemex.lightmv.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelnemex.lightmv.GlobalApplication;
import com.pelnemex.lightmv.bean.TemplateTagBean;
import com.pelnemex.lightmv.transform.RoundedCornersTransformation;
import com.pelnemex.lightmv.ui.util.ViewUtils;
import com.pelnemex.sheyingtup.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class PhotoPagerAdapter extends PagerAdapter {

    private List<TemplateTagBean> photos = new ArrayList<>();
    private Context context;
    /**
     * Pages currently attached to the container; it guards adding and removing, so each view is
     * added and removed only once.
     */
    private List<ImageView> imageViews = new ArrayList<>();
    OnPageClickListener listener;

    public PhotoPagerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list, which setPhotos can supply, counts as zero pages.
        return photos != null ? photos.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        if (object instanceof View) {
            View v = (View) object;
            return view.getId() == v.getId();
        }
        return false;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // With no photos there is no page to build, so null is returned and destroyItem later
        // ignores it.
        if (photos.size() == 0) {
            return null;
        }

        ImageView imageView = new ImageView(context);
        // The id is what isViewFromObject compares, so each page gets its own
        imageView.setId(View.generateViewId());

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // position is captured when the page is built, so the listener gets the index
                    // this view was created for.
                    listener.onPageClick(position);
                }
            }
        });

        RequestOptions options = new RequestOptions().placeholder(R.mipmap.logo).error(R.mipmap.business);
        // The same 10 dp value, converted to pixels with the application context, is given for all
        // four corner arguments.
        options.transform(new RoundedCornersTransformation(ViewUtils.dpToPx(GlobalApplication.getAppContext(), 10), ViewUtils.dpToPx(GlobalApplication.getAppContext(), 10), ViewUtils.dpToPx(GlobalApplication.getAppContext(), 10), ViewUtils.dpToPx(GlobalApplication.getAppContext(), 10)));
        Glide.with(imageView.getContext()).asBitmap().apply(options).load(photos.get(position).getUrl()).into(imageView);

        // The view is added to the container and tracked together, so destroyItem can find it and
        // remove it.
        if (!imageViews.contains(imageView)) {
            container.addView(imageView);
            imageViews.add(imageView);
        }

        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ImageView imageView = null;
        // Only ImageView objects are handled; anything else, including a null returned for an
        // empty list, ends the call without changes.
        if (object instanceof ImageView) {
            imageView = (ImageView) object;
        }

        if (imageView == null) {
            return;
        }

        if (imageViews.contains(imageView)) {
            container.removeView(imageView);
            imageViews.remove(imageView);
        }
    }

    public void setPhotos(List<TemplateTagBean> photos) {
        // Replaces the list reference and rebuilds the pages; passing null makes getCount return
        // zero.
        this.photos = photos;
        notifyDataSetChanged();
    }

    public void setOnPageClickListener(OnPageClickListener listener) {
        this.listener = listener;
    }

    public interface OnPageClickListener {
        void onPageClick(int position);
    }
}
