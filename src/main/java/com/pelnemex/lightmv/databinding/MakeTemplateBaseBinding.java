/*
 * Abstract holder for a template item with an image, a container and a name text. It also has
 * protected slots for the template data and the activity's click handler, which subclasses fill
 * through the two abstract setters.
 */
package com.pelnemex.lightmv.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnemex.lightmv.bean.TemplateInfoBean;
import com.pelnemex.lightmv.ui.activity.MakeTemplateActivity;

public abstract class MakeTemplateBaseBinding extends ViewDataBinding {
    /**
     * Null until setTemplateInfo runs. MakeTemplateBinding reads its title on rebind.
     */
    protected TemplateInfoBean templateInfo;
    protected MakeTemplateActivity.ClickHandler listener;
    public final ImageView imageView;
    public final RelativeLayout container;
    public final TextView nameText;
    /**
     * Views are stored exactly as passed, so a subclass decides which located view becomes each
     * field.
     */
    protected MakeTemplateBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , ImageView imageView, RelativeLayout container, TextView nameText
        ) {
        super(bindingComponent, root, localFieldCount);
        this.imageView = imageView;
        this.container = container;
        this.nameText = nameText;
    }
    public abstract void setTemplateInfo(TemplateInfoBean templateInfo);
    public abstract void setListener(MakeTemplateActivity.ClickHandler listener);

}
