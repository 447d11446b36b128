/*
 * Binds a template item: the TemplateInfoBean's title goes into nameText, and the activity's
 * ClickHandler becomes imageView's click listener. Each setter stores its value, ORs a dirty bit
 * (0x1 for the listener, 0x2 for the template info) and requests a rebind, while invalidateAll
 * sets 0x4 for a full rebind. executeBindings splits the work by mask, 0x5 for the listener and
 * 0x6 for the title, so changing one input does not touch the other view.
 */
package com.pelnemex.lightmv.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnemex.lightmv.bean.TemplateInfoBean;
import com.pelnemex.lightmv.ui.activity.MakeTemplateActivity;

public class MakeTemplateBinding extends MakeTemplateBaseBinding{

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Created when the first non-null listener arrives and then reused. Each bind rebinds the
     * handler it forwards to.
     */
    private MakeTemplateClickListener clickHandler;
    // Bit set of bindings that still have to be applied
    private long dirtyFlags = -1;

    public MakeTemplateBinding(DataBindingComponent bindingComponent, View view) {
        // Three slots with no id map: slot 0 is the container, slot 1 the name text and slot 2 the
        // image, as the private constructor shows.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 3, sIncludes, sViewsWithIds));
    }

    private MakeTemplateBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Slot order differs from parameter order: the image, container and name come from slots
        // 2, 0 and 1.
        super(bindingComponent, view, 0
              , (ImageView) bindings[2]
        , (RelativeLayout) bindings[0]
        , (TextView) bindings[1]
        );
        this.imageView.setTag(null);
        this.container.setTag(null);
        this.nameText.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Replaces all bits with 0x4, which both the 0x5 and 0x6 masks include, so the first
            // pass sets both the listener and the title.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Id 6 goes to the listener and id 1 to the template info, matching the ids their setters
        // notify with.
        switch (variableId) {
            case 6:
                setListener((MakeTemplateActivity.ClickHandler) variable);
                return true;
            case 1:
                setTemplateInfo((TemplateInfoBean) variable);
                return true;
        }
        return false;
    }

    @Override
    public void setListener(MakeTemplateActivity.ClickHandler Listener) {
        this.listener = Listener;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public void setTemplateInfo(TemplateInfoBean TemplateInfo) {
        this.templateInfo = TemplateInfo;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and reset under the lock, so a setter racing with this pass is either applied
        // now or kept pending.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        MakeTemplateClickListener androidViewViewOnClickListener = null;
        com.pelnemex.lightmv.ui.activity.MakeTemplateActivity.ClickHandler Listener = listener;
        String templateInfoTitle = null;
        com.pelnemex.lightmv.bean.TemplateInfoBean TemplateInfo = templateInfo;

        // Example: if only setTemplateInfo ran since the last pass, the flags are 0x2, so this
        // block is skipped and imageView keeps its current listener while the title is refreshed.
        if ((dirtyFlags & 0x5L) != 0) {
            if (Listener != null) {
                if (clickHandler == null) {
                    clickHandler = new MakeTemplateClickListener();
                }
                androidViewViewOnClickListener = clickHandler.bind(Listener);
            }
        }
        // A null TemplateInfo leaves the title null, so nameText is set to null on this path.
        if ((dirtyFlags & 0x6L) != 0) {

                if (TemplateInfo != null) {
                    templateInfoTitle = TemplateInfo.getTitle();
                }
        }


        if ((dirtyFlags & 0x5L) != 0) {
            // A null listener sets a null click listener, which removes any earlier one.
            this.imageView.setOnClickListener(androidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.nameText, templateInfoTitle);
        }
    }
    public static class MakeTemplateClickListener implements View.OnClickListener{
        private MakeTemplateActivity.ClickHandler listener;
        public MakeTemplateClickListener bind(MakeTemplateActivity.ClickHandler Listener) {
            this.listener = Listener;
            // Returns null for a null handler, so the caller removes the view's listener instead
            // of setting one with nothing to forward to.
            return Listener == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            listener.onClick(arg0);
        }
    }
}
