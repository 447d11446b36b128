/*
 * Connects the edit screen layout to a ScenesUnit and a click handler, using bit flags to track
 * what changed. The setters record a dirty bit and request a rebind. executeBindings later takes
 * and clears those flags under the lock, writes the scene's value or its default into the input
 * field, and attaches one shared listener to four views. Bit 0x1 marks scenes, 0x2 the handler and
 * 0x4 a full refresh; 0x8 and 0x10 exist only inside executeBindings to choose between value and
 * default.
 */
package com.pelnemex.lightmv.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pelnemex.lightmv.ui.activity.EditTextActivity;
import com.pelnemex.lightmv.ui.widget.LimitScrollEditText;
import com.pelnemex.lightmv.ui.widget.TextViewPlus;
import com.pelnemex.lightmv.util.ViewUtil;
import com.pelnemex.lightmv.viewmodel.livedata.ScenesUnit;

public class EditTextBindingImpl extends EditTextBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Views that have ids but no binding expressions get fixed slots 6 to 9 in the bindings array.
   * Slots 0 to 5 hold the root and the views located through their binding tags.
   */
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(com.pelnemex.sheyingtup.R.id.rl_edit_text_title, 6);
    sViewsWithIds.put(com.pelnemex.sheyingtup.R.id.rl_edit_text, 7);
    sViewsWithIds.put(com.pelnemex.sheyingtup.R.id.iv_edit_text, 8);
    sViewsWithIds.put(com.pelnemex.sheyingtup.R.id.ll_delete, 9);
  }
  // views
  private final RelativeLayout rootLayout;

  private EditTextClickListener mHandlerOnClickAndroidViewViewOnClickListener;

  /**
   * Starts with every bit set until the constructor's invalidateAll replaces it with 0x4.
   */
  private long mDirtyFlags = -1L;

  public EditTextBindingImpl(DataBindingComponent bindingComponent, View root) {
    // 10 is the size of the bindings array, one slot per mapped view.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }

  private EditTextBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (LimitScrollEditText) bindings[4]
        , (ImageButton) bindings[1]
        , (Button) bindings[5]
        , (ImageView) bindings[8]
        , (LinearLayout) bindings[9]
        , (RelativeLayout) bindings[7]
        , (RelativeLayout) bindings[6]
        , (TextViewPlus) bindings[3]
        , (TextViewPlus) bindings[2]
        );
    // Clears the binding tags once the views are mapped into fields.
    this.inputEdit.setTag(null);
    this.clearButton.setTag(null);
    this.confirmButton.setTag(null);
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.leftText.setTag(null);
    this.rightText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x4 overlaps both masks used later, since 0x4 & 0x5 and 0x4 & 0x6 are non-zero, so
        // the next pass reapplies both the text and the listeners.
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
        setScenes((ScenesUnit) variable);
        return true;
      case 6:
        setHandler((EditTextActivity.EditTextClickHandler) variable);
        return true;
    }
    return false;
  }

    @Override
    public void setScenes(ScenesUnit Scenes) {
      // The field is written before its flag, so any rebind that sees bit 0x1 also reads the new
      // object.
      this.scenes = Scenes;
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      notifyPropertyChanged(11);
      super.requestRebind();
    }
    @Override
    public void setHandler(EditTextActivity.EditTextClickHandler Handler) {
      this.handler = Handler;
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      notifyPropertyChanged(6);
      super.requestRebind();
    }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    // Flags are copied and cleared in one synchronized step. A setter that runs during the rest of
    // this pass sets fresh bits and gets its own rebind instead of being lost.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    ScenesUnit scenes = this.scenes;
    EditTextActivity.EditTextClickHandler handler = this.handler;
    // read scenes.getValue()
    java.lang.String scenesValueGetValue = null;
    // read TextUtils.isEmpty(scenes.getValue())
    boolean scenesIsEmpty = false;

    // Mask 0x5 means scenes changed or a full refresh is pending. A null scenes leaves the value
    // null, which counts as empty.
    if ((dirtyFlags & 0x5L) != 0) {
        if(scenes != null) {
            scenesValueGetValue = scenes.getValue();
        }
        scenesIsEmpty = TextUtils.isEmpty(scenesValueGetValue);
        if((dirtyFlags & 0x5L) != 0) {
            // An empty value sets local bit 0x10 to ask for the default, otherwise 0x8. These bits
            // never reach mDirtyFlags.
            if(scenesIsEmpty) {
                    dirtyFlags |= 0x10L;
            }
            else {
                    dirtyFlags |= 0x8L;
            }
        }
    }
    EditTextClickListener handlerOnClickAndroidViewViewOnClickListener = null;
    // Mask 0x6 means the handler changed or a full refresh is pending. The listener object is
    // created once and rebound on later passes. With a null handler the local listener stays null,
    // so the four views lose their click listener.
    if ((dirtyFlags & 0x6L) != 0 && handler != null) {
        if (mHandlerOnClickAndroidViewViewOnClickListener == null) {
            mHandlerOnClickAndroidViewViewOnClickListener = new EditTextClickListener();
        }
        handlerOnClickAndroidViewViewOnClickListener = mHandlerOnClickAndroidViewViewOnClickListener.bindHandler(handler);
    }
    // read scenes.defaultValue
    java.lang.String scenesValueOrDefault = null;
    // The default is read only when the value was empty.
    if ((dirtyFlags & 0x10L) != 0 && scenes != null) {
        scenesValueOrDefault = scenes.getDefaultValue();
    }
    // read !TextUtils.isEmpty(scenes.getValue()) ? scenes.getValue() : scenes.defaultValue
    if ((dirtyFlags & 0x5L) != 0) {
        // Example: value "" with default "Name" gives "Name", and value "Hi" gives "Hi". A null
        // scenes skips the default read and leaves null.
        if (!scenesIsEmpty) {
            scenesValueOrDefault = scenesValueGetValue;
        }
    } else {
        // Without a scenes or full-refresh bit the text is not pushed at all, so this null is
        // never applied.
        scenesValueOrDefault = null;
    }
    if ((dirtyFlags & 0x5L) != 0) {
        ViewUtil.setEditText(this.inputEdit, scenesValueOrDefault);
    }
    if ((dirtyFlags & 0x6L) != 0) {
        // One listener is shared by the clear, confirm, left and right views; the handler receives
        // the clicked view to tell them apart.
        this.clearButton.setOnClickListener(handlerOnClickAndroidViewViewOnClickListener);
        this.confirmButton.setOnClickListener(handlerOnClickAndroidViewViewOnClickListener);
        this.leftText.setOnClickListener(handlerOnClickAndroidViewViewOnClickListener);
        this.rightText.setOnClickListener(handlerOnClickAndroidViewViewOnClickListener);
    }
  }
    /**
     * Adapts OnClickListener to the screen's handler. bindHandler returns null for a null handler,
     * so its result can go straight into setOnClickListener.
     */
    public static class EditTextClickListener implements android.view.View.OnClickListener{
        private EditTextActivity.EditTextClickHandler value;
        public EditTextClickListener bindHandler(EditTextActivity.EditTextClickHandler value) {
            this.value = value;
            return (value == null) ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view unchanged to the bound handler.
            this.value.handleClick(arg0); 
        }
    }
}
