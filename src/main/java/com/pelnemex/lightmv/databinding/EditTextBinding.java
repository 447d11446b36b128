/*
 * Declares the typed view references and the two bound variables for the text-editing screen's
 * layout. An implementation fills the final view fields from the inflated hierarchy. It reacts to
 * setScenes and setHandler by rebinding the input text and the click listeners.
 */
package com.pelnemex.lightmv.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pelnemex.lightmv.ui.activity.EditTextActivity;
import com.pelnemex.lightmv.ui.widget.LimitScrollEditText;
import com.pelnemex.lightmv.ui.widget.TextViewPlus;
import com.pelnemex.lightmv.viewmodel.livedata.ScenesUnit;

public abstract class EditTextBinding extends ViewDataBinding {
  public final LimitScrollEditText inputEdit;

  public final ImageButton clearButton;

  public final Button confirmButton;

  public final ImageView editIcon;

  public final LinearLayout deleteLayout;

  public final RelativeLayout editLayout;

  public final RelativeLayout titleLayout;

  public final TextViewPlus leftText;

  public final TextViewPlus rightText;

  /**
   * Both variables are written only through the abstract setters, which lets the implementation
   * mark them dirty and schedule a rebind.
   */
  protected ScenesUnit scenes;

  protected EditTextActivity.EditTextClickHandler handler;

  /**
   * The view arguments must arrive in the order the implementation casts them out of its mapped
   * bindings array; _localFieldCount is passed straight through to the base class.
   */
  protected EditTextBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      LimitScrollEditText inputEdit, ImageButton clearButton, Button confirmButton,
      ImageView editIcon, LinearLayout deleteLayout, RelativeLayout editLayout,
      RelativeLayout titleLayout, TextViewPlus leftText, TextViewPlus rightText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.inputEdit = inputEdit;
    this.clearButton = clearButton;
    this.confirmButton = confirmButton;
    this.editIcon = editIcon;
    this.deleteLayout = deleteLayout;
    this.editLayout = editLayout;
    this.titleLayout = titleLayout;
    this.leftText = leftText;
    this.rightText = rightText;
  }

  public abstract void setHandler(EditTextActivity.EditTextClickHandler handler);

  public abstract void setScenes(ScenesUnit scenes);
}
