package com.elvator.chat.sdk.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;

/**
 * Views of one emoji grid item. Both are set once, in the constructor, from the inflated root.
 */
public abstract class StarVliveFaceGridItemBinding extends ViewDataBinding {
  public final TextView tvEmoji;
  public final ImageView imgEmoji;

  protected StarVliveFaceGridItemBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView tvEmoji, ImageView imgEmoji) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvEmoji = tvEmoji;
    this.imgEmoji = imgEmoji;
  }
}
