package com.elvator.chat.sdk.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import com.elvator.chat.sdk.R;

public class StarActChatBindingImpl extends StarActChatBinding {
  public StarActChatBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Views are found by id under root; inSelector is bound from its included layout.
    super(bindingComponent, root, 0,
        root.findViewById(R.id.rv_msg),
        DataBindingUtil.bind(root.findViewById(R.id.in_selector)),
        root.findViewById(R.id.et_msg),
        root.findViewById(R.id.img_emoji),
        root.findViewById(R.id.fl_emoji));
  }
}
