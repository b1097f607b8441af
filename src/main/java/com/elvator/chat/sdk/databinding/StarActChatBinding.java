package com.elvator.chat.sdk.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Chat screen views reached by code: message list, selector, input, emoji button and panel.
 */
public abstract class StarActChatBinding extends ViewDataBinding {
  public final RecyclerView rvMsg;
  /**
   * A nested binding for the included selector layout, not a plain view.
   */
  public final StarInChatSelectorBinding inSelector;
  public final EditText etMsg;
  public final ImageView imgEmoji;
  public final FrameLayout flEmoji;

  protected StarActChatBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView rvMsg, StarInChatSelectorBinding inSelector, EditText etMsg, ImageView imgEmoji, FrameLayout flEmoji) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvMsg = rvMsg;
    this.inSelector = inSelector;
    this.etMsg = etMsg;
    this.imgEmoji = imgEmoji;
    this.flEmoji = flEmoji;
  }
}
