/*
 * Binds the template-info layout. setHandler and setTemplateInfo each store a variable, set its
 * dirty bit and request a rebind, and executeBindings applies only the parts whose bits are set. A
 * handler change reuses one TemplateClickListener for the play icon and the free-make text, and
 * passes the handler to the included title binding. A bean change loads the bean's cover thumbnail
 * into the image at slot 1 and hands the bean to the title binding. The title binding is
 * invalidated, checked for pending work and executed alongside this one.
 */
package com.pelnemex.lightmv.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelnemex.lightmv.bean.TemplateInfoBean;
import com.pelnemex.lightmv.ui.activity.MakeTemplateActivity;
import com.pelnemex.sheyingtup.R;

public class TemplateInfoBindingImpl extends TemplateInfoBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final RelativeLayout mboundView0;
    private final ImageView mboundView1;
    private long mDirtyFlags;
    /**
     * This listener is created for the first non-null handler and then reused, with only its
     * target replaced.
     */
    private TemplateClickListener mHandlerOnClickAndroidViewViewOnClickListener;

    public TemplateInfoBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Eleven slots; index 10 is the loading icon, which is the one passed as ivLoading.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private TemplateInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 1 to 3 are tagged views, and slot 4 holds the title binding built from the include
        // table. Slots 5 to 10 come from the id table.
        super(bindingComponent, root, 1
            , (ImageView) bindings[10]
            , (ImageView) bindings[2]
            , (MakeTemplateBaseBinding) bindings[4]
            , (LinearLayout) bindings[7]
            , (RelativeLayout) bindings[9]
            , (RelativeLayout) bindings[6]
            , (Spinner) bindings[8]
            , (TextView) bindings[3]
            , (View) bindings[5]
            );
        // Every bit is set until invalidateAll replaces the flags with 0x8.
        this.mDirtyFlags = -1L;
        this.ivPlayVideo.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.tvMakeFree.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x8 is the full-refresh bit. It falls inside both the 0xa and the 0xc masks, so the
            // first pass applies both the handler and the bean.
            mDirtyFlags = 0x8L;
        }
        titleTemplate.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (titleTemplate.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Id 6 carries the handler and id 1 the bean; any other id is refused with false.
        switch (variableId) {
            case 6:
                setHandler((MakeTemplateActivity.ClickHandler) variable);
                return true;
            case 1:
                setTemplateInfo((TemplateInfoBean) variable);
                return true;
        }
        return false;
    }

    @Override
    public void setHandler(MakeTemplateActivity.ClickHandler handler) {
        this.handler = handler;
        synchronized(this) {
            // Bit 0x2 marks a handler change.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public void setTemplateInfo(TemplateInfoBean templateInfo) {
        this.templateInfo = templateInfo;
        synchronized(this) {
            // Bit 0x4 marks a bean change. Example: with only this bit set, 0x4 & 0xa is 0, so the
            // listeners are left alone, while 0x4 & 0xc is 0x4, so the cover reloads.
            mDirtyFlags |= 0x4L;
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
        long dirtyFlags;
        // The flags are read and cleared under the lock, so a setter racing with this pass keeps
        // its bit for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MakeTemplateActivity.ClickHandler handler = this.handler;
        TemplateInfoBean templateInfo = this.templateInfo;
        String templateInfoCoverThumbUrl = null;
        TemplateClickListener handlerOnClickAndroidViewViewOnClickListener = null;

        if ((dirtyFlags & 0xaL) != 0) {
                if (handler != null) {
                    // read handler::onClick
                    //noinspection SimplifiableIfStatement
                    if (mHandlerOnClickAndroidViewViewOnClickListener == null) {
                        mHandlerOnClickAndroidViewViewOnClickListener = new TemplateClickListener();
                    }
                    // Reuses a single listener; a null handler yields a null listener, which
                    // clears the clicks on ivPlayVideo and tvMakeFree.
                    handlerOnClickAndroidViewViewOnClickListener = mHandlerOnClickAndroidViewViewOnClickListener.setValue(handler);
                }
        }
        if ((dirtyFlags & 0xcL) != 0) {

                // A null bean leaves the URL null, and that null is still passed to the image
                // loader below.
                if (templateInfo != null) {
                    // read templateInfo::coverThumbUrl
                    templateInfoCoverThumbUrl = templateInfo.getCoverThumbUrl();
                }
        }
        if ((dirtyFlags & 0xaL) != 0) {

            this.ivPlayVideo.setOnClickListener(handlerOnClickAndroidViewViewOnClickListener);
            // The title binding receives the raw handler, null included, rather than the wrapped
            // listener.
            this.titleTemplate.setListener(handler);
            this.tvMakeFree.setOnClickListener(handlerOnClickAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            // The bean is passed to the title binding even when it is null.
            this.titleTemplate.setTemplateInfo(templateInfo);
            com.pelnemex.lightmv.util.ViewUtil.loadRoundedImage(this.mboundView1, templateInfoCoverThumbUrl, 10, 10, 10, 10);
        }
        // This runs last, so the title binding binds with the values just set on it.
        executeBindingsOn(titleTemplate);
    }
    // Listener Stub Implementations
    public static class TemplateClickListener implements android.view.View.OnClickListener{
        private MakeTemplateActivity.ClickHandler value;
        public TemplateClickListener setValue(MakeTemplateActivity.ClickHandler value) {
            this.value = value;
            // Returning null for a null target keeps a listener that would call through null from
            // being installed.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClick(arg0);
        }
    }
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(0
            , new String[] {"layout_title_template"}
            , new int[] {4}
            , new int[] {R.layout.layout_title_template});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.view_margin, 5);
        sViewsWithIds.put(R.id.rl_thumb, 6);
        sViewsWithIds.put(R.id.ll_theme_tips, 7);
        sViewsWithIds.put(R.id.spinner, 8);
        sViewsWithIds.put(R.id.rl_load, 9);
        sViewsWithIds.put(R.id.iv_loading, 10);
    }
}
