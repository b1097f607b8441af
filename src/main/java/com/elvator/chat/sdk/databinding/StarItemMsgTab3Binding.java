package com.elvator.chat.sdk.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.elvator.chat.sdk.bean.MsgTabItemBean;

public abstract class StarItemMsgTab3Binding extends ViewDataBinding {
  public final TextView tvName;
  public final RecyclerView rv;

  /**
   * Last model given to setModel; null until one is set.
   */
  protected MsgTabItemBean mModel;

  protected StarItemMsgTab3Binding(Object _bindingComponent, View _root, int _localFieldCount, TextView tvName, RecyclerView rv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvName = tvName;
    this.rv = rv;
  }

  /**
   * Implementations store the model and request a rebind so tvName reflects it.
   */
  public abstract void setModel(MsgTabItemBean model);

  public MsgTabItemBean getModel() {
    return mModel;
  }
}
