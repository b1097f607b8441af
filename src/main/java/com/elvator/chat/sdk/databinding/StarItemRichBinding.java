package com.elvator.chat.sdk.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import com.elvator.chat.sdk.bean.ImgListBean;
import com.elvator.chat.sdk.common.view.ImageLoadView;

public abstract class StarItemRichBinding extends ViewDataBinding {
  public final TextView tvContent;
  public final ImageLoadView imgLoadView;

  /**
   * Last ImgListBean given to setModel; stays null until a model is set.
   */
  protected ImgListBean mModel;

  protected StarItemRichBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView tvContent, ImageLoadView imgLoadView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvContent = tvContent;
    this.imgLoadView = imgLoadView;
  }

  /**
   * Implementations store the model and schedule a rebind to apply it.
   */
  public abstract void setModel(ImgListBean model);

  public ImgListBean getModel() {
    return mModel;
  }
}
