/*
 * Looks up the title bar layout, left icon, title and right text inside a given view and exposes
 * them as public fields for the caller to set up.
 */
package com.pelnemex.lightmv.ui.bar;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnemex.sheyingtup.R;

public class TitleBar {

  public RelativeLayout titleBarLayout;
  public ImageView leftIcon;
  public TextView titleText,rightText;

  public static TitleBar create(View view) {
    return new TitleBar(view);
  }

  public TitleBar(View view) {
    titleBarLayout = view.findViewById(R.id.rl_title_bar);
    leftIcon = view.findViewById(R.id.iv_left);
    titleText = view.findViewById(R.id.tv_title);
    rightText = view.findViewById(R.id.tv_right);
  }

}
