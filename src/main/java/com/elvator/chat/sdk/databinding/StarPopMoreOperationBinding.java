package com.elvator.chat.sdk.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;

/**
 * Holds top and bottom triangle images, tvWithdraw, tvCopy and viewDivider; each is final and set
 * once by the subclass.
 */
public abstract class StarPopMoreOperationBinding extends ViewDataBinding {
  public final ImageView imgTriangleTop;
  public final TextView tvWithdraw;
  public final View viewDivider;
  public final TextView tvCopy;
  public final ImageView imgTriangleBottom;

  protected StarPopMoreOperationBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView imgTriangleTop, TextView tvWithdraw, View viewDivider, TextView tvCopy, ImageView imgTriangleBottom) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgTriangleTop = imgTriangleTop;
    this.tvWithdraw = tvWithdraw;
    this.viewDivider = viewDivider;
    this.tvCopy = tvCopy;
    this.imgTriangleBottom = imgTriangleBottom;
  }
}
