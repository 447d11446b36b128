/*
 * Connects the video player layout to a ControlClickListener. The public constructor locates
 * nineteen view slots: slots 0–5 hold the root and the five clickable controls, and slots 6–18
 * come from the id table. The private constructor casts them into the base fields and marks the
 * binding dirty. executeBindings wraps the current presenter in one reusable
 * VideoPlayerClickListener and sets it on the back area, the root and the fullscreen, play, lock
 * and pause icons.
 */
package com.pelnemex.lightmv.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelnemex.lightmv.ui.activity.VideoPlayerActivity.ControlClickListener;
import com.pelnemex.sheyingtup.R;

public class VideoPlayerBindingImpl extends VideoPlayerBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids for slots 6–18; slots 0–5 have no entry in this table.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rl_surface_v, 6);
        sViewsWithIds.put(R.id.sv_video, 7);
        sViewsWithIds.put(R.id.rl_title, 8);
        sViewsWithIds.put(R.id.title_tv, 9);
        sViewsWithIds.put(R.id.tv_nowtime, 10);
        sViewsWithIds.put(R.id.rl_volume, 11);
        sViewsWithIds.put(R.id.iv_volume, 12);
        sViewsWithIds.put(R.id.pb_volume, 13);
        sViewsWithIds.put(R.id.rl_bottom, 14);
        sViewsWithIds.put(R.id.rl_play_control, 15);
        sViewsWithIds.put(R.id.tv_start, 16);
        sViewsWithIds.put(R.id.tv_end, 17);
        sViewsWithIds.put(R.id.sb_player, 18);
    }

    /**
     * A single listener created lazily in executeBindings and pointed at each new presenter.
     */
    private VideoPlayerClickListener mPresenterOnClickAndroidViewViewOnClickListener;
    /**
     * Bit 0x1 means a new presenter and bit 0x2 means a full rebind. The value is accessed only
     * while holding the lock on this.
     */
    private long mDirtyFlags = -1L;

    public VideoPlayerBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 19 is the number of view slots filled for the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private VideoPlayerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is the root and is bound as rlAll; slot 1 is the back area, 2 lock, 3 play, 4
        // pause and 5 fullscreen.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[1], (ImageView) bindings[5], (ImageView) bindings[2]
            , (ImageView) bindings[4], (ImageView) bindings[3], (ImageView) bindings[12]
            , (ProgressBar) bindings[13], (RelativeLayout) bindings[0], (RelativeLayout) bindings[14]
            , (RelativeLayout) bindings[15], (RelativeLayout) bindings[6], (RelativeLayout) bindings[8]
            , (RelativeLayout) bindings[11], (SeekBar) bindings[18], (SurfaceView) bindings[7]
            , (TextView) bindings[9], (TextView) bindings[17], (TextView) bindings[10]
            , (TextView) bindings[16]);
        // Clears the tags of the six views in slots 0–5.
        this.backLayout.setTag(null);
        this.ivFull.setTag(null);
        this.ivPlay.setTag(null);
        this.ivLock.setTag(null);
        this.ivPause.setTag(null);
        this.rlAll.setTag(null);
        setRootTag(root);
        // Leaves the flags at 0x2 so the first pass attaches the listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwriting the flags still triggers the presenter work, because 0x2 passes the
                // 0x3 tests.
                mDirtyFlags = 0x2L;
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
        // Only id 6 is recognized. A value of any other type throws ClassCastException, and any
        // other id returns false.
        switch (variableId) {
            case 6:
                setPresenter((ControlClickListener) variable);
                return true;
        }
        return false;
    }

    @Override
    public void setPresenter(ControlClickListener Presenter) {
        // The handler is stored before the flag is set, so the triggered rebind sees it.
        this.mPresenter = Presenter;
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
        // Takes a snapshot of the flags and clears them under the lock, so a setPresenter that
        // runs afterwards causes another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.pelnemex.lightmv.ui.activity.VideoPlayerActivity.ControlClickListener Presenter = mPresenter;
        android.view.View.OnClickListener PresenterOnClickAndroidViewViewOnClickListener = null;

        // A null presenter leaves the listener null. For example, setPresenter(null) sets 0x1, and
        // all six views below lose their listener.
        if ((dirtyFlags & 0x3L) != 0) {

            if (Presenter != null) {
                // read Presenter::onClick
                PresenterOnClickAndroidViewViewOnClickListener = (((mPresenterOnClickAndroidViewViewOnClickListener == null) ? (mPresenterOnClickAndroidViewViewOnClickListener = new VideoPlayerClickListener()) : mPresenterOnClickAndroidViewViewOnClickListener).withPresenter(Presenter));
            }
        }
        // Every clickable view shares the presenter listener, so either bit rewires all six views.
        if ((dirtyFlags & 0x3L) != 0) {

            this.backLayout.setOnClickListener(PresenterOnClickAndroidViewViewOnClickListener);
            this.ivFull.setOnClickListener(PresenterOnClickAndroidViewViewOnClickListener);
            this.ivPlay.setOnClickListener(PresenterOnClickAndroidViewViewOnClickListener);
            this.ivLock.setOnClickListener(PresenterOnClickAndroidViewViewOnClickListener);
            this.ivPause.setOnClickListener(PresenterOnClickAndroidViewViewOnClickListener);
            this.rlAll.setOnClickListener(PresenterOnClickAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class VideoPlayerClickListener implements android.view.View.OnClickListener{
        /**
         * The handler that onClick forwards to; each withPresenter call replaces it.
         */
        private ControlClickListener value;
        /**
         * Returns null for a null handler, so the views end up with no listener instead of this
         * one.
         */
        public VideoPlayerClickListener withPresenter(ControlClickListener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClick(arg0); 
        }
    }
}
