package com.elvator.chat.sdk.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import com.elvator.chat.sdk.R;

public class StarInChatSelectorBindingImpl extends StarInChatSelectorBinding {
  public StarInChatSelectorBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Argument order must match the base constructor; findViewById returns null for an id absent
    // from root.
    super(bindingComponent, root, 0,
        root.findViewById(R.id.rv_select),
        root.findViewById(R.id.btn_last_step),
        root.findViewById(R.id.loading_view));
  }
}
