package com.elvator.chat.sdk.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;
import com.elvator.chat.sdk.bean.WebContentDataOutput;

public abstract class StarChatItemSelectBinding extends ViewDataBinding {

  /**
   * Written only by setModel; getModel returns null until then.
   */
  protected WebContentDataOutput mModel;

  protected StarChatItemSelectBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * The root is a TextView showing the model's name.
   */
  public abstract void setModel(WebContentDataOutput model);

  public WebContentDataOutput getModel() {
    return mModel;
  }
}
