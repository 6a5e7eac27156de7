/*
 * Declares the views and the two binding variables of the daily list's small-video card. The
 * constructor stores the six views it is handed and passes the component, root and local field
 * count to ViewDataBinding. The getters return what the subclass setters last stored, and null
 * before any setter runs.
 */
package com.beltemex.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.beltemex.bean.BaseNewsBean;
import com.beltemex.main.daily.binding.HeadsetStateHolder;

/**
 * Binding for home_daily_news_small_video_item, the daily list's small-video card: its like and
 * dislike buttons, the sound switch and the more button. A concrete subclass implements the
 * setters.
 */
public abstract class LikeItemBinding extends ViewDataBinding {
  public final LottieAnimationView likeImg;

  public final LottieAnimationView unlikeImg;

  public final View likeContainer;

  public final View unlikeContainer;

  public final ImageView switchButton;

  public final View moreButton;

  /**
   * Its switchState decides whether the sound switch is shown selected.
   */
  @Bindable
  protected HeadsetStateHolder mStateHolder;

  /**
   * The card's data; the concrete binding reads its title, first cover and, for a SmallVideoBean,
   * the video length.
   */
  @Bindable
  protected BaseNewsBean mBean;

  protected LikeItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LottieAnimationView likeImg, LottieAnimationView unlikeImg, View likeContainer,
      View unlikeContainer, ImageView switchButton, View moreButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.likeImg = likeImg;
    this.unlikeImg = unlikeImg;
    this.likeContainer = likeContainer;
    this.unlikeContainer = unlikeContainer;
    this.switchButton = switchButton;
    this.moreButton = moreButton;
  }

  public abstract void setStateHolder(@Nullable HeadsetStateHolder stateHolder);

  @Nullable
  public HeadsetStateHolder getStateHolder() {
    return mStateHolder;
  }

  public abstract void setBean(@Nullable BaseNewsBean bean);

  @Nullable
  public BaseNewsBean getBean() {
    return mBean;
  }
}
