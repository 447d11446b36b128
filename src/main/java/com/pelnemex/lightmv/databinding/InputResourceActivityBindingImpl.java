/*
 * Binds the input-resource layout. The constructor maps four slots, keeps the included title
 * layout as a child binding and schedules a full bind. setResource stores the handler, sets dirty
 * bit 0x1 and requests a rebind. executeBindings then wraps the handler in one reusable
 * ResourceClickListener for the icon and passes the handler to the child through setCallback,
 * before running the child's own bindings. Bit 0x2 is the full-invalidate bit, so the 0x3 mask
 * rebinds on either a new handler or a full refresh.
 */
package com.pelnemex.lightmv.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnemex.lightmv.ui.activity.InputResourceActivity;
import com.pelnemex.sheyingtup.R;

public class InputResourceActivityBindingImpl extends InputResourceActivityBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final LinearLayout mboundView0;
    private long mDirtyFlags ;
    /**
     * This listener is created for the first non-null handler and reused afterwards; only its
     * value changes between passes.
     */
    private ResourceClickListener mResourceClickListener;

    public InputResourceActivityBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Slot 0 is the root and slot 1 the icon. Slot 2 is the included title binding, and slot 3
        // the tips text found by id.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private InputResourceActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (TextView) bindings[3]
            );
        this.mDirtyFlags = -1L;
        this.ivIcon.setTag(null);
        this.titleClose = (InputResourceBindingBase) bindings[2];
        setContainedBinding(titleClose);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    private final InputResourceBindingBase titleClose;

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        // The child is invalidated too, so its own bindings are redone on the next pass.
        titleClose.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (titleClose.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 6 is accepted; any other id returns false, telling the caller the variable does
        // not belong here.
        switch (variableId) {
            case 6:
                setResource((InputResourceActivity.InputResourceClickHandler) variable);
                return true;
        }
        return false;
    }

    @Override
    public void setResource(InputResourceActivity.InputResourceClickHandler resource) {
        this.resource = resource;
        synchronized(this) {
            // Example: flags 0x0 become 0x1, and 0x1 & 0x3 is non-zero, so the next pass rewires
            // the icon and the child.
            mDirtyFlags |= 0x1L;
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
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        InputResourceActivity.InputResourceClickHandler resourceClickHandler = resource;
        // This stays null when the handler is null, so the icon's click listener is cleared.
        ResourceClickListener resourceClickListener = null;

        if ((dirtyFlags & 0x3L) != 0) {
                if (resourceClickHandler != null) {
                    // read resource::onClick
                    //noinspection SimplifiableIfStatement
                    if (mResourceClickListener == null) {
                        mResourceClickListener = new ResourceClickListener();
                    }
                    resourceClickListener = mResourceClickListener.setValue(resourceClickHandler);
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.ivIcon.setOnClickListener(resourceClickListener);
            this.titleClose.setCallback(resourceClickHandler);
        }
        // This runs after setCallback, so the child binds with the handler just passed to it.
        executeBindingsOn(titleClose);
    }
    // Listener Stub Implementations
    public static class ResourceClickListener implements android.view.View.OnClickListener{
        private InputResourceActivity.InputResourceClickHandler value;
        public ResourceClickListener setValue(InputResourceActivity.InputResourceClickHandler value) {
            this.value = value;
            // Returning null for a null value lets a missing handler clear the click listener,
            // instead of installing one that would call through null.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.handleClick(arg0);
        }
    }
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0
            , new String[] {"layout_title_close"}
            , new int[] {2}
            , new int[] {R.layout.layout_title_close});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_input_tips, 3);
    }
}
