/*
 * Binds a tab item's image to a WorksFragment.ItemClickHandler. setItem stores the handler and
 * sets dirty bit 0x1, and invalidateAll sets 0x2. For either bit, executeBindings wraps the
 * handler in a reused TabItemClickListener attached to imageView, and a tap then calls the
 * handler's onHeaderAction with the tapped view. The text view is located but never bound.
 */
package com.pelnemex.lightmv.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnemex.lightmv.ui.fragment.WorksFragment;
import com.pelnemex.sheyingtup.R;

public class TabItemBinding extends TabItemBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Maps tv_tabs_center to slot 2, which becomes the text view. Slot 1 is passed as the
        // image.
        sViewsWithIds.put(R.id.tv_tabs_center, 2);
    }

    private final RelativeLayout rootLayout;

    /**
     * Created on the first non-null handler and then reused. Each bind swaps the handler it
     * forwards to.
     */
    private TabItemClickListener clickHandler;
    // Bit set of bindings that still have to be applied
    private long dirtyFlags = -1;

    public TabItemBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 3, sIncludes, sViewsWithIds));
    }

    private TabItemBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0
                , (ImageView) bindings[1]
        , (TextView) bindings[2]
        );
        this.imageView.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        // Sets 0x2, so the first pass attaches the listener, or clears it when no handler is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            // Id 6 matches the id setItem notifies with. Other ids return false.
            case 6:
                setItem((WorksFragment.ItemClickHandler) variable);
                return true;
        }
        return false;
    }

    @Override
    public void setItem(WorksFragment.ItemClickHandler Item) {
        // Example: setItem(null) after a handler was set raises 0x1, and the next pass leaves the
        // local listener null and removes it from imageView.
        this.item = Item;
        synchronized (this) {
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
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        TabItemClickListener androidViewViewOnClickListener = null;
        com.pelnemex.lightmv.ui.fragment.WorksFragment.ItemClickHandler Item = item;

        // Either bit leads here. The block is skipped only when neither the handler changed nor a
        // full rebind is pending.
        if ((dirtyFlags & 0x3L) != 0) {
            if (Item != null) {
                if (clickHandler == null) {
                    clickHandler = new TabItemClickListener();
                }
                androidViewViewOnClickListener = clickHandler.bind(Item);
            }
        }


        if ((dirtyFlags & 0x3L) != 0) {
            this.imageView.setOnClickListener(androidViewViewOnClickListener);
        }
    }

    public static class TabItemClickListener implements View.OnClickListener {
        private WorksFragment.ItemClickHandler item;

        public TabItemClickListener bind(WorksFragment.ItemClickHandler Item) {
            this.item = Item;
            return Item == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // Forwards to onHeaderAction, using the handler that bind last stored.
            item.onHeaderAction(arg0);
        }
    }
}
