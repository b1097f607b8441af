package com.elvator.chat.sdk.databinding;

import android.view.View;
import android.webkit.WebView;
import androidx.databinding.ViewDataBinding;

public abstract class StarActWebBinding extends ViewDataBinding {
  /**
   * The single view that PublicWebActivity loads its url into.
   */
  public final WebView webView;

  protected StarActWebBinding(Object _bindingComponent, View _root, int _localFieldCount, WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.webView = webView;
  }
}
