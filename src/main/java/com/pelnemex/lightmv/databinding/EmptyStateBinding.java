/*
 * Binds an empty-state layout with two clickable text views to a single click-handler variable.
 * The public constructor maps the inflated views into a seven-slot array and hands them to the
 * base class. It then creates ClickListener objects with ids 1 and 2 and calls invalidateAll,
 * which schedules executeBindings to attach them to the two text views. A later click arrives in
 * onItemClick, which reads the handler at that moment. A long of dirty bits, guarded by the
 * binding's own lock, records what changed between passes.
 */
package com.pelnemex.lightmv.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.pelnemex.lightmv.click.ClickListener;
import com.pelnemex.lightmv.ui.fragment.WorksFragment;
import com.pelnemex.sheyingtup.R;

public class EmptyStateBinding extends EmptyStateBaseBinding implements
        ClickListener.ItemClickCallback {


    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to array slots for views found by id instead of by binding tag; it fills slots
     * 3 to 6.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    // views
    private final RelativeLayout mRootLayout;
    // listeners
    private final android.view.View.OnClickListener mCallback1;
    private final android.view.View.OnClickListener mCallback2;

    private long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.iv_unlogin, 3);
        sViewsWithIds.put(R.id.tv_empty, 4);
        sViewsWithIds.put(R.id.ll_emptydata, 5);
        sViewsWithIds.put(R.id.ll_unlogin, 6);
    }

    public EmptyStateBinding(android.databinding.DataBindingComponent bindingComponent,
                       View root) {
        // Size 7 covers slot 0 for the root, slots 1 and 2 for the two tagged text views, and
        // slots 3 to 6 from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private EmptyStateBinding(android.databinding.DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // A local field count of 0 means no observable fields are tracked, which is why
        // onFieldChange always returns false.
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[3]
                , (android.widget.LinearLayout) bindings[5]
                , (android.widget.LinearLayout) bindings[6]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[4]
        );

        this.mRootLayout = (android.widget.RelativeLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.tvBlankProduct.setTag(null);
        this.tvBlankLogin.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new ClickListener(this, 1);
        mCallback2 = new ClickListener(this, 2);
        // Schedules the first pass so both click listeners are attached even if setItem is never
        // called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so a pending 0x1 bit is dropped; the listener pass
                // only needs 0x2.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 6:
                setItem((WorksFragment.ItemClickHandler) variable);
                return true;
        }
        return false;
    }

    @Override
    public void setItem(WorksFragment.ItemClickHandler Item) {
        this.item = Item;
        synchronized(this) {
            // Bit 0x1 marks the handler as changed, but no branch in executeBindings tests it. A
            // new handler still takes effect because onItemClick reads item when the click
            // happens.
            mDirtyFlags |= 0x1L;
        }
        // data binding id of the click handler variable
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The bits are read and cleared under the lock, so a change made while this pass runs
            // sets fresh bits for the next pass.
            mDirtyFlags = 0;
        }
        WorksFragment.ItemClickHandler item = this.item;
        // Only invalidateAll sets 0x2, so listeners are attached on the first pass and after a
        // full invalidation, not after setItem alone. For example, setItem right after
        // construction gives 0x2 | 0x1 = 0x3, which passes this test once.
        if ((dirtyFlags & 0x2L) != 0) {
                    // The callback ids are crossed: tvBlankProduct uses id 2 and tvBlankLogin uses id 1.
                    // Both cases do the same thing.
                    this.tvBlankProduct.setOnClickListener(mCallback2);
                    this.tvBlankLogin.setOnClickListener(mCallback1);
        }
    }
    @Override
    public final void onItemClick(int pos, android.view.View view) {
        switch(pos) {
            case 1: {
                WorksFragment.ItemClickHandler item = this.item;
                boolean itemJavaLangObjectNull = false;



                // With a null handler the click does nothing instead of throwing.
                itemJavaLangObjectNull = (item) != (null);
                if (itemJavaLangObjectNull) {




                    item.onHeaderAction(view);
                }
                break;
            }
            case 2: {
                WorksFragment.ItemClickHandler item = this.item;
                boolean itemJavaLangObjectNull = false;



                itemJavaLangObjectNull = (item) != (null);
                if (itemJavaLangObjectNull) {




                    item.onHeaderAction(view);
                }
                break;
            }
        }
    }
}
