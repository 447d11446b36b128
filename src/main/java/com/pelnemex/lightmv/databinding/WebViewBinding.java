/*
 * Locates a web page layout's views by id and hands them to WebPageBinding. The title layout, left
 * image, FixedWebView and progress bar sit in slots 1 to 4, and the root LinearLayout is in slot
 * 0. There are no variables, so setVariable rejects every id and executeBindings only clears the
 * dirty bits.
 */
package com.pelnemex.lightmv.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.pelnemex.lightmv.ui.widget.FixedWebView;
import com.pelnemex.sheyingtup.R;

public class WebViewBinding extends WebPageBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots follow this map: rl_title_layout 1, iv_left 2, fwv_webView 3, pb_progressBar 4.
        sViewsWithIds.put(R.id.rl_title_layout, 1);
        sViewsWithIds.put(R.id.iv_left, 2);
        sViewsWithIds.put(R.id.fwv_webView, 3);
        sViewsWithIds.put(R.id.pb_progressBar, 4);
    }

    private final LinearLayout rootLayout;

    // Bit set of bindings that still have to be applied
    private long dirtyFlags = -1;

    public WebViewBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 5, sIncludes, sViewsWithIds));
    }

    private WebViewBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The base constructor receives the slots in the order 3, 2, 4, 1: web view, left image,
        // progress bar, title layout.
        super(bindingComponent, view, 0
                , (FixedWebView) bindings[3]
                , (ImageView) bindings[2]
                , (ProgressBar) bindings[4]
                , (RelativeLayout) bindings[1]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 keeps hasPendingBindings true until the first pass clears it.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;

        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // There are no variables, so every id returns false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The pass applies nothing. It only zeroes the bits under the lock.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

}
