package com.elvator.chat.sdk.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import com.elvator.chat.sdk.R;

public class StarVliveFaceGridItemBindingImpl extends StarVliveFaceGridItemBinding {
  public StarVliveFaceGridItemBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Views are looked up by id under root, so a layout without one of these ids leaves that field
    // null.
    super(bindingComponent, root, 0,
        root.findViewById(R.id.tv_emoji),
        root.findViewById(R.id.img_emoji));
  }
}
