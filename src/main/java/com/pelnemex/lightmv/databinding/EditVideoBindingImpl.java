/*
 * Binds the video-edit layout. The constructor maps eleven slots, clears the binding tags on the
 * root and the three trim views, and creates three numbered click callbacks. The first pass,
 * triggered by the 0x4 full-invalidate bit, attaches those callbacks to the trim start, end and
 * reset views. A click then arrives in onItemClick with its number and is forwarded to the
 * protected handler field. No variable ids are accepted, so setVariable always returns false.
 */
package com.pelnemex.lightmv.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.pelnemex.lightmv.click.ClickListener;
import com.pelnemex.lightmv.ui.activity.EditVideoActivity;
import com.pelnemex.lightmv.ui.widget.TextViewPlus;
import com.pelnemex.sheyingtup.R;

public class EditVideoBindingImpl extends EditVideoBinding implements ClickListener.ItemClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final RelativeLayout mboundView0;
    private final android.view.View.OnClickListener mCallback3;
    private final android.view.View.OnClickListener mCallback1;
    private final android.view.View.OnClickListener mCallback2;
    private long mDirtyFlags;

    public EditVideoBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Slot 0 is the root and slots 1 to 3 are the tagged trim views. Slots 4 to 10 come from
        // the id table.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private EditVideoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[6]
            , (ImageButton) bindings[5]
            , (Button) bindings[10]
            , (ImageView) bindings[8]
            , (LinearLayout) bindings[9]
            , (RelativeLayout) bindings[4]
            , (TextViewPlus) bindings[3]
            , (TextViewPlus) bindings[2]
            , (TextViewPlus) bindings[1]
            , (VideoView) bindings[7]
            );
        // Every bit is set until invalidateAll below replaces the flags with 0x4.
        this.mDirtyFlags = -1L;
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvTrimStart.setTag(null);
        this.tvTrimEnd.setTag(null);
        this.tvTrimReset.setTag(null);
        setRootTag(root);
        // listeners
        mCallback3 = new ClickListener(this, 3);
        // The numbers are the flags that onItemClick switches on: 3 goes to tvTrimStart, 2 to
        // tvTrimEnd and 1 to tvTrimReset.
        mCallback1 = new ClickListener(this, 1);
        mCallback2 = new ClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x4 is the only bit that executeBindings tests, so setting it is what gets the
            // listeners attached.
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
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The flags are taken and cleared in one locked step, so a concurrent invalidateAll is not
        // lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        EditVideoActivity.CutPlayClickHandler handler = this.handler;

        // Listeners are attached only on a full invalidation; with no variables there is nothing
        // else to rebind.
        if ((dirtyFlags & 0x4L) != 0) {

            this.tvTrimStart.setOnClickListener(mCallback3);
            this.tvTrimEnd.setOnClickListener(mCallback2);
            this.tvTrimReset.setOnClickListener(mCallback1);
        }
    }
    // callback impls; flag tells which view was clicked
    public final void onItemClick(int flag, android.view.View callbackArg0) {
        // Each case re-reads this.handler, so whatever handler is set when the view is clicked
        // receives the click.
        switch(flag) {
            case 1: {
                // handler
                EditVideoActivity.CutPlayClickHandler handler = this.handler;
                // handler != null
                boolean handlerJavaLangObjectNull = false;
                // handler
                EditVideoActivity.CutPlayClickHandler handler1 = this.handler;



                handlerJavaLangObjectNull = (handler) != (null);
                // With no handler, the click is dropped instead of throwing.
                if (handlerJavaLangObjectNull) {





                    // The clicked view is passed on, so one handler can tell the three trim views
                    // apart.
                    handler1.handleClick(callbackArg0);
                }
                break;
            }
            case 2: {
                // handler
                EditVideoActivity.CutPlayClickHandler handler = this.handler;
                // handler != null
                boolean handlerJavaLangObjectNull = false;
                // handler
                EditVideoActivity.CutPlayClickHandler handler1 = this.handler;



                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {





                    // The null check and forwarding are the same as for flag 1, here for the trim
                    // end view.
                    handler1.handleClick(callbackArg0);
                }
                break;
            }
            case 3: {
                // handler
                EditVideoActivity.CutPlayClickHandler handler = this.handler;
                // handler != null
                boolean handlerJavaLangObjectNull = false;
                // handler
                EditVideoActivity.CutPlayClickHandler handler1 = this.handler;



                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {





                    // The same again, for the trim start view.
                    handler1.handleClick(callbackArg0);
                }
                break;
            }
        }
    }
    static {
        // There are no included layouts. The id table maps the views that carry no binding tag to
        // slots 4 to 10.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rl_edit_video, 4);
        sViewsWithIds.put(R.id.ibt_close, 5);
        sViewsWithIds.put(R.id.fl_video, 6);
        sViewsWithIds.put(R.id.uVideoView, 7);
        sViewsWithIds.put(R.id.iv_cut_play, 8);
        sViewsWithIds.put(R.id.ll_edit_menu, 9);
        sViewsWithIds.put(R.id.ibt_editT_sure, 10);
    }
}
