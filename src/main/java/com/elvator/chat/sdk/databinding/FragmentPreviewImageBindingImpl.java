package com.elvator.chat.sdk.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * Binds no views; root is the only handle it keeps.
 */
public class FragmentPreviewImageBindingImpl extends FragmentPreviewImageBinding {
  public FragmentPreviewImageBindingImpl(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
  }
}
