/*
 * Binds the download screen and the two layouts it includes, passing a
 * WorksFragment.ItemClickHandler to both included bindings as their item. Slot 4 holds the
 * included title binding and slot 5 the included empty-state binding; both are registered as
 * contained, so their own rebind requests reach this binding. invalidateAll and hasPendingBindings
 * cover this binding and both children. When the handler or full-rebind bits are dirty,
 * executeBindings sets the handler on the children, then flushes both children in the same pass.
 */
package com.pelnemex.lightmv.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnemex.lightmv.ui.fragment.WorksFragment;
import com.pelnemex.lightmv.ui.widget.CircularProgressBar;
import com.pelnemex.lightmv.ui.widget.ViewPagerPlus;
import com.pelnemex.sheyingtup.R;

public class DownloadBinding extends DownloadBindingBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // 12 slots in all; setIncludes records which parent slot holds each include and which slot
        // its binding takes.
        sIncludes = new ViewDataBinding.IncludedLayouts(12);
        // The product_blank include sits inside slot 3, the empty layout, and its binding takes
        // slot 5.
        sIncludes.setIncludes(3, new String[] {"product_blank"},
                new int[] {5},
                new int[] {R.layout.product_blank});
        // The title include sits inside slot 1, the top layout, and its binding takes slot 4.
        sIncludes.setIncludes(1, new String[] {"layout_title_product"},
                new int[] {4},
                new int[] {R.layout.layout_title_product});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.vpp_works_pager, 6);
        sViewsWithIds.put(R.id.rl_save_tips, 7);
        sViewsWithIds.put(R.id.ll_save_tips, 8);
        sViewsWithIds.put(R.id.cpb_download, 9);
        sViewsWithIds.put(R.id.ll_tv_tips, 10);
        sViewsWithIds.put(R.id.ibt_loading, 11);
    }

    private final EmptyStateBinding mProductBlank;
    /**
     * Bit 0x4 marks a new handler and 0x8 a full rebind.
     */
    private long mDirtyFlags = -1L;

    public DownloadBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private DownloadBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root (slot 0) is passed as rootLayout; rlSaveTips is the download overlay rl_save_tips
        // (slot 7), the container WorksFragment shows and DownloadLogic finds cpb_download in.
        super(bindingComponent, root, 1
                , (CircularProgressBar) bindings[9], (ImageView) bindings[11], (LinearLayout) bindings[3]
                , (LinearLayout) bindings[8], (TextView) bindings[10], (RelativeLayout) bindings[0]
                , (RelativeLayout) bindings[7], (TabItemBaseBinding) bindings[4]
                , (RelativeLayout) bindings[1], (RelativeLayout) bindings[2]
                , (ViewPagerPlus) bindings[6]);
        this.emptyLayout.setTag(null);
        // Must be assigned before invalidateAll runs, because invalidateAll calls invalidateAll on
        // it.
        this.mProductBlank = (EmptyStateBinding) bindings[5];
        // Routes the empty-state binding's rebind requests through this binding, as the base
        // constructor does for the title binding.
        setContainedBinding(this.mProductBlank);
        this.rootLayout.setTag(null);
        this.rlTop.setTag(null);
        this.rlBottom.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
        }
        // The children keep their own dirty bits, so a full invalidation has to reach them
        // explicitly.
        layoutTitle.invalidateAll();
        mProductBlank.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A child with pending work makes this binding report pending work even when its own bits
        // are clear.
        if (layoutTitle.hasPendingBindings()) {
            return true;
        }
        if (mProductBlank.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 6:
                setCallback((WorksFragment.ItemClickHandler) variable);
                return true;
        }
        return false;
    }

    @Override
    public void setCallback(WorksFragment.ItemClickHandler Callback) {
        this.mCallback = Callback;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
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
            mDirtyFlags = 0;
        }
        WorksFragment.ItemClickHandler Callback = mCallback;

        // 0xc covers both the handler bit 0x4 and the full-rebind bit 0x8; for example,
        // setCallback sets 0x4, and 0x4 & 0xc is nonzero. A null handler is passed on unchanged.
        if ((dirtyFlags & 0xcL) != 0) {

            this.mProductBlank.setItem(Callback);
            this.layoutTitle.setItem(Callback);
        }
        // Runs each child's pending bindings now, after it has received the handler, instead of
        // waiting for a separate pass.
        executeBindingsOn(layoutTitle);
        executeBindingsOn(mProductBlank);
    }

}
