/*
 * Binds the benefit layout by resolving twenty views from the inflated hierarchy and keeping one
 * dirty-flag word. On each rebind it wraps the bound PlanClickHandler in a reusable listener and
 * attaches that listener to six clickable views. setHandler, also reached through setVariable id
 * 6, sets bit 0x1, and invalidateAll resets the word to 0x2. executeBindings, which
 * ViewDataBinding runs after requestRebind, handles both bits together. Clicks go from the views
 * to BenefitClickListener and straight on to the handler.
 */
package com.pelnemex.lightmv.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnemex.lightmv.ui.activity.BenefitActivity;
import com.pelnemex.lightmv.ui.widget.CircleImageView;
import com.pelnemex.lightmv.ui.widget.TextViewPlus;
import com.pelnemex.sheyingtup.R;

public class BenefitBinding extends BenefitBaseBinding {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to binding-array slots 8 to 19; slots 0 to 7 are not in this table and come
     * from the binding tags mapBindings reads on the layout.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_user_portrait, 8);
        sViewsWithIds.put(R.id.iv_vip_mark, 9);
        sViewsWithIds.put(R.id.tv_user_name, 10);
        sViewsWithIds.put(R.id.tv_vip_type, 11);
        sViewsWithIds.put(R.id.ll_vip_price, 12);
        sViewsWithIds.put(R.id.iv_year_icon, 13);
        sViewsWithIds.put(R.id.tv_year_price, 14);
        sViewsWithIds.put(R.id.iv_quarter_icon, 15);
        sViewsWithIds.put(R.id.tv_quarter_price, 16);
        sViewsWithIds.put(R.id.iv_month_icon, 17);
        sViewsWithIds.put(R.id.tv_month_price, 18);
        sViewsWithIds.put(R.id.ll_clause, 19);
    }
    
    /**
     * Root LinearLayout from slot 0; the base class has no field for it.
     */
    private final LinearLayout mRoot;
    /**
     * Created on the first rebind that sees a non-null handler and reused afterwards, so the views
     * keep the same listener object when the handler changes.
     */
    private BenefitClickListener mListener;
    /**
     * Bit 0x1 means the handler changed and bit 0x2 means everything must rebind; -1 sets every
     * bit, but the constructor's invalidateAll replaces it with 0x2.
     */
    private long mDirtyFlags = -1;
    
    /**
     * The size 20 covers slots 0 to 19, which the private constructor casts below.
     */
    public BenefitBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    /**
     * Each cast takes a fixed slot, for example slot 17 for the month icon and slot 11 for the
     * TextViewPlus plan type. Reordering these arguments would put views in the wrong fields or
     * throw ClassCastException.
     */
    private BenefitBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[17]
            , (ImageView) bindings[15]
            , (CircleImageView) bindings[8]
            , (ImageView) bindings[9]
            , (ImageView) bindings[13]
            , (LinearLayout) bindings[19]
            , (LinearLayout) bindings[12]
            , (RelativeLayout) bindings[2]
            , (RelativeLayout) bindings[1]
            , (RelativeLayout) bindings[5]
            , (RelativeLayout) bindings[4]
            , (RelativeLayout) bindings[3]
            , (TextView) bindings[6]
            , (TextView) bindings[7]
            , (TextView) bindings[18]
            , (TextView) bindings[16]
            , (TextView) bindings[10]
            , (TextViewPlus) bindings[11]
            , (TextView) bindings[14]
            );
        this.mRoot = (LinearLayout) bindings[0];
        // Clears the binding markers from the tagged views once mapBindings has located them.
        this.mRoot.setTag(null);
        this.rlBuyButtons.setTag(null);
        this.rlUserHeader.setTag(null);
        this.rlVipMonth.setTag(null);
        this.rlVipQuarter.setTag(null);
        this.rlVipYear.setTag(null);
        this.tvBuyNow.setTag(null);
        this.tvBuyRecover.setTag(null);
        setRootTag(root);
        // Schedules the first executeBindings, so every clickable view gets a listener call even
        // if no handler is ever set; with no handler that listener is null.
        invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: bit 0x2 alone is enough because executeBindings tests
                // the mask 0x3.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        // Stays true until executeBindings clears the word to 0.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 6 is accepted; returning false for any other id tells the caller this layout has
        // no such variable.
        switch (variableId) {
            case 6:
                setHandler((BenefitActivity.PlanClickHandler) variable);
                return true;
        }
        return false;
    }
    
    @Override
    public void setHandler(BenefitActivity.PlanClickHandler Handler) {
        // The field is written before the flag is raised, so the rebind triggered by the flag
        // reads the new handler.
        this.mHandler = Handler;
        synchronized(this) {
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
        long dirtyFlags = 0;
        // Taking and zeroing the word under the lock means a setter running meanwhile marks bits
        // for the next pass instead of losing them.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local, so both blocks below work with the same handler.
        com.pelnemex.lightmv.ui.activity.BenefitActivity.PlanClickHandler handler = mHandler;
        BenefitClickListener handlerAndroidViewViewOnClickListener = null;
    
        // Mask 0x3 covers a handler change (0x1) and a full invalidate (0x2). For example, after
        // setHandler the word is 0x1, and 0x1 & 0x3 is nonzero, so the listener is rebuilt.
        if ((dirtyFlags & 0x3L) != 0) {
    
                // With a null handler the listener stays null, so the block below removes the
                // listeners from all six views.
                if (handler != null) {
                    // read (handler) ? (androidViewViewOnClickListener == null ? (androidViewViewOnClickListener = new BenefitClickListener()) : androidViewViewOnClickListener).setValue(handler) : null
                    handlerAndroidViewViewOnClickListener = ((handler) != (null) ? (((mListener) == (null)) ? (mListener = new BenefitClickListener()) : mListener).setValue(handler) : null);
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
    
            // rlUserHeader gets no listener here even though it has a field.
            this.rlBuyButtons.setOnClickListener(handlerAndroidViewViewOnClickListener);
            this.rlVipMonth.setOnClickListener(handlerAndroidViewViewOnClickListener);
            this.rlVipQuarter.setOnClickListener(handlerAndroidViewViewOnClickListener);
            this.rlVipYear.setOnClickListener(handlerAndroidViewViewOnClickListener);
            this.tvBuyNow.setOnClickListener(handlerAndroidViewViewOnClickListener);
            this.tvBuyRecover.setOnClickListener(handlerAndroidViewViewOnClickListener);
        }
    }
    /**
     * Forwards clicks to the handler stored by setValue. setValue returns null for a null handler,
     * so a caller that attaches its result gets no listener rather than one holding a null value.
     */
    public static class BenefitClickListener implements android.view.View.OnClickListener{
        private BenefitActivity.PlanClickHandler value;
        public BenefitClickListener setValue(BenefitActivity.PlanClickHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Whenever executeBindings has attached this listener, value is non-null, because
            // setValue only returns this for a non-null handler.
            value.onClick(arg0);
        }
    }
}
