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

/**
 * Base binding for the template info screen with two variables, templateInfo and handler; the
 * included title binding is tracked as a child.
 */
public abstract class TemplateInfoBinding extends ViewDataBinding {
    public final ImageView ivCover;
    public final ImageView ivSelect;
    public final MakeTemplateBaseBinding titleTemplate;
    public final LinearLayout llThemeTips;
    public final RelativeLayout rlThumb;
    public final RelativeLayout rlLoad;
    public final Spinner spinner;
    public final TextView tvSelect;
    public final View viewMargin;
    protected TemplateInfoBean templateInfo;
    protected MakeTemplateActivity.ClickHandler handler;

    protected TemplateInfoBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, ImageView ivCover, ImageView ivSelect, MakeTemplateBaseBinding titleTemplate, LinearLayout llThemeTips, RelativeLayout rlThumb, RelativeLayout rlLoad, Spinner spinner, TextView tvSelect, View viewMargin) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivCover = ivCover;
        this.ivSelect = ivSelect;
        this.titleTemplate = titleTemplate;
        // Registering the child makes its rebinds and pending state part of this binding.
        setContainedBinding(titleTemplate);
        this.llThemeTips = llThemeTips;
        this.rlThumb = rlThumb;
        this.rlLoad = rlLoad;
        this.spinner = spinner;
        this.tvSelect = tvSelect;
        this.viewMargin = viewMargin;
    }

    /**
     * Changing the bean re-runs the cover image load and the title's template info.
     */
    public abstract void setTemplateInfo(TemplateInfoBean templateInfo);

    /**
     * Changing the handler rewires the select views and the title listener.
     */
    public abstract void setHandler(MakeTemplateActivity.ClickHandler handler);
}
