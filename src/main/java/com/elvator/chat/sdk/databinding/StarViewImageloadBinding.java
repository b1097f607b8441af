package com.elvator.chat.sdk.databinding;

import android.view.View;
import android.widget.ImageView;
import androidx.databinding.ViewDataBinding;

/**
 * Wraps a single imageView reference, fixed at construction and possibly null.
 */
public abstract class StarViewImageloadBinding extends ViewDataBinding {
  public final ImageView imageView;

  protected StarViewImageloadBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView imageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
  }
}
