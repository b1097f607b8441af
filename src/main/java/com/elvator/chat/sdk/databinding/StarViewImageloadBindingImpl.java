package com.elvator.chat.sdk.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import com.elvator.chat.sdk.R;

public class StarViewImageloadBindingImpl extends StarViewImageloadBinding {
  public StarViewImageloadBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Resolves image_view under root; a missing id leaves imageView null.
    super(bindingComponent, root, 0,
        root.findViewById(R.id.image_view));
  }
}
