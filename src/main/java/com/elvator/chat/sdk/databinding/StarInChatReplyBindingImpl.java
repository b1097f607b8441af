package com.elvator.chat.sdk.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

public class StarInChatReplyBindingImpl extends StarInChatReplyBinding {
  /**
   * Zero local fields: nothing here observes data or triggers a rebind.
   */
  public StarInChatReplyBindingImpl(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
  }
}
