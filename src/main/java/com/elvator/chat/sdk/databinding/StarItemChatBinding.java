package com.elvator.chat.sdk.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * tvContent, rvRich and rvTab are final, assigned once, and hold whatever views the subclass
 * found.
 */
public abstract class StarItemChatBinding extends ViewDataBinding {
  public final TextView tvContent;
  public final RecyclerView rvRich;
  public final RecyclerView rvTab;

  protected StarItemChatBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView tvContent, RecyclerView rvRich, RecyclerView rvTab) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvContent = tvContent;
    this.rvRich = rvRich;
    this.rvTab = rvTab;
  }
}
