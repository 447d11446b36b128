/*
 * Binds the template page: its two arrow images share a click listener that forwards to a
 * TemplateFragment.TemplateClickHandler, and the same handler goes to the included title binding
 * as its template. The layout maps to 13 slots, with the included title layout's binding in slot
 * 4, inside the title container at slot 1. setFragment and invalidateAll set dirty bits under the
 * instance lock and request a rebind. executeBindings reads the bits, updates the listeners and
 * the title binding, then flushes the title binding's own bindings in the same pass.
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
import com.pelnemex.lightmv.ui.widget.PagerSlidingTabStrip;
import com.pelnemex.lightmv.ui.widget.ViewPagerPlus;
import com.pelnemex.sheyingtup.R;

public class TemplateFragmentBinding extends TemplateTabsBindingBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // 13 slots: the root, three tagged views, the include at 4 and eight views found by id.
        sIncludes = new ViewDataBinding.IncludedLayouts(13);
        // The title include sits inside slot 1 and its binding takes slot 4.
        sIncludes.setIncludes(1, new String[] {"layout_title_mode"},
                new int[] {4},
                new int[] {R.layout.layout_title_mode});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.psts_tabs, 5);
        sViewsWithIds.put(R.id.view_divider, 6);
        sViewsWithIds.put(R.id.tv_choose, 7);
        sViewsWithIds.put(R.id.vpp_pager, 8);
        sViewsWithIds.put(R.id.rl_error_page, 9);
        sViewsWithIds.put(R.id.iv_error, 10);
        sViewsWithIds.put(R.id.tv_empty, 11);
        sViewsWithIds.put(R.id.ibt_loading, 12);
    }

    private final RelativeLayout mRootLayout;
    private TemplateClickListener mClickHandler;
    /**
     * Bit 0x2 marks a new handler and 0x4 a full rebind.
     */
    private long mDirtyFlags = -1L;

    public TemplateFragmentBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private TemplateFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order, which starts with the loading image from
        // slot 12 rather than the arrows.
        super(bindingComponent, root, 1
                , (ImageView) bindings[12], (ImageView) bindings[2], (ImageView) bindings[3]
                , (ImageView) bindings[10], (PagerSlidingTabStrip) bindings[5]
                , (RelativeLayout) bindings[9], (TemplateTabBaseBinding) bindings[4]
                , (RelativeLayout) bindings[1], (TextView) bindings[7], (TextView) bindings[11]
                , (View) bindings[6], (ViewPagerPlus) bindings[8]);
        // Clears the binding tags on the tagged slots 0 to 3.
        this.ivArrowDown.setTag(null);
        this.ivArrowUp.setTag(null);
        this.mRootLayout = (RelativeLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.rlTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        // The title binding keeps its own dirty bits, so a full invalidation has to reach it
        // explicitly.
        titleLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (titleLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 6:
                // Id 6 sets the handler through setFragment; any other id returns false.
                setFragment((TemplateFragment.TemplateClickHandler) variable);
                return true;
        }
        return false;
    }

    @Override
    public void setFragment(TemplateFragment.TemplateClickHandler Fragment) {
        this.mFragment = Fragment;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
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
            dirtyFlags = mDirtyFlags;
            // Reading and clearing under the lock means a setFragment during the pass sets a new
            // bit and schedules another pass.
            mDirtyFlags = 0;
        }
        TemplateFragment.TemplateClickHandler Fragment = mFragment;
        TemplateClickListener androidViewViewOnClickListener = null;

        // 0x6 covers the handler bit 0x2 and the full-rebind bit 0x4; for example, invalidateAll
        // sets 0x4, and 0x4 & 0x6 is nonzero.
        if ((dirtyFlags & 0x6L) != 0) {


            {
                // A null handler leaves the listener null, so both arrows lose their click
                // listeners while the title binding still receives null.
                if (Fragment != null) {
                    // read Fragment::onViewClick(View)
                    androidViewViewOnClickListener = ((mClickHandler == null) ? (mClickHandler = new TemplateClickListener()) : mClickHandler).withFragment(Fragment);
                }
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            this.ivArrowDown.setOnClickListener(androidViewViewOnClickListener);
            this.ivArrowUp.setOnClickListener(androidViewViewOnClickListener);
            // Passes the same handler, null included, to the title binding before its bindings are
            // flushed below.
            this.titleLayout.setTemplate(Fragment);
        }
        // Runs the title binding's pending work now, after it has the new handler.
        executeBindingsOn(titleLayout);
    }

    // callback impls
    public static class TemplateClickListener implements android.view.View.OnClickListener {
        private TemplateFragment.TemplateClickHandler mFragment;

        public TemplateClickListener withFragment(TemplateFragment.TemplateClickHandler Fragment) {
            this.mFragment = Fragment;
            // A null return lets the caller clear the arrows' listeners instead of attaching one
            // with no handler.
            return (Fragment == null) ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // The clicked view is passed along, which is how the handler tells the two arrows
            // apart.
            this.mFragment.onViewClick(arg0);
        }
    }
}
