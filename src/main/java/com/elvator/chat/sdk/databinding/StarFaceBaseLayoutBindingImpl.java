package com.elvator.chat.sdk.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import com.elvator.chat.sdk.R;

public class StarFaceBaseLayoutBindingImpl extends StarFaceBaseLayoutBinding {
  public StarFaceBaseLayoutBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Each view is found by id under root.
    super(bindingComponent, root, 0,
        root.findViewById(R.id.recycler_view),
        root.findViewById(R.id.layout_emoji_control),
        root.findViewById(R.id.img_emoji_clear),
        root.findViewById(R.id.img_emoji_send));
  }
}
