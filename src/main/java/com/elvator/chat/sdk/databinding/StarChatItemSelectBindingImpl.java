package com.elvator.chat.sdk.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import com.elvator.chat.sdk.BR;
import com.elvator.chat.sdk.bean.WebContentDataOutput;

public class StarChatItemSelectBindingImpl extends StarChatItemSelectBinding {
  public StarChatItemSelectBindingImpl(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
  }

  @Override
  public void setModel(WebContentDataOutput model) {
    mModel = model;
    // The rebind is scheduled, not run at once; the text changes on the next frame.
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Only the model variable is known; any other id returns false.
    if (BR.model == variableId) {
      setModel((WebContentDataOutput) variable);
      return true;
    }
    return false;
  }

  /**
   * A null model clears the text.
   */
  @Override
  protected void executeBindings() {
    ((TextView) getRoot()).setText(mModel != null ? mModel.getName() : null);
  }
}
