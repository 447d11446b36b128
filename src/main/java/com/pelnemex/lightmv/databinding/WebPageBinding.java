/*
 * Holds typed references to the views of a web page screen: a FixedWebView, an image, a progress
 * bar and a title container. No variables are declared, so callers drive these views directly
 * through the public final fields, which a subclass sets through this constructor.
 */
package com.pelnemex.lightmv.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.pelnemex.lightmv.ui.widget.FixedWebView;

public abstract class WebPageBinding extends ViewDataBinding {
  public final FixedWebView webView;

  public final ImageView imageView;

  public final ProgressBar progressBar;

  public final RelativeLayout titleLayout;

  protected WebPageBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      FixedWebView webView, ImageView imageView, ProgressBar progressBar,
      RelativeLayout titleLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.webView = webView;
    this.imageView = imageView;
    this.progressBar = progressBar;
    this.titleLayout = titleLayout;
  }
}
