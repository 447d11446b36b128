/*
 * Exposes the template-info screen's views, including the included title layout's binding. It also
 * holds the two bindable variables, a TemplateInfoBean and a click handler, whose setters the
 * generated subclass implements. The constructor registers the title binding as a contained child,
 * so the subclass can drive it along with this binding.
 */
package com.pelnemex.lightmv.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelnemex.lightmv.bean.TemplateInfoBean;
import com.pelnemex.lightmv.ui.activity.MakeTemplateActivity;

public abstract class TemplateInfoBinding extends ViewDataBinding {
    public final ImageView ivLoading;
    public final ImageView ivPlayVideo;
    /**
     * This is the binding of the included title layout; the subclass passes it the template info
     * and the handler.
     */
    public final MakeTemplateBaseBinding titleTemplate;
    public final LinearLayout llThemeTips;
    public final RelativeLayout rlLoad;
    public final RelativeLayout rlThumb;
    public final Spinner spinner;
    public final TextView tvMakeFree;
    public final View viewMargin;
    protected TemplateInfoBean templateInfo;
    protected MakeTemplateActivity.ClickHandler handler;

    protected TemplateInfoBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, ImageView ivLoading, ImageView ivPlayVideo, MakeTemplateBaseBinding titleTemplate, LinearLayout llThemeTips, RelativeLayout rlLoad, RelativeLayout rlThumb, Spinner spinner, TextView tvMakeFree, View viewMargin) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivLoading = ivLoading;
        this.ivPlayVideo = ivPlayVideo;
        this.titleTemplate = titleTemplate;
        setContainedBinding(titleTemplate);
        this.llThemeTips = llThemeTips;
        this.rlLoad = rlLoad;
        this.rlThumb = rlThumb;
        this.spinner = spinner;
        this.tvMakeFree = tvMakeFree;
        this.viewMargin = viewMargin;
    }

    /**
     * Setting the bean reloads the cover image and updates the title binding's bean on the next
     * pass.
     */
    public abstract void setTemplateInfo(TemplateInfoBean templateInfo);

    /**
     * Changing the handler rewires ivPlayVideo, tvMakeFree and the title listener.
     */
    public abstract void setHandler(MakeTemplateActivity.ClickHandler handler);
}
