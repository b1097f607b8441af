package com.elvator.chat.sdk.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

public class StarInAiResultBindingImpl extends StarInAiResultBinding {
  /**
   * Passes zero local fields, so no observable model is tracked here.
   */
  public StarInAiResultBindingImpl(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
  }
}
