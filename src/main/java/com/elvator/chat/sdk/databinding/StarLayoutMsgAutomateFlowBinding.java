package com.elvator.chat.sdk.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;

/**
 * Declares no view fields or variables beyond those ViewDataBinding provides.
 */
public abstract class StarLayoutMsgAutomateFlowBinding extends ViewDataBinding {
  protected StarLayoutMsgAutomateFlowBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
