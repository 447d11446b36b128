/*
 * Connects the photo editing layout to a PhotoClickHandler. The public constructor locates twelve
 * view slots, slot 0 being the root RelativeLayout. The private constructor then casts the slots
 * into the base fields, creates seven numbered ClickListeners and marks the binding dirty. In
 * mDirtyFlags, bit 0x2 means a full rebind and bit 0x1 means a new presenter. executeBindings
 * consumes both bits: it attaches the numbered listeners only on a full rebind and rewires the
 * back button when either bit is set.
 */
package com.pelnemex.lightmv.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pelnemex.lightmv.click.ClickListener;
import com.pelnemex.lightmv.ui.activity.EditPhotoActivity.PhotoClickHandler;
import com.pelnemex.lightmv.ui.widget.TextViewPlus;
import com.pelnemex.sheyingtup.R;

/**
 * Binds the photo edit layout; it receives numbered callbacks through ClickListener.ItemClickCallback for
 * the menu items and content area.
 */
public class EditPhotoBindingImpl extends EditPhotoBinding implements ClickListener.ItemClickCallback {

    /**
     * Null here means the layout has no included sub-bindings to resolve.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots 9–11 of the bindings array; slots 0–8 have no entry in this table.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rl_edit_title, 9);
        sViewsWithIds.put(R.id.ll_edit_menu, 10);
        sViewsWithIds.put(R.id.ibt_editT_sure, 11);
    }

    /**
     * A single back-button listener that executeBindings creates lazily and points at each new
     * presenter.
     */
    private EditPhotoClickListener mPresenterOnClickAndroidViewViewOnClickListener;
    /**
     * Starts with all bits set; the constructor's invalidateAll then narrows it to 0x2. All reads
     * and writes happen while holding the lock on this.
     */
    private long mDirtyFlags = -1L;
    /**
     * Each of these listeners carries a fixed id that is passed to onItemClick. None holds the
     * presenter, so changing the presenter never requires reattaching them.
     */
    private final View.OnClickListener mCallback3;
    private final View.OnClickListener mCallback6;
    private final View.OnClickListener mCallback4;
    private final View.OnClickListener mCallback7;
    private final View.OnClickListener mCallback1;
    private final View.OnClickListener mCallback2;
    private final View.OnClickListener mCallback5;
    private final RelativeLayout rootLayout;

