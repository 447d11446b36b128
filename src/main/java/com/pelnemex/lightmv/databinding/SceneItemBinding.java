/*
 * Binds a scene item by loading a picture URL from the ScenesUnit: the thumbnail URL, or the
 * unit's cover when that URL is empty. Clicks on the thumbnail, label and badge go through three
 * numbered ClickListener objects into onItemClick. onItemClick passes the clicked view and the
 * current unit to the UnitClickHandler. Bit 0x1 marks a new unit, 0x2 a new presenter and 0x4 a
 * full invalidate. Bits 0x8 and 0x10 are set only inside executeBindings, to record which URL
 * branch was taken.
 */
package com.pelnemex.lightmv.databinding;

import android.databinding.ViewDataBinding;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnemex.lightmv.click.ClickListener;
import com.pelnemex.lightmv.ui.adapter.UnitAdapter;
import com.pelnemex.lightmv.util.ViewUtil;
import com.pelnemex.lightmv.viewmodel.livedata.ScenesUnit;
import com.pelnemex.sheyingtup.R;

public class SceneItemBinding extends SceneItemBaseBinding implements ClickListener.ItemClickCallback {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only the container is found by id, into slot 4; slots 0 to 3 come from binding tags.
        sViewsWithIds.put(R.id.rl_item, 4);
    }
    
    private final RelativeLayout mRoot;
    /**
     * The numbers 1 to 3 given to these listeners are the cases onItemClick handles; the objects
     * are final and are attached on each full invalidate.
     */
    private final View.OnClickListener mCallback1;
    private final View.OnClickListener mCallback2;
    private final View.OnClickListener mCallback3;
    private long mDirtyFlags = -1;
    
    public SceneItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Five slots: 0 root, 1 thumbnail, 2 label, 3 badge, 4 container.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private SceneItemBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (ImageView) bindings[3]
            , (RelativeLayout) bindings[4]
            , (TextView) bindings[2]
            );
        this.thumbnail.setTag(null);
        this.badge.setTag(null);
        this.mRoot = (RelativeLayout) bindings[0];
        this.mRoot.setTag(null);
        this.label.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new ClickListener(this, 1);
        mCallback2 = new ClickListener(this, 2);
        mCallback3 = new ClickListener(this, 3);
        invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized(this) {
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
            case 11:
                // Id 11 sets the unit and id 6 the presenter; any other id returns false.
                setViewmodel((ScenesUnit) variable);
                return true;
            case 6:
                setPresenter((UnitAdapter.UnitClickHandler) variable);
                return true;
        }
        return false;
    }
    
    @Override
    public void setViewmodel(ScenesUnit ViewModel) {
        this.scenesUnit = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    
    @Override
    public void setPresenter(UnitAdapter.UnitClickHandler Presenter) {
        this.mPresenter = Presenter;
        synchronized(this) {
            // No branch in executeBindings tests 0x2, because onItemClick reads mPresenter at
            // click time. The bit only keeps hasPendingBindings true until the next pass.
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
        // Snapshot and clear under the lock; the local copy then gains branch bits that are never
        // written back to mDirtyFlags.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.pelnemex.lightmv.viewmodel.livedata.ScenesUnit viewmodel = null;
        java.lang.String viewmodelThumbnailOverrideUrl = null;
        java.lang.String viewmodelThumbnailUrl = null;
        boolean viewmodelThumbnailUrlIsNull = false;
        com.pelnemex.lightmv.ui.adapter.UnitAdapter.UnitClickHandler presenter = mPresenter;
        java.lang.String pictureUrl = null;
        viewmodel = this.scenesUnit;
    
        // A null unit gives a null URL, which TextUtils.isEmpty treats as empty, so the cover
        // branch is taken with no cover to read.
        if ((dirtyFlags & 0x5L) != 0) {
    
                    if (viewmodel != null) {
                        // read viewmodel.thumbnailUrl
                        viewmodelThumbnailUrl = viewmodel.getThumbnailUrl();
                    }
    
                    // read TextUtils.isEmpty(viewmodel.thumbnailUrl)
                    viewmodelThumbnailUrlIsNull = TextUtils.isEmpty(viewmodelThumbnailUrl);
                // Records the branch in the local word only: 0x10 when the URL is empty and 0x8
                // otherwise. For example, a unit whose thumbnail URL is null sets 0x10.
                if((dirtyFlags & 0x5L) != 0) {
                    if(viewmodelThumbnailUrlIsNull) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }
        }
        // the fallback url is only read when the thumbnail url is empty
        if ((dirtyFlags & 0x10L) != 0) {
    
                if (viewmodel != null) {
                    // read viewmodel.thumbnailOverrideUrl
                    viewmodelThumbnailOverrideUrl = viewmodel.cover;
                }
        }
        // pictureUrl is the thumbnail URL when it is non-empty, and otherwise the cover read
        // above.
        if ((dirtyFlags & 0x5L) != 0) {
    
                pictureUrl = ((viewmodelThumbnailUrlIsNull) ? (viewmodelThumbnailOverrideUrl) : (viewmodelThumbnailUrl));
        }
        // Listeners are attached only on a full invalidate, and before the image load.
        if ((dirtyFlags & 0x4L) != 0) {
    
            this.thumbnail.setOnClickListener(mCallback1);
            this.badge.setOnClickListener(mCallback3);
            this.label.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0x5L) != 0) {
    
            // Runs on a new unit or a full invalidate; a presenter change alone (0x2) does not
            // reload the image.
            ViewUtil.loadImage(this.thumbnail, pictureUrl);
        }
    }
    /**
     * For each number from 1 to 3 it calls presenter.handleClick with the clicked view and the
     * unit bound at click time, skipping the call when no presenter is set. Other numbers do
     * nothing.
     */
    @Override
    public final void onItemClick(int CallbackArg_0, android.view.View callbackArg_1) {
        // presenter != null
        boolean presenterJavaLangObjectNull = false;
        // presenter
        com.pelnemex.lightmv.ui.adapter.UnitAdapter.UnitClickHandler presenter = mPresenter;
        // viewmodel
        com.pelnemex.lightmv.viewmodel.livedata.ScenesUnit viewmodel = scenesUnit;
        // presenter != null
        boolean presenterJavaLangObjectNotNull1 = false;
        // presenter != null
        boolean presenterJavaLangObjectNotNull2 = false;
    
    
    
        // 1 is the thumbnail, 2 the label and 3 the badge, as wired in executeBindings.
        switch(CallbackArg_0) {
            case 1: {
                // presenter != null
                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {
    
    
                    presenter.handleClick(callbackArg_1, viewmodel);
                }
                break;
    
            }
            case 2: {
                // presenter != null
                presenterJavaLangObjectNotNull1 = (presenter) != (null);
                if (presenterJavaLangObjectNotNull1) {
    
    
                    presenter.handleClick(callbackArg_1, viewmodel);
                }
                break;
    
            }
            case 3: {
                // presenter != null
                presenterJavaLangObjectNotNull2 = (presenter) != (null);
                if (presenterJavaLangObjectNotNull2) {
    
    
                    presenter.handleClick(callbackArg_1, viewmodel);
                }
                break;
    
            }
        }
    }
}
