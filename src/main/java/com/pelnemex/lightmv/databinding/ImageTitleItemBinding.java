/*
 * Binds an icon-and-title list item, taking all three of its views from layout binding tags. Each
 * rebind copies mItem's resource id into the icon and its title into the text view. setVariable
 * accepts no ids.
 */
package com.pelnemex.lightmv.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnemex.lightmv.viewmodel.livedata.IconTitleLiveData;

public class ImageTitleItemBinding extends ImageTitleBaseBinding {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No views are looked up by id; mapBindings fills slots 0 to 2 from binding tags alone.
     */
    private static final SparseIntArray sViewsWithIds = null;
    
    private final LinearLayout mRoot;
    private long mDirtyFlags = -1;
    
    public ImageTitleItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ImageTitleItemBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (TextView) bindings[2]
            );
        this.icon.setTag(null);
        this.mRoot = (LinearLayout) bindings[0];
        this.mRoot.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        // Schedules the first pass with bit 0x2.
        invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        return false;
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taken and cleared under the lock, so a flag change during the pass carries over to
            // the next one.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        int itemResId = 0;
        // Copied to a local so the null check and both reads use one reference.
        IconTitleLiveData item = this.mItem;
        java.lang.String itemTitle = null;

        // Mask 0x3 covers bit 0x1 and the full-invalidate bit 0x2 set by invalidateAll.
        if ((dirtyFlags & 0x3L) != 0) {



            // With no item, resId stays 0 and the title stays null.
            if (item != null) {
                // read item.resId
                itemResId = item.resId;
                // read item.title
                itemTitle = item.getTitle();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // resId is a drawable resource; 0 clears the image.
            this.icon.setImageResource(itemResId);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.title, itemTitle);
        }
    }
}
