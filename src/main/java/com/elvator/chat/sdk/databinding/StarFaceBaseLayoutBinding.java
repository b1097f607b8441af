package com.elvator.chat.sdk.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Emoji panel: the grid, and a control row with clear and send buttons.
 */
public abstract class StarFaceBaseLayoutBinding extends ViewDataBinding {
  public final RecyclerView recyclerView;
  public final LinearLayout layoutEmojiControl;
  public final ImageView imgEmojiClear;
  public final ImageView imgEmojiSend;

  protected StarFaceBaseLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView recyclerView, LinearLayout layoutEmojiControl, ImageView imgEmojiClear, ImageView imgEmojiSend) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.layoutEmojiControl = layoutEmojiControl;
    this.imgEmojiClear = imgEmojiClear;
    this.imgEmojiSend = imgEmojiSend;
  }
}
