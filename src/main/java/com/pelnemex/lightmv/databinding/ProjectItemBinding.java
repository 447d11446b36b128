/*
 * Binds a project list row by resolving fifteen views and filling the title, subtitle, icon,
 * progress bar and size text from an ItemLiveData. Clicks on six of the views go through numbered
 * ClickListener objects back into onItemClick. onItemClick hands the clicked view and the current
 * view model to the WorksFragment.ItemClickHandler. Dirty bit 0x1 marks a new view model, 0x2 a
 * new callback and 0x4 a full invalidate. executeBindings refreshes content on 0x1 or 0x4 and
 * attaches listeners only on 0x4.
 */
package com.pelnemex.lightmv.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnemex.lightmv.click.ClickListener;
import com.pelnemex.lightmv.ui.fragment.WorksFragment;
import com.pelnemex.lightmv.ui.widget.TextViewPlus;
import com.pelnemex.lightmv.util.ViewUtil;
import com.pelnemex.lightmv.viewmodel.livedata.ItemLiveData;
import com.pelnemex.sheyingtup.R;

public class ProjectItemBinding extends ItemProgressBindingBase implements ClickListener.ItemClickCallback {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Five containers are found by id into slots 10 to 14; slots 0 to 9 come from the layout's
     * binding tags.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_name, 10);
        sViewsWithIds.put(R.id.rl_item_edit, 11);
        sViewsWithIds.put(R.id.rl_item_share, 12);
        sViewsWithIds.put(R.id.rl_item_download, 13);
        sViewsWithIds.put(R.id.rl_item_more, 14);
    }
    
    private final RelativeLayout mRoot;
    /**
     * Each listener is built with this binding and its own number from 1 to 6, and onItemClick
     * handles exactly those numbers. Because the fields are final, the same six objects serve
     * every rebind.
     */
    private final View.OnClickListener mCallback6;
    private final View.OnClickListener mCallback2;
    private final View.OnClickListener mCallback4;
    private final View.OnClickListener mCallback3;
    private final View.OnClickListener mCallback5;
    private final View.OnClickListener mCallback1;
    private long mDirtyFlags = -1;
    
    public ProjectItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Fifteen slots, indices 0 to 14, match the casts in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ProjectItemBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast takes a fixed slot, for example the ProgressBar from slot 2; the argument
        // order must match ItemProgressBindingBase's constructor.
        super(bindingComponent, root, 0
            , (TextView) bindings[6]
            , (ImageView) bindings[1]
            , (TextView) bindings[4]
            , (ImageView) bindings[5]
            , (LinearLayout) bindings[10]
            , (ProgressBar) bindings[2]
            , (RelativeLayout) bindings[13]
            , (RelativeLayout) bindings[11]
            , (RelativeLayout) bindings[14]
            , (RelativeLayout) bindings[12]
            , (TextViewPlus) bindings[9]
            , (TextViewPlus) bindings[8]
            , (TextViewPlus) bindings[7]
            , (TextView) bindings[3]
            );
        // Only the tagged views have their tags cleared; the five containers found by id are left
        // alone.
        this.titleView.setTag(null);
        this.iconView.setTag(null);
        this.subtitleView.setTag(null);
        this.actionIcon.setTag(null);
        this.mRoot = (RelativeLayout) bindings[0];
        this.mRoot.setTag(null);
        this.progressBar.setTag(null);
        this.copyText.setTag(null);
        this.deleteText.setTag(null);
        this.moreText.setTag(null);
        this.progressText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback6 = new ClickListener(this, 6);
        mCallback2 = new ClickListener(this, 2);
        mCallback4 = new ClickListener(this, 4);
        mCallback3 = new ClickListener(this, 3);
        mCallback5 = new ClickListener(this, 5);
        mCallback1 = new ClickListener(this, 1);
        // The listeners are created before invalidateAll schedules the first pass, which attaches
        // them.
        invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 is the only bit that triggers listener attachment, and it also lies
                // inside the 0x5 content mask.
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
            // Id 3 sets the view model and id 6 the click callback; any other id returns false.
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
            // Bit 0x1 causes a content refresh on the next pass without reattaching listeners.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    
    @Override
    public void setCallback(WorksFragment.ItemClickHandler Callback) {
        this.callback = Callback;
        synchronized(this) {
            // Bit 0x2 marks the callback as changed; no branch in executeBindings tests it,
            // because the listeners read callback at click time.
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
        long dirtyFlags = 0;
        // Taking and clearing the word under the lock means a setter racing with this pass marks
        // bits for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelTitle = null;
        int viewModelProgress = 0;
        java.lang.String viewModelCurrentSize = null;
        java.lang.String viewModelIcon = null;
        java.lang.String viewModelSubtitle = null;
        com.pelnemex.lightmv.viewmodel.livedata.ItemLiveData viewModel = this.viewModel;
        com.pelnemex.lightmv.ui.fragment.WorksFragment.ItemClickHandler callback = this.callback;
    
        // Mask 0x5 matches a new view model (0x1) or a full invalidate (0x4). For example, after
        // setViewModel alone the word is 0x1, so content refreshes but the 0x4 listener block is
        // skipped.
        if ((dirtyFlags & 0x5L) != 0) {
    
    
            
            
            // A null view model leaves every text null and progress at 0, and the block below
            // binds those values.
            if (viewModel != null) {
                // read viewModel.title
                viewModelTitle = viewModel.getTitle();
                // read viewModel.progress
                viewModelProgress = viewModel.getProgress();
                // read viewModel.currentSize
                viewModelCurrentSize = viewModel.getCurrentSize();
                // read viewModel.icon
                viewModelIcon = viewModel.getIcon();
                // read viewModel.subtitle
                viewModelSubtitle = viewModel.getSubtitle();
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {
    
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, viewModelTitle);
            ViewUtil.loadRoundedImage(this.iconView, viewModelIcon, 10, 10,0,0);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleView, viewModelSubtitle);
            this.progressBar.setProgress(viewModelProgress);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.progressText, viewModelCurrentSize);
        }
        // The listeners are final objects created in the constructor, so they are attached only on
        // a full invalidate; a new view model or callback does not reattach them.
        if ((dirtyFlags & 0x4L) != 0) {
    
            this.iconView.setOnClickListener(mCallback1);
            this.subtitleView.setOnClickListener(mCallback2);
            this.actionIcon.setOnClickListener(mCallback3);
            this.copyText.setOnClickListener(mCallback6);
            this.deleteText.setOnClickListener(mCallback5);
            this.moreText.setOnClickListener(mCallback4);
        }
    }
    /**
     * Each number from 1 to 6 takes the same path: read the current callback and view model, then
     * call onItemAction with the clicked view only if the callback is non-null. Any other number
     * does nothing.
     */
    @Override
    public final void onItemClick(int CallbackArg_0, android.view.View callbackArg_1) {
        // callback != null
        boolean callbackJavaLangObjectNull = false;
        // callback
        WorksFragment.ItemClickHandler callback = this.callback;
        // viewModel
        com.pelnemex.lightmv.viewmodel.livedata.ItemLiveData viewModel = this.viewModel;
    
    
    
        // The numbers match the views wired in executeBindings: 1 icon, 2 subtitle, 3 action icon,
        // 4 more, 5 delete, 6 copy. Every case makes the same call, so only the view passed along
        // differs.
        switch(CallbackArg_0) {
            case 3: {
                // callback != null
                callbackJavaLangObjectNull = (callback) != (null);
                if (callbackJavaLangObjectNull) {
    
    
                    callback.onItemAction(callbackArg_1, viewModel);
                }
                break;
    
            }
            case 2: {
                // callback != null
                callbackJavaLangObjectNull = (callback) != (null);
                if (callbackJavaLangObjectNull) {
    
    
                    callback.onItemAction(callbackArg_1, viewModel);
                }
                break;
    
            }
            case 6: {
                // callback != null
                callbackJavaLangObjectNull = (callback) != (null);
                if (callbackJavaLangObjectNull) {
    
    
                    callback.onItemAction(callbackArg_1, viewModel);
                }
                break;
    
            }
            case 5: {
                // callback != null
                callbackJavaLangObjectNull = (callback) != (null);
                if (callbackJavaLangObjectNull) {
    
    
                    callback.onItemAction(callbackArg_1, viewModel);
                }
                break;
    
            }
            case 4: {
                // callback != null
                callbackJavaLangObjectNull = (callback) != (null);
                if (callbackJavaLangObjectNull) {
    
    
                    callback.onItemAction(callbackArg_1, viewModel);
                }
                break;
    
            }
            case 1: {
                // callback != null
                callbackJavaLangObjectNull = (callback) != (null);
                if (callbackJavaLangObjectNull) {
    
    
                    callback.onItemAction(callbackArg_1, viewModel);
                }
                break;
    
            }
        }
    }
}
