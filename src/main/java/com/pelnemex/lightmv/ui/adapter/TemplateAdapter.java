/*
 * RecyclerView adapter for a template picker, where each row shows a cover loaded through Glide
 * with rounded corners and the template title. Rows are inflated from choose_template_item with
 * their width forced to itemWidth, so setItemWidth must be called before rows are created for the
 * width to apply. Tapping a row reports its position to the OnTemplateClickListener, if one was
 * set before the row was bound.
 */
package com.pelnemex.lightmv.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnemex.lightmv.bean.TemplateInfoBean;
import com.pelnemex.lightmv.transform.RoundedCornersTransformation;
import com.pelnemex.lightmv.ui.util.ViewUtils;
import com.pelnemex.sheyingtup.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class TemplateAdapter extends RecyclerView.Adapter<TemplateAdapter.TemplateViewHolder> {

    private List<TemplateInfoBean> templates;
    /**
     * Pixel width given to every new row's layout params; zero until setItemWidth is called.
     */
    private int itemWidth;
    private OnTemplateClickListener clickListener;

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    public void setTemplates(List<TemplateInfoBean> templates) {
        this.templates = templates;
        // Replaces the list reference and rebinds every row.
        notifyDataSetChanged();
    }

    public TemplateAdapter(List<TemplateInfoBean> templates) {
        this.templates = templates;
    }

    public TemplateViewHolder inflateItem(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.choose_template_item, parent, false);
        // Inflating against the parent with attachToRoot false still gives the view layout params
        // from the parent, so the width can be set here before the row is attached.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = itemWidth;
        return new TemplateViewHolder(view);
    }

    public void bindTemplate(TemplateViewHolder holder, final int position) {
        final TemplateInfoBean template = templates.get(position);

        // A listener is attached only if one is set at bind time; rows bound earlier get no
        // listener until they are bound again.
        if (clickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onTemplateClick(position);
                }
            });
        }

        // Placeholder and error images are used while loading and when loading fails; the same 10
        // dp, converted for this row's context, is given for all four corner arguments.
        RequestOptions options = new RequestOptions().placeholder(R.mipmap.logo).error(R.mipmap.business);
        options.transform(new RoundedCornersTransformation(ViewUtils.dpToPx(holder.itemView.getContext(), 10), ViewUtils.dpToPx(holder.itemView.getContext(), 10), ViewUtils.dpToPx(holder.itemView.getContext(), 10), ViewUtils.dpToPx(holder.itemView.getContext(), 10)));
        // Makes Glide decode the cover again instead of reusing a bitmap held in its memory cache.
        options.skipMemoryCache(true);
        Glide.with(holder.itemView.getContext()).asBitmap().apply(options).load(template.getCoverUrl()).into(holder.imageView);

        holder.nameView.setText(template.getTitle());
    }

    @Override
    public void onBindViewHolder(TemplateViewHolder holder, int position) {
        bindTemplate(holder, position);
    }

    @Override
    public int getItemCount() {
        return templates.size();
    }

    static class TemplateViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView nameView;

        public TemplateViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_template_image);
            nameView = itemView.findViewById(R.id.tv_template_name);
        }
    }

    public void setOnTemplateClickListener(OnTemplateClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public TemplateAdapter.TemplateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateItem(parent, viewType);
    }

    public interface OnTemplateClickListener {
        void onTemplateClick(int position);
    }
}
