package com.beltemex.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.beltemex.bean.BaseNewsBean;

/**
 * Binding for home_daily_news_carousel_sub_item, one page of the daily carousel: its picture, the
 * container a video plays in and the cover over it. A concrete subclass implements setNewsBean.
 */
public abstract class CarouselItemBinding extends ViewDataBinding {
  public final ImageView imgItemBigImg;

  public final RelativeLayout playerContainer;

  public final View coverView;

  @Bindable
  protected BaseNewsBean mNewsBean;

  protected CarouselItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgItemBigImg, RelativeLayout playerContainer, View coverView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgItemBigImg = imgItemBigImg;
    this.playerContainer = playerContainer;
    this.coverView = coverView;
  }

  public abstract void setNewsBean(@Nullable BaseNewsBean newsBean);

  @Nullable
  public BaseNewsBean getNewsBean() {
    return mNewsBean;
  }
}
