package com.elvator.chat.sdk.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import com.elvator.chat.sdk.R;

public class StarPopMoreOperationBindingImpl extends StarPopMoreOperationBinding {
  public StarPopMoreOperationBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Lookups must follow the base constructor's parameter order; a mismatched view type fails
    // with ClassCastException.
    super(bindingComponent, root, 0,
        root.findViewById(R.id.img_triangle_top),
        root.findViewById(R.id.tv_withdraw),
        root.findViewById(R.id.view_divider),
        root.findViewById(R.id.tv_copy),
        root.findViewById(R.id.img_triangle_bottom));
  }
}
