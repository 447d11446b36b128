/*
 * Binds the template-photo layout. The constructor maps twenty slots, clears the binding tags on
 * the root, the tips panel and six text views, and schedules a full bind. setHandler stores the
 * handler under bit 0x2. When bit 0x2 or the full-refresh bit 0x4 is set, executeBindings wraps
 * the handler in one reusable PhotoClickListener, attaches it to seven views and passes the raw
 * handler to the included title binding. The title binding is invalidated, checked and executed
 * together with this one.
 */
package com.pelnemex.lightmv.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnemex.lightmv.ui.activity.TemplatePhotoActivity;
import com.pelnemex.lightmv.ui.widget.TextViewPlus;
import com.pelnemex.sheyingtup.R;

public class TemplatePhotoActivityBindingImpl extends TemplatePhotoActivityBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final RelativeLayout mboundView0;
    private long mDirtyFlags;
    /**
     * This listener is created for the first non-null handler and reused for all seven views and
     * for every later handler.
     */
    private PhotoClickListener mHandlerOnClickAndroidViewViewOnClickListener;

    public TemplatePhotoActivityBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Slots 1 to 7 are the tagged views and slot 8 is the included title binding. Slots 9 to
        // 19 come from the id table.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }

    private TemplatePhotoActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (ImageView) bindings[17]
            , (ImageView) bindings[15]
            , (TemplatePhotoBindingBase) bindings[8]
            , (LinearLayout) bindings[13]
            , (LinearLayout) bindings[11]
            , (RecyclerView) bindings[10]
            , (RelativeLayout) bindings[14]
            , (RelativeLayout) bindings[16]
            , (RelativeLayout) bindings[7]
            , (TextView) bindings[19]
            , (TextView) bindings[18]
            , (TextView) bindings[1]
            , (TextViewPlus) bindings[5]
            , (TextViewPlus) bindings[2]
            , (TextViewPlus) bindings[6]
            , (TextViewPlus) bindings[3]
            , (TextViewPlus) bindings[4]
            , (View) bindings[12]
            , (View) bindings[9]
            );
        // Every bit is set until invalidateAll replaces the flags with 0x4.
        this.mDirtyFlags = -1L;
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rlTips.setTag(null);
        this.tvMakeFree.setTag(null);
        this.tvDelete.setTag(null);
        this.tvCancel.setTag(null);
        this.tvDeleteAll.setTag(null);
        this.tvAddText.setTag(null);
        this.tvInput.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x4 lies inside the 0x6 mask, so the first pass sets the listeners even when no
            // handler has been set, in which case it sets them to null.
            mDirtyFlags = 0x4L;
        }
        // Invalidating the title binding as well lets a full refresh reach the included layout.
        titleChange.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Work pending only in the title binding still counts as pending here.
        if (titleChange.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 6, the handler, is accepted; other ids return false.
        switch (variableId) {
            case 6:
                setHandler((TemplatePhotoActivity.ClickHandler) variable);
                return true;
        }
        return false;
    }

    @Override
    public void setHandler(TemplatePhotoActivity.ClickHandler handler) {
        this.handler = handler;
        synchronized(this) {
            // Example: flags 0x0 become 0x2, and 0x2 & 0x6 is non-zero, so the next pass rewires
            // all seven views.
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
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The flags are copied and zeroed in one locked step, so a concurrent setHandler is
            // not lost.
            mDirtyFlags = 0;
        }
        TemplatePhotoActivity.ClickHandler handler = this.handler;
        // This stays null when the handler is null, so every view below loses its click listener.
        PhotoClickListener handlerOnClickAndroidViewViewOnClickListener = null;

        if ((dirtyFlags & 0x6L) != 0) {
                if (handler != null) {
                    // read handler::onClick
                    //noinspection SimplifiableIfStatement
                    if (mHandlerOnClickAndroidViewViewOnClickListener == null) {
                        mHandlerOnClickAndroidViewViewOnClickListener = new PhotoClickListener();
                    }
                    handlerOnClickAndroidViewViewOnClickListener = mHandlerOnClickAndroidViewViewOnClickListener.setValue(handler);
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            this.titleChange.setCallback(handler);
            // The same listener goes to every view; the handler receives the clicked view and has
            // to branch on it.
            this.rlTips.setOnClickListener(handlerOnClickAndroidViewViewOnClickListener);
            this.tvMakeFree.setOnClickListener(handlerOnClickAndroidViewViewOnClickListener);
            this.tvDelete.setOnClickListener(handlerOnClickAndroidViewViewOnClickListener);
            this.tvCancel.setOnClickListener(handlerOnClickAndroidViewViewOnClickListener);
            this.tvDeleteAll.setOnClickListener(handlerOnClickAndroidViewViewOnClickListener);
            this.tvAddText.setOnClickListener(handlerOnClickAndroidViewViewOnClickListener);
            this.tvInput.setOnClickListener(handlerOnClickAndroidViewViewOnClickListener);
        }
        // This runs after setCallback, so the title binding sees the current handler.
        executeBindingsOn(titleChange);
    }
    // Listener Stub Implementations
    public static class PhotoClickListener implements android.view.View.OnClickListener{
        private TemplatePhotoActivity.ClickHandler value;
        public PhotoClickListener setValue(TemplatePhotoActivity.ClickHandler value) {
            this.value = value;
            // A null value yields null, so no listener that would call through null is installed.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.handleClick(arg0);
        }
    }
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(20);
        sIncludes.setIncludes(0
            , new String[] {"layout_title_change"}
            , new int[] {8}
            , new int[] {R.layout.layout_title_change});
        // Views without a binding tag are found by id and placed in slots 9 to 19.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.view_divider, 9);
        sViewsWithIds.put(R.id.recycler_view_photo, 10);
        sViewsWithIds.put(R.id.ll_delete_menu, 11);
        sViewsWithIds.put(R.id.view_btn_divider, 12);
        sViewsWithIds.put(R.id.ll_btnmenu, 13);
        sViewsWithIds.put(R.id.rl_load, 14);
        sViewsWithIds.put(R.id.iv_loading, 15);
        sViewsWithIds.put(R.id.rl_start_fail, 16);
        sViewsWithIds.put(R.id.iv_fail, 17);
        sViewsWithIds.put(R.id.tv_fail, 18);
        sViewsWithIds.put(R.id.tv_empty, 19);
    }
}
