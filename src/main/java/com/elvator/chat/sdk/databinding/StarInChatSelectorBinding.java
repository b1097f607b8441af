package com.elvator.chat.sdk.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Exposes rvSelect, btnLastStep and loadingView as final references; each is set once and may be
 * null.
 */
public abstract class StarInChatSelectorBinding extends ViewDataBinding {
  public final RecyclerView rvSelect;
  public final TextView btnLastStep;
  public final ProgressBar loadingView;

  protected StarInChatSelectorBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView rvSelect, TextView btnLastStep, ProgressBar loadingView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvSelect = rvSelect;
    this.btnLastStep = btnLastStep;
    this.loadingView = loadingView;
  }
}