    public EditPhotoBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 12 is the number of view slots; the filled array goes to the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private EditPhotoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot to field mapping: 1 back, 11 sure, 10 menu, 9 title, 2 content, and 5, 7, 6, 8, 4,
        // 3 for menu items one through six.
        super(bindingComponent, root, 0
            , (ImageButton) bindings[1], (Button) bindings[11], (LinearLayout) bindings[10]
            , (RelativeLayout) bindings[9], (RelativeLayout) bindings[2]
            , (TextViewPlus) bindings[5], (TextViewPlus) bindings[7], (TextViewPlus) bindings[6]
            , (TextViewPlus) bindings[8], (TextViewPlus) bindings[4], (TextViewPlus) bindings[3]);
        // Clears the tags of the views in slots 0–8, the ones not located through the id table.
        this.backButton.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentLayout.setTag(null);
        this.menuItemOne.setTag(null);
        this.menuItemTwo.setTag(null);
        this.menuItemThree.setTag(null);
        this.menuItemFour.setTag(null);
        this.menuItemFive.setTag(null);
        this.menuItemSix.setTag(null);
        // Tags the root view with this binding so it can be looked up from the view.
        setRootTag(root);
        // listeners
        mCallback3 = new ClickListener(this, 3);
        mCallback6 = new ClickListener(this, 6);
        mCallback4 = new ClickListener(this, 4);
        mCallback7 = new ClickListener(this, 7);
        mCallback1 = new ClickListener(this, 1);
        mCallback2 = new ClickListener(this, 2);
        mCallback5 = new ClickListener(this, 5);
        // Must run after the listeners are created, because the first executeBindings attaches
        // them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Overwrites the flags rather than ORing into them. A pending 0x1 is still honored,
        // because 0x2 alone passes both the 0x3 and the 0x2 tests in executeBindings.
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit means executeBindings still has work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 12 is recognized, and any other id returns false. A value that is not a
        // PhotoClickHandler throws ClassCastException.
        switch (variableId) {
            case 12:
                setPresenter((PhotoClickHandler) variable);
                return true;
        }
        return false;
    }

    @Override
    public void setPresenter(PhotoClickHandler Presenter) {
        // The handler is stored before the flag is set, so the rebind it triggers reads the new
        // handler.
        this.mPresenter = Presenter;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes a snapshot of the flags and clears them under the lock. A setPresenter that runs
        // after this point sets a fresh bit and causes another pass, so it is not lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once so that every listener set in this pass refers to the same handler.
        com.pelnemex.lightmv.ui.activity.EditPhotoActivity.PhotoClickHandler Presenter = mPresenter;
        android.view.View.OnClickListener PresenterOnClickAndroidViewViewOnClickListener = null;

        // If the presenter is null, the listener stays null, and the back button's listener is
        // cleared further down.
        if ((dirtyFlags & 0x3L) != 0) {

            if (Presenter != null) {
                // read Presenter::onClick
                PresenterOnClickAndroidViewViewOnClickListener = (((mPresenterOnClickAndroidViewViewOnClickListener == null) ? (mPresenterOnClickAndroidViewViewOnClickListener = new EditPhotoClickListener()) : mPresenterOnClickAndroidViewViewOnClickListener).withPresenter(Presenter));
            }
        }
        // Runs only on a full rebind. For example, the constructor leaves 0x2, so all seven
        // listeners are attached. A later setPresenter gives 0x1 and skips this block, since these
        // listeners read mPresenter at click time.
        if ((dirtyFlags & 0x2L) != 0) {

            // Callback ids: content 1; menu items one to six use 4, 6, 5, 7, 3 and 2.
            this.contentLayout.setOnClickListener(mCallback1);
            this.menuItemOne.setOnClickListener(mCallback4);
            this.menuItemTwo.setOnClickListener(mCallback6);
            this.menuItemThree.setOnClickListener(mCallback5);
            this.menuItemFour.setOnClickListener(mCallback7);
            this.menuItemFive.setOnClickListener(mCallback3);
            this.menuItemSix.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.backButton.setOnClickListener(PresenterOnClickAndroidViewViewOnClickListener);
        }
    }

    @Override
    public final void onItemClick(int flag, android.view.View view) {
        switch (flag) {
            case 1: {
                // localize variables for thread safety
                android.view.View callbackArg_0 = view;
                // Copying to a local means a concurrent setPresenter(null) between the check and
                // the call cannot lead to a null dereference.
                com.pelnemex.lightmv.ui.activity.EditPhotoActivity.PhotoClickHandler Presenter = mPresenter;
                // Presenter != null
                boolean PresenterJavaLangObjectNull = false;

                PresenterJavaLangObjectNull = (Presenter) != (null);
                if (PresenterJavaLangObjectNull) {

                    Presenter.handleClick(callbackArg_0);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                android.view.View callbackArg_0 = view;
                com.pelnemex.lightmv.ui.activity.EditPhotoActivity.PhotoClickHandler Presenter = mPresenter;
                // Presenter != null
                boolean PresenterJavaLangObjectNull = false;

                PresenterJavaLangObjectNull = (Presenter) != (null);
                if (PresenterJavaLangObjectNull) {

                    Presenter.handleClick(callbackArg_0);
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                android.view.View callbackArg_0 = view;
                com.pelnemex.lightmv.ui.activity.EditPhotoActivity.PhotoClickHandler Presenter = mPresenter;
                // Presenter != null
                boolean PresenterJavaLangObjectNull = false;

                PresenterJavaLangObjectNull = (Presenter) != (null);
                if (PresenterJavaLangObjectNull) {

                    Presenter.handleClick(callbackArg_0);
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                android.view.View callbackArg_0 = view;
                com.pelnemex.lightmv.ui.activity.EditPhotoActivity.PhotoClickHandler Presenter = mPresenter;
                // Presenter != null
                boolean PresenterJavaLangObjectNull = false;

                PresenterJavaLangObjectNull = (Presenter) != (null);
                if (PresenterJavaLangObjectNull) {

                    Presenter.handleClick(callbackArg_0);
                }
                break;
            }
            case 5: {
                // localize variables for thread safety
                android.view.View callbackArg_0 = view;
                com.pelnemex.lightmv.ui.activity.EditPhotoActivity.PhotoClickHandler Presenter = mPresenter;
                // Presenter != null
                boolean PresenterJavaLangObjectNull = false;

                PresenterJavaLangObjectNull = (Presenter) != (null);
                if (PresenterJavaLangObjectNull) {

                    Presenter.handleClick(callbackArg_0);
                }
                break;
            }
            case 6: {
                // localize variables for thread safety
                android.view.View callbackArg_0 = view;
                com.pelnemex.lightmv.ui.activity.EditPhotoActivity.PhotoClickHandler Presenter = mPresenter;
                // Presenter != null
                boolean PresenterJavaLangObjectNull = false;

                PresenterJavaLangObjectNull = (Presenter) != (null);
                if (PresenterJavaLangObjectNull) {

                    Presenter.handleClick(callbackArg_0);
                }
                break;
            }
            case 7: {
                // localize variables for thread safety
                android.view.View callbackArg_0 = view;
                com.pelnemex.lightmv.ui.activity.EditPhotoActivity.PhotoClickHandler Presenter = mPresenter;
                // Presenter != null
                boolean PresenterJavaLangObjectNull = false;

                PresenterJavaLangObjectNull = (Presenter) != (null);
                if (PresenterJavaLangObjectNull) {

                    Presenter.handleClick(callbackArg_0);
                }
                break;
            }
        }
    }
    // Listener Stub Implementations
    public static class EditPhotoClickListener implements android.view.View.OnClickListener{
        /**
         * The handler that onClick forwards to; each withPresenter call replaces it.
         */
        private PhotoClickHandler value;
        /**
         * Stores the handler and returns this listener, or returns null for a null handler so the
         * view ends up with no listener.
         */
        public EditPhotoClickListener withPresenter(PhotoClickHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.handleClick(arg0); 
        }
    }
}
