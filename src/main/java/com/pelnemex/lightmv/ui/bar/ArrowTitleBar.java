/*
 * Wraps an inflated title bar, holding its left, title and right text views, and draws an up or
 * down arrow to the right of the title, with arrowDown recording which one is showing. The
 * constructor starts with the down arrow and reads the label that setCount later puts in front of
 * the count.
 */
package com.pelnemex.lightmv.ui.bar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnemex.lightmv.ui.util.ViewUtils;
import com.pelnemex.sheyingtup.R;

public class ArrowTitleBar {

  public RelativeLayout titleBarLayout;
  public TextView leftText, rightText;
  public TextView titleText;
  private boolean arrowDown = true;
  private Context context;
  private String completeLabel;

  public boolean isArrowDown() {
    return arrowDown;
  }

  public static ArrowTitleBar create(View view) {
    return new ArrowTitleBar(view);
  }

  public ArrowTitleBar(View view) {
    this.context = view.getContext();
    titleBarLayout = view.findViewById(R.id.rl_title_bar);
    leftText = view.findViewById(R.id.tv_left);
    titleText = view.findViewById(R.id.tv_title);
    rightText = view.findViewById(R.id.tv_right);
    completeLabel = view.getResources().getString(R.string.photo_complete);
    setArrowDown();
  }

  /**
   * Bounds must be set by hand because setCompoundDrawables draws with the drawable's own bounds:
   * a box shifted 3 dp right of the text, 12 dp wide and 8 dp tall.
   */
  public void setArrowUp() {
    arrowDown = false;
    Drawable drawable = context.getResources().getDrawable(R.mipmap.arrow_up);
    int leftPadding = ViewUtils.dpToPx(context, 3);
    drawable.setBounds(leftPadding, 0,
            leftPadding + ViewUtils.dpToPx(context, 12), ViewUtils.dpToPx(context, 8));
    titleText.setCompoundDrawables(null, null, drawable, null);
  }

  /**
   * Same box as setArrowUp, so switching arrows never shifts the title text.
   */
  public void setArrowDown() {
    arrowDown = true;
    Drawable drawable = context.getResources().getDrawable(R.mipmap.arrow_down);
    int leftPadding = ViewUtils.dpToPx(context, 3);
    drawable.setBounds(leftPadding, 0,
            leftPadding + ViewUtils.dpToPx(context, 12), ViewUtils.dpToPx(context, 8));
    titleText.setCompoundDrawables(null, null, drawable, null);
  }

  /**
   * Writes the completion label followed by the count in parentheses; for example a count of 5
   * gives the label then "(5)".
   */
  public void setCount(int count) {
    StringBuilder builder = new StringBuilder(completeLabel);
    builder.append("(").append(count).append(")");
    rightText.setText(builder.toString());
  }
}
