package com.elvator.chat.sdk.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * Binding of the select-text operate layout; it observes no fields.
 */
public class StarViewSelectTextOperateBindingImpl extends StarViewSelectTextOperateBinding {
  public StarViewSelectTextOperateBindingImpl(DataBindingComponent bindingComponent, View root) {
    // 0 local fields: nothing in this layout is observed for changes.
    super(bindingComponent, root, 0);
  }
}
