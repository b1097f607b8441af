package com.elvator.chat.sdk.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;

/**
 * Holds top and bottom triangle images plus tvLocate and tvLookOriginal; all are final and
 * assigned once.
 */
public abstract class StarPopMsgLoockBinding extends ViewDataBinding {
  public final ImageView imgTriangleTop;
  public final TextView tvLocate;
  public final TextView tvLookOriginal;
  public final ImageView imgTriangleBottom;

  protected StarPopMsgLoockBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView imgTriangleTop, TextView tvLocate, TextView tvLookOriginal, ImageView imgTriangleBottom) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgTriangleTop = imgTriangleTop;
    this.tvLocate = tvLocate;
    this.tvLookOriginal = tvLookOriginal;
    this.imgTriangleBottom = imgTriangleBottom;
  }
}
