/*
 * Binds an editable-item row to an ItemLiveData view model and a click handler. The public
 * constructor maps fifteen view slots and passes thirteen of them to the base class; it keeps the
 * root and a second image view itself. It then creates six ClickListener objects with ids 1 to 6
 * and calls invalidateAll. executeBindings copies the file name, time and image URL from the view
 * model into the views, and on a full pass it also attaches the listeners. A click reaches
 * onItemClick, which forwards the clicked view and the current view model to the handler.
 */
package com.pelnemex.lightmv.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelnemex.lightmv.click.ClickListener;
import com.pelnemex.lightmv.ui.fragment.WorksFragment;
import com.pelnemex.lightmv.util.ViewUtil;
import com.pelnemex.lightmv.viewmodel.livedata.ItemLiveData;
import com.pelnemex.sheyingtup.R;

public class ItemEditBinding extends ItemEditBindingBase implements
        ClickListener.ItemClickCallback {


    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    // views
    private final RelativeLayout mRootLayout;
    /**
     * Image view from slot 2, held here because no base-class parameter takes it.
     */
    private final ImageView mIconView;
    // listeners
    private final android.view.View.OnClickListener mCallback5;
    private final android.view.View.OnClickListener mCallback4;
    private final android.view.View.OnClickListener mCallback3;
    private final android.view.View.OnClickListener mCallback1;
    private final android.view.View.OnClickListener mCallback2;
    private final android.view.View.OnClickListener mCallback6;

    /**
     * Bit 0x1 means the view model changed, 0x2 the handler and 0x4 a full rebind. The initial -1
     * sets every bit until the constructor's invalidateAll replaces it.
     */
    private long mDirtyFlags = -1;

    static {
        // Slots 9 to 14 come from these ids. Slot 0 is the root and slots 1 to 8 are views found
        // by their binding tags.
        sViewsWithIds.put(R.id.rl_icon, 9);
        sViewsWithIds.put(R.id.ll_name, 10);
        sViewsWithIds.put(R.id.rl_item_edit, 11);
        sViewsWithIds.put(R.id.rl_item_delete, 12);
        sViewsWithIds.put(R.id.rl_item_copy, 13);
        sViewsWithIds.put(R.id.rl_item_more, 14);
    }

    public ItemEditBinding(android.databinding.DataBindingComponent bindingComponent,
                       View root) {
        // 15 is the slot count, indexes 0 to 14, so it must stay above the highest slot listed in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    private ItemEditBinding(android.databinding.DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // Argument order must follow the base constructor. For example, slot 11 (rl_item_edit)
        // goes into editLayout and slot 13 (rl_item_copy) into copyLayout.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[5]
                , (android.widget.ImageView) bindings[1]
                , (android.widget.TextView) bindings[3]
                , (android.widget.ImageView) bindings[4]
                , (android.widget.LinearLayout) bindings[10]
                , (android.widget.RelativeLayout) bindings[9]
                , (android.widget.RelativeLayout) bindings[11]
                , (android.widget.RelativeLayout) bindings[12]
                , (android.widget.RelativeLayout) bindings[13]
                , (android.widget.RelativeLayout) bindings[14]
                , (com.pelnemex.lightmv.ui.widget.TextViewPlus) bindings[8]
                , (com.pelnemex.lightmv.ui.widget.TextViewPlus) bindings[7]
                , (com.pelnemex.lightmv.ui.widget.TextViewPlus) bindings[6]
        );

        this.titleView.setTag(null);
        this.iconView.setTag(null);
        this.subtitleView.setTag(null);
        this.actionIcon.setTag(null);
        this.mRootLayout = (android.widget.RelativeLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.mIconView = (android.widget.ImageView) bindings[2];
        this.mIconView.setTag(null);
        this.editText.setTag(null);
        this.produceText.setTag(null);
        this.moreText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback6 = new ClickListener(this, 6);
        mCallback5 = new ClickListener(this, 5);
        mCallback4 = new ClickListener(this, 4);
        mCallback3 = new ClickListener(this, 3);
        mCallback2 = new ClickListener(this, 2);
        mCallback1 = new ClickListener(this, 1);
        // The first pass fills the texts and attaches all six listeners, because 0x4 passes both
        // the 0x5 test and the 0x4 test.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x4 drops any pending 0x1, but 0x4 alone still refreshes the texts and
                // icon through the 0x5 mask.
                mDirtyFlags = 0x4L;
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
            // Id 3 selects the view model and id 6 the handler. Any other id returns false and
            // changes nothing.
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
            // Bit 0x1 refreshes the texts and icon but does not re-attach any listener.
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
            // No branch in executeBindings tests 0x2, so a new handler changes no view. It still
            // takes effect because onItemClick reads callback when the click happens.
            mDirtyFlags |= 0x2L;
        }
        // data binding id of the click handler variable
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    /**
     * With a local field count of 0 no observed-field change is routed here.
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
            mDirtyFlags = 0;
        }
        // These start as null, so with a null view model the title, subtitle and icon URL are
        // pushed to the views as null.
        java.lang.String viewModelFileTime = null;
        java.lang.String viewModelFileUrl = null;
        java.lang.String viewModelFileName = null;
        ItemLiveData viewModel = this.viewModel;
        WorksFragment.ItemClickHandler callback = this.callback;


        // Mask 0x5 covers a view model change or a full rebind. For example, setViewModel alone
        // leaves 0x1, which passes here but fails the 0x4 test below, so the texts refresh and the
        // listeners stay as they were.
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
            // The icon is reloaded from the view model's URL every time the texts refresh.
            ViewUtil.loadRoundedImage(this.iconView, viewModelFileUrl, 10, 10, 0, 0);
            TextViewBindingAdapter.setText(this.subtitleView, viewModelFileTime);
        }
        // For example, construction followed by setCallback before the pass gives 0x4 | 0x2 = 0x6.
        // This branch runs, and the branch above also runs because of bit 0x4.
        if ((dirtyFlags & 0x4L) != 0) {
                    this.iconView.setOnClickListener(mCallback1);
                    this.subtitleView.setOnClickListener(mCallback2);
                    this.actionIcon.setOnClickListener(mCallback3);
                    // The second image view gets a null URL on each full pass; no view-model value
                    // is ever bound to it.
                    ViewUtil.loadRoundedImage(this.mIconView, null, 10, 10, 0, 0);
                    // Listener ids are not in view order, for example id 6 goes on
                    // editText. Change them only together with the expected actions.
                    this.editText.setOnClickListener(mCallback6);
                    this.produceText.setOnClickListener(mCallback5);
                    this.moreText.setOnClickListener(mCallback4);
        }
    }
    @Override
    public final void onItemClick(int pos, android.view.View view) {
        // All six cases do the same thing: they call onItemAction with the clicked view and the
        // current view model. The handler must therefore tell the actions apart by the view it
        // receives.
        switch(pos) {
            case 1: {
                WorksFragment.ItemClickHandler callback = this.callback;
                ItemLiveData viewModel = this.viewModel;


                boolean callbackJavaLangObjectNull = false;



                callbackJavaLangObjectNull = (callback) != (null);
                // A null handler makes the click a no-op. A null view model is still passed on
                // when a handler is set.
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
            // Id 6 is the listener attached to editText in executeBindings.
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
        }
    }
}
