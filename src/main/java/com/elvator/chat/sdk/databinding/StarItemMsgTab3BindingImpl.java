package com.elvator.chat.sdk.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import com.elvator.chat.sdk.BR;
import com.elvator.chat.sdk.R;
import com.elvator.chat.sdk.bean.MsgTabItemBean;

public class StarItemMsgTab3BindingImpl extends StarItemMsgTab3Binding {
  public StarItemMsgTab3BindingImpl(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0,
        root.findViewById(R.id.tv_name),
        root.findViewById(R.id.rv));
  }

  @Override
  public void setModel(MsgTabItemBean model) {
    mModel = model;
    // Without this the new model would not reach tvName until some later rebind.
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Only BR.model is accepted; other ids return false, and a wrong-typed value throws
    // ClassCastException.
    if (BR.model == variableId) {
      setModel((MsgTabItemBean) variable);
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    // A null model clears the name text instead of throwing.
    tvName.setText(mModel != null ? mModel.getName() : null);
  }
}
