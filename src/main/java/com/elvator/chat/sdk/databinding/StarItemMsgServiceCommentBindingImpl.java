package com.elvator.chat.sdk.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

public class StarItemMsgServiceCommentBindingImpl extends StarItemMsgServiceCommentBinding {
  /**
   * Zero local fields, so no observable is registered for change tracking.
   */
  public StarItemMsgServiceCommentBindingImpl(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
  }
}
