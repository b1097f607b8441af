package com.elvator.chat.sdk.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

public class StarItemAiFaqBindingImpl extends StarItemAiFaqBinding {
  /**
   * Zero local fields, so no observable is registered for change tracking.
   */
  public StarItemAiFaqBindingImpl(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
  }
}
