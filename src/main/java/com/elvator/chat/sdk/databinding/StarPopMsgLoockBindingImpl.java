package com.elvator.chat.sdk.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import com.elvator.chat.sdk.R;

public class StarPopMsgLoockBindingImpl extends StarPopMsgLoockBinding {
  public StarPopMsgLoockBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Order must match the base constructor; an id missing under root leaves that field null.
    super(bindingComponent, root, 0,
        root.findViewById(R.id.img_triangle_top),
        root.findViewById(R.id.tv_locate),
        root.findViewById(R.id.tv_look_original),
        root.findViewById(R.id.img_triangle_bottom));
  }
}
