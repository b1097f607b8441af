package com.elvator.chat.sdk.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import com.elvator.chat.sdk.R;

public class StarItemChatBindingImpl extends StarItemChatBinding {
  public StarItemChatBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Each id is looked up under root once; a missing id leaves that field null.
    super(bindingComponent, root, 0,
        root.findViewById(R.id.tv_content),
        root.findViewById(R.id.rv_rich),
        root.findViewById(R.id.rv_tab));
  }
}
