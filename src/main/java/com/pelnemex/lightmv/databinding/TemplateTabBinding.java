/*
 * Binds a template tab's image to a TemplateFragment.TemplateClickHandler. setTemplate stores the
 * handler and sets dirty bit 0x1, and invalidateAll sets 0x2. For either bit, executeBindings
 * wraps the handler in a reused TemplateTabClickListener attached to imageView, and a tap then
 * calls the handler's onViewClick. With no handler, imageView's listener is cleared, and the text
 * view is located but never bound.
 */
package com.pelnemex.lightmv.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnemex.lightmv.ui.fragment.TemplateFragment;
import com.pelnemex.sheyingtup.R;

public class TemplateTabBinding extends TemplateTabBaseBinding{

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Maps tv_tabs_center to slot 2, which becomes the text view. Slot 1 is passed as the
        // image.
        sViewsWithIds.put(R.id.tv_tabs_center, 2);
    }

    private final RelativeLayout rootLayout;

    /**
     * Created on the first non-null handler and reused across rebinds. Each bind replaces the
     * handler it forwards to.
     */
    private TemplateTabClickListener clickHandler;
    // Bit set of bindings that still have to be applied
    private long dirtyFlags = -1;

    public TemplateTabBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 3, sIncludes, sViewsWithIds));
    }

    private TemplateTabBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0
              , (ImageView) bindings[1]
        , (TextView) bindings[2]
        );
        this.imageView.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        // Triggers the first pass, which sets or clears imageView's listener even if setTemplate
        // is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x2 is the full-rebind bit. The 0x3 mask in executeBindings covers it and the 0x1
            // bit from setTemplate.
            dirtyFlags = 0x2L;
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
        // Id 6 matches the id setTemplate notifies with. Other ids return false.
        switch (variableId) {
            case 6:
                setTemplate((TemplateFragment.TemplateClickHandler) variable);
                return true;
        }
        return false;
    }

    @Override
    public void setTemplate(TemplateFragment.TemplateClickHandler Template) {
        // Example: setTemplate(h) raises 0x1, and the next pass binds h into the reused listener
        // and attaches it to imageView.
        this.template = Template;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and reset under the lock, so a concurrent setTemplate is either seen now or
        // left pending.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        TemplateTabClickListener androidViewViewOnClickListener = null;
        com.pelnemex.lightmv.ui.fragment.TemplateFragment.TemplateClickHandler Template = template;

        // With a null handler this block leaves the local listener null, so the click listener
        // below is removed.
        if ((dirtyFlags & 0x3L) != 0) {
            if (Template != null) {
                if (clickHandler == null) {
                    clickHandler = new TemplateTabClickListener();
                }
                androidViewViewOnClickListener = clickHandler.bind(Template);
            }
        }


        if ((dirtyFlags & 0x3L) != 0) {
            this.imageView.setOnClickListener(androidViewViewOnClickListener);
        }
    }
    public static class TemplateTabClickListener implements View.OnClickListener{
        private TemplateFragment.TemplateClickHandler template;
        public TemplateTabClickListener bind(TemplateFragment.TemplateClickHandler Template) {
            this.template = Template;
            // Returns null for a null handler, so the view's listener is cleared instead of set to
            // one with nothing to forward to.
            return Template == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            // Calls onViewClick with the tapped view. The listener is attached only when bind
            // received a non-null handler.
            template.onViewClick(arg0);
        }
    }
}
