/*
 * Binds the account page layout to an AccountFragment.AccountFragmentCallback, so that eight of
 * its views share one click listener that forwards to the callback's onViewClick. The constructor
 * maps the inflated tree into a 21-slot array, passes the views to the base class in the order it
 * declares, then clears the layout's binding tags and marks everything dirty. setCallback and
 * invalidateAll set bits in mDirtyFlags under the instance lock and request a rebind.
 * executeBindings later reads and clears those bits in one locked step and reattaches the
 * listener. The listener object is created once and reused across rebinds.
 */
package com.pelnemex.lightmv.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnemex.lightmv.ui.fragment.AccountFragment;
import com.pelnemex.lightmv.ui.widget.CircleImageView;
import com.pelnemex.lightmv.ui.widget.TextViewPlus;
import com.pelnemex.sheyingtup.R;

public class AccountPageBinding extends AccountPageBindingBase {

    /**
     * No included layouts, so mapBindings fills slots only from binding tags and from the id table
     * below.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots 9 through 20; slots 0 through 8 are the tagged views whose tags the
     * constructor clears.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rl_account_layout, 9);
        sViewsWithIds.put(R.id.rl_user_logout, 10);
        sViewsWithIds.put(R.id.iv_user_portrait, 11);
        sViewsWithIds.put(R.id.iv_arrow, 12);
        sViewsWithIds.put(R.id.tv_user_name, 13);
        sViewsWithIds.put(R.id.tv_vip_type, 14);
        sViewsWithIds.put(R.id.tv_benefit, 15);
        sViewsWithIds.put(R.id.iv_arrow_benefit, 16);
        sViewsWithIds.put(R.id.tv_feedback, 17);
        sViewsWithIds.put(R.id.tv_share, 18);
        sViewsWithIds.put(R.id.tv_good, 19);
        sViewsWithIds.put(R.id.tv_setting, 20);
    }

    private final RelativeLayout mRootLayout;
    private AccountClickListener mClickHandler;
    /**
     * Starts with every bit set; the constructor's invalidateAll replaces this with 0x2 before any
     * binding pass. Bit 0x1 marks a new callback and 0x2 a full rebind.
     */
    private long mDirtyFlags = -1L;

    public AccountPageBinding(DataBindingComponent bindingComponent, View root) {
        // 21 is the slot count: the root at 0 plus indices up to 20 from the id table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }

    private AccountPageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[12], (ImageView) bindings[16]
                , (CircleImageView) bindings[1], (CircleImageView) bindings[11]
                , (RelativeLayout) bindings[9], (RelativeLayout) bindings[4]
                , (RelativeLayout) bindings[5], (RelativeLayout) bindings[7]
                , (RelativeLayout) bindings[8], (RelativeLayout) bindings[6]
                , (RelativeLayout) bindings[3], (RelativeLayout) bindings[10]
                , (TextViewPlus) bindings[15], (TextView) bindings[2], (TextViewPlus) bindings[17]
                , (TextViewPlus) bindings[19], (TextViewPlus) bindings[20], (TextViewPlus) bindings[18]
                , (TextView) bindings[13], (TextViewPlus) bindings[14]);
        // Clears the tags mapBindings used to find slots 0 through 8; the id-mapped views are left
        // as they are.
        this.civPortrait.setTag(null);
        this.mRootLayout = (RelativeLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.rlShare.setTag(null);
        this.rlGood.setTag(null);
        this.rlFeedback.setTag(null);
        this.rlBenefit.setTag(null);
        this.rlLogout.setTag(null);
        this.rlSetting.setTag(null);
        this.tvVipStatus.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // If no callback is set before the first pass, that pass gives all eight views a null
        // listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning rather than OR-ing drops a pending 0x1 bit, which does no harm because 0x2
            // alone passes the 0x3 test in executeBindings.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending, including the initial all-ones value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            // Id 6 is the only variable this binding takes; any other id returns false so the
            // caller knows it was not consumed.
            case 6:
                setCallback((AccountFragment.AccountFragmentCallback) variable);
                return true;
        }
        return false;
    }

    @Override
    public void setCallback(AccountFragment.AccountFragmentCallback Callback) {
        // Stores the callback, sets bit 0x1, notifies observers of property 6 and schedules
        // executeBindings; two calls before that pass bind only the last value.
        this.mFragmentCallback = Callback;
        synchronized (this) {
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
        synchronized (this) {
            // Reading and clearing in one locked step means a setCallback arriving during this
            // pass sets a fresh bit and gets its own pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local so every view below gets the listener built from the same
        // callback.
        AccountFragment.AccountFragmentCallback Callback = mFragmentCallback;
        AccountClickListener androidViewViewOnClickListener = null;

        if ((dirtyFlags & 0x3L) != 0) {


            {
                // With a null callback the listener stays null, so setCallback(null) sets 0x1, the
                // 0x3 test passes, and each view below is given a null listener.
                if (Callback != null) {
                    // read Callback::onViewClick(View)
                    androidViewViewOnClickListener = ((mClickHandler == null) ? (mClickHandler = new AccountClickListener()) : mClickHandler).withCallback(Callback);
                }
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // All eight views share the one listener; the callback tells them apart by the View
            // handed to onViewClick.
            this.civPortrait.setOnClickListener(androidViewViewOnClickListener);
            this.rlShare.setOnClickListener(androidViewViewOnClickListener);
            this.rlGood.setOnClickListener(androidViewViewOnClickListener);
            this.rlFeedback.setOnClickListener(androidViewViewOnClickListener);
            this.rlBenefit.setOnClickListener(androidViewViewOnClickListener);
            this.rlLogout.setOnClickListener(androidViewViewOnClickListener);
            this.rlSetting.setOnClickListener(androidViewViewOnClickListener);
            this.tvVipStatus.setOnClickListener(androidViewViewOnClickListener);
        }
    }

    // callback impls
    public static class AccountClickListener implements android.view.View.OnClickListener {
        /**
         * Because the binding reuses one instance, a new non-null callback set here takes effect
         * at once for every view already holding this listener.
         */
        private AccountFragment.AccountFragmentCallback mCallback;

        public AccountClickListener withCallback(AccountFragment.AccountFragmentCallback Callback) {
            this.mCallback = Callback;
            // Returning null for a null callback lets the caller clear listeners instead of
            // attaching one whose onClick would dereference a null callback.
            return (Callback == null) ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // Relies on mCallback being non-null, which holds for any listener that withCallback
            // returned.
            this.mCallback.onViewClick(arg0);
        }
    }
}
