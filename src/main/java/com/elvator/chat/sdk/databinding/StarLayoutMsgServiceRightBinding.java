package com.elvator.chat.sdk.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;

/**
 * Declares no view fields or variables beyond those ViewDataBinding provides.
 */
public abstract class StarLayoutMsgServiceRightBinding extends ViewDataBinding {
  protected StarLayoutMsgServiceRightBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
