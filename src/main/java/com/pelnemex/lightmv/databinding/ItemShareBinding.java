/*
 * Binds a shareable-item row to an ItemLiveData view model and a click handler. The public
 * constructor maps sixteen view slots and passes fifteen of them to the base class; it keeps only
 * the root itself. It then creates eight ClickListener objects with ids 1 to 8 and calls
 * invalidateAll. executeBindings copies the file name, time and image URL into the title, subtitle
 * and icon, and on a full pass it attaches all eight listeners. Every click reaches onItemClick,
 * which forwards the clicked view and the current view model to the handler.
 */
package com.pelnemex.lightmv.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.pelnemex.lightmv.click.ClickListener;
import com.pelnemex.lightmv.ui.fragment.WorksFragment;
import com.pelnemex.lightmv.util.ViewUtil;
import com.pelnemex.lightmv.viewmodel.livedata.ItemLiveData;
import com.pelnemex.sheyingtup.R;

public class ItemShareBinding extends ItemShareBindingBase implements
        ClickListener.ItemClickCallback {


    /**
     * No included layouts are declared, so mapping uses only binding tags and sViewsWithIds.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    // views
    private final RelativeLayout mRootLayout;
    // listeners
    private final android.view.View.OnClickListener mCallback3;
    private final android.view.View.OnClickListener mCallback2;
    private final android.view.View.OnClickListener mCallback5;
    private final android.view.View.OnClickListener mCallback1;
    private final android.view.View.OnClickListener mCallback8;
    private final android.view.View.OnClickListener mCallback4;
    private final android.view.View.OnClickListener mCallback7;
    private final android.view.View.OnClickListener mCallback6;

    /**
     * Bit 0x1 means the view model changed, 0x2 the handler and 0x4 a full rebind. The initial -1
     * is replaced by the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1;

    static {
        // Slots 10 to 15 come from these ids. Slot 0 is the root and slots 1 to 9 are the tagged
        // views cast in the constructor.
        sViewsWithIds.put(R.id.rl_icon, 10);
        sViewsWithIds.put(R.id.ll_name, 11);
        sViewsWithIds.put(R.id.rl_item_edit, 12);
        sViewsWithIds.put(R.id.rl_item_share, 13);
        sViewsWithIds.put(R.id.rl_item_download, 14);
        sViewsWithIds.put(R.id.rl_item_more, 15);
    }

    public ItemShareBinding(android.databinding.DataBindingComponent bindingComponent,
                       View root) {
        // 16 slots, indexes 0 to 15, must cover the highest slot in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }

    private ItemShareBinding(android.databinding.DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // The casts must match the base parameter order. For example, slot 12 (rl_item_edit)
        // goes into editLayout and slot 14 (rl_item_download) into downloadLayout.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[5]
                , (android.widget.ImageView) bindings[1]
                , (android.widget.TextView) bindings[3]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.ImageView) bindings[4]
                , (android.widget.LinearLayout) bindings[11]
                , (android.widget.RelativeLayout) bindings[10]
                , (android.widget.RelativeLayout) bindings[12]
                , (android.widget.RelativeLayout) bindings[14]
                , (android.widget.RelativeLayout) bindings[15]
                , (android.widget.RelativeLayout) bindings[13]
                , (com.pelnemex.lightmv.ui.widget.TextViewPlus) bindings[8]
                , (com.pelnemex.lightmv.ui.widget.TextViewPlus) bindings[6]
                , (com.pelnemex.lightmv.ui.widget.TextViewPlus) bindings[9]
                , (com.pelnemex.lightmv.ui.widget.TextViewPlus) bindings[7]
        );

        this.titleView.setTag(null);
        this.iconView.setTag(null);
        this.subtitleView.setTag(null);
        this.renameIcon.setTag(null);
        // Every view the bindings touch has its tag cleared here. The layout views from slots 10
        // to 15 are only stored.
        this.playIcon.setTag(null);
        this.mRootLayout = (android.widget.RelativeLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.editText.setTag(null);
        this.shareText.setTag(null);
        this.downloadText.setTag(null);
        this.moreText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback6 = new ClickListener(this, 6);
        // The id given to each ClickListener is the case onItemClick switches on. Which view gets
        // which id is decided in executeBindings, not here.
        mCallback7 = new ClickListener(this, 7);
        mCallback4 = new ClickListener(this, 4);
        mCallback5 = new ClickListener(this, 5);
        mCallback2 = new ClickListener(this, 2);
        mCallback3 = new ClickListener(this, 3);
        mCallback8 = new ClickListener(this, 8);
        mCallback1 = new ClickListener(this, 1);
        // Schedules the first pass, which fills the texts and attaches the listeners even before
        // any variable is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x4 drops any pending 0x1, but bit 0x4 passes the 0x5 mask, so the
                // texts and icon are still refreshed.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is set, including the handler bit 0x2, which executeBindings
            // tests in no branch.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            // Id 3 is the view model and id 6 the handler. Other ids return false so the caller
            // can tell this layout lacks them.
            case 3:
                setViewModel((ItemLiveData) variable);
                return true;
            case 6:
                setCallback((WorksFragment.ItemClickHandler) variable);
                return true;
        }
        return false;
    }

    @Override
    public void setViewModel(ItemLiveData ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // This bit leads executeBindings to refresh the texts and icon without re-attaching
            // listeners.
            mDirtyFlags |= 0x1L;
        }
        // data binding id of the view model variable
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setCallback(WorksFragment.ItemClickHandler Callback) {
        this.callback = Callback;
        synchronized(this) {
            // Bit 0x2 updates no view. A new handler works at once because onItemClick reads
            // callback when each click happens.
            mDirtyFlags |= 0x2L;
        }
        // data binding id of the click handler variable
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    /**
     * The local field count passed to the base is 0, so no observed field reports changes here.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The bits are read and cleared under the lock, so a setter that runs during the pass
            // leaves new bits for the next pass.
            mDirtyFlags = 0;
        }
        // These stay null when the view model is null, and are then pushed to the views as null.
        java.lang.String viewModelFileTime = null;
        java.lang.String viewModelFileUrl = null;
        java.lang.String viewModelFileName = null;
        ItemLiveData viewModel = this.viewModel;
        WorksFragment.ItemClickHandler callback = this.callback;


        // Mask 0x5 is a view model change or a full rebind. For example, setViewModel alone leaves
        // 0x1, so the texts refresh here while the 0x4 branch below is skipped.
        if ((dirtyFlags & 0x5L) != 0) {
            if (viewModel != null) {
                    // read viewModel.fileTime
                    viewModelFileTime = viewModel.getFileTime();
                    // read viewModel.fileUrl
                    viewModelFileUrl = viewModel.getFileUrl();
                    // read viewModel.fileName
                    viewModelFileName = viewModel.getFileName();
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.titleView, viewModelFileName);
            // The row icon is reloaded from the view model's URL on every refresh of this branch.
            ViewUtil.loadRoundedImage(this.iconView, viewModelFileUrl, 10, 10, 0, 0);
            TextViewBindingAdapter.setText(this.subtitleView, viewModelFileTime);
        }
        // Runs only when invalidateAll has set 0x4. For example, the first pass after construction
        // with setViewModel already called sees 0x4 | 0x1 = 0x5 and runs both branches.
        if ((dirtyFlags & 0x4L) != 0) {
                    this.iconView.setOnClickListener(mCallback1);
                    // subtitleView is given id 3 and renameIcon id 2, so the ids do not follow the
                    // order of the views.
                    this.subtitleView.setOnClickListener(mCallback3);
                    this.renameIcon.setOnClickListener(mCallback2);
                    // renameIcon gets a null URL on every full rebind; loadRoundedImage returns at
                    // once for it, so the image set before stays.
                    ViewUtil.loadRoundedImage(this.renameIcon, null, 10, 10, 0, 0);
                    this.playIcon.setOnClickListener(mCallback4);
                    // The four text views get ids 7, 5, 8 and 6 in turn. This is harmless because
                    // every case in onItemClick does the same thing.
                    this.editText.setOnClickListener(mCallback7);
                    this.shareText.setOnClickListener(mCallback5);
                    this.downloadText.setOnClickListener(mCallback8);
                    this.moreText.setOnClickListener(mCallback6);
        }
    }
    @Override
    public final void onItemClick(int pos, android.view.View view) {
        // All eight cases call onItemAction with the clicked view and the current view model. The
        // handler must tell the actions apart by the view it receives.
        switch(pos) {
            case 1: {
                WorksFragment.ItemClickHandler callback = this.callback;
                ItemLiveData viewModel = this.viewModel;


                boolean callbackJavaLangObjectNull = false;



                // A null handler makes the click a no-op. A null view model is still passed on
                // when a handler is set.
                callbackJavaLangObjectNull = (callback) != (null);
                if (callbackJavaLangObjectNull) {




                    callback.onItemAction(view, viewModel);
                }
                break;
            }
            case 2: {
                WorksFragment.ItemClickHandler callback = this.callback;
                ItemLiveData viewModel = this.viewModel;


                boolean callbackJavaLangObjectNull = false;



                callbackJavaLangObjectNull = (callback) != (null);
                if (callbackJavaLangObjectNull) {




                    callback.onItemAction(view, viewModel);
                }
                break;
            }
            case 3: {
                WorksFragment.ItemClickHandler callback = this.callback;
                ItemLiveData viewModel = this.viewModel;


                boolean callbackJavaLangObjectNull = false;



                callbackJavaLangObjectNull = (callback) != (null);
                if (callbackJavaLangObjectNull) {




                    callback.onItemAction(view, viewModel);
                }
                break;
            }
            case 4: {
                WorksFragment.ItemClickHandler callback = this.callback;
                ItemLiveData viewModel = this.viewModel;


                boolean callbackJavaLangObjectNull = false;



                callbackJavaLangObjectNull = (callback) != (null);
                if (callbackJavaLangObjectNull) {




                    callback.onItemAction(view, viewModel);
                }
                break;
            }
            case 5: {
                WorksFragment.ItemClickHandler callback = this.callback;
                ItemLiveData viewModel = this.viewModel;


                boolean callbackJavaLangObjectNull = false;



                callbackJavaLangObjectNull = (callback) != (null);
                if (callbackJavaLangObjectNull) {




                    callback.onItemAction(view, viewModel);
                }
                break;
            }
            case 6: {
                WorksFragment.ItemClickHandler callback = this.callback;
                ItemLiveData viewModel = this.viewModel;


                boolean callbackJavaLangObjectNull = false;



                callbackJavaLangObjectNull = (callback) != (null);
                if (callbackJavaLangObjectNull) {




                    callback.onItemAction(view, viewModel);
                }
                break;
            }
            case 7: {
                WorksFragment.ItemClickHandler callback = this.callback;
                ItemLiveData viewModel = this.viewModel;


                boolean callbackJavaLangObjectNull = false;



                callbackJavaLangObjectNull = (callback) != (null);
                if (callbackJavaLangObjectNull) {




                    callback.onItemAction(view, viewModel);
                }
                break;
            }
            // Id 8 is the listener attached to downloadText.
            case 8: {
                WorksFragment.ItemClickHandler callback = this.callback;
                ItemLiveData viewModel = this.viewModel;


                boolean callbackJavaLangObjectNull = false;



                callbackJavaLangObjectNull = (callback) != (null);
                if (callbackJavaLangObjectNull) {




                    callback.onItemAction(view, viewModel);
                }
                break;
            }
        }
    }
}
