package com.elvator.chat.sdk.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import com.elvator.chat.sdk.BR;
import com.elvator.chat.sdk.R;
import com.elvator.chat.sdk.bean.ImgListBean;

public class StarItemRichBindingImpl extends StarItemRichBinding {
  public StarItemRichBindingImpl(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0,
        root.findViewById(R.id.tv_content),
        root.findViewById(R.id.img_load_view));
  }

  @Override
  public void setModel(ImgListBean model) {
    mModel = model;
    // Schedules the rebind instead of binding immediately, so several updates coalesce.
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Returns false for any id but BR.model; a non-ImgListBean value throws ClassCastException.
    if (BR.model == variableId) {
      setModel((ImgListBean) variable);
      return true;
    }
    return false;
  }
}
