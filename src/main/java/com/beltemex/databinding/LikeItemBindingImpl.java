/*
 * Concrete binding for the small-video card. It finds the title, cover and time views by their
 * "binding_N" tags, then rewrites every view from bean and stateHolder on each rebind, since it
 * keeps no dirty flags. setStateHolder moves one property-changed callback from the old holder's
 * switchState to the new one, and that callback requests a rebind.
 */
package com.beltemex.databinding;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.Observable;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.beltemex.R;
import com.beltemex.bean.BaseNewsBean;
import com.beltemex.bean.SmallVideoBean;
import com.beltemex.main.daily.binding.HeadsetStateHolder;
import com.seltarel.light2345.baseservice.utils.GlideUtil;

/**
 * home_daily_news_small_video_item: the title and cover show bean's, the time its video length;
 * the sound switch is selected while stateHolder.switchState is on, and follows its changes.
 */
public class LikeItemBindingImpl extends LikeItemBinding {
  @NonNull
  private final TextView mboundView1;

  @NonNull
  private final ImageView mboundView2;

  @NonNull
  private final TextView mboundView3;

  /**
   * A single instance is reused so removeOnPropertyChangedCallback finds the exact object added
   * earlier. Any property change, whatever its id, leads to a full rebind.
   */
  private final Observable.OnPropertyChangedCallback switchCallback = new Observable.OnPropertyChangedCallback() {
    @Override
    public void onPropertyChanged(Observable sender, int propertyId) {
      requestRebind();
    }
  };

  public LikeItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0,
        (LottieAnimationView) root.findViewById(R.id.like_img),
        (LottieAnimationView) root.findViewById(R.id.unlike_img),
        root.findViewById(R.id.like_container),
        root.findViewById(R.id.unlike_container),
        (ImageView) root.findViewById(R.id.switch_button),
        root.findViewById(R.id.more_button));
    // These three views are found by the tags the layout gives them rather than by id; a missing
    // tag leaves the field null, and the setTag calls below then throw.
    this.mboundView1 = (TextView) root.findViewWithTag("binding_1");
    this.mboundView2 = (ImageView) root.findViewWithTag("binding_2");
    this.mboundView3 = (TextView) root.findViewWithTag("binding_3");
    root.setTag(null);
    // The lookup tags are cleared once the references are held.
    this.mboundView1.setTag(null);
    this.mboundView2.setTag(null);
    this.mboundView3.setTag(null);
    // A first bind runs even before any setter, so the views start cleared and the switch starts
    // unselected.
    requestRebind();
  }

  @Override
  public void setStateHolder(@Nullable HeadsetStateHolder stateHolder) {
    // Returning on the same holder keeps the callback from being added to it twice.
    if (mStateHolder == stateHolder) {
      return;
    }
    // The callback comes off the old holder first, or its switch changes would keep rebinding this
    // card.
    if (mStateHolder != null) {
      mStateHolder.getSwitchState().removeOnPropertyChangedCallback(switchCallback);
    }
    this.mStateHolder = stateHolder;
    if (stateHolder != null) {
      stateHolder.getSwitchState().addOnPropertyChangedCallback(switchCallback);
    }
    super.requestRebind();
  }

  @Override
  public void setBean(@Nullable BaseNewsBean bean) {
    this.mBean = bean;
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    BaseNewsBean bean = mBean;
    HeadsetStateHolder stateHolder = mStateHolder;
    // A null holder shows the switch unselected.
    this.switchButton.setSelected(stateHolder != null && stateHolder.getSwitchState().get());
    this.mboundView1.setText(bean == null ? null : bean.title);
    // Only the url of the first newsCover entry is used; for example, a list with two covers shows
    // the first. It is null when the bean or list is null or the list is empty.
    String cover = bean == null || bean.newsCover == null || bean.newsCover.isEmpty() ? null : bean.newsCover.get(0).url;
    // With no url the earlier Glide load on this view is cleared, so a recycled card does not keep
    // the previous cover.
    if (!TextUtils.isEmpty(cover)) {
      GlideUtil.loadImageWithErrorHolder(this.mboundView2.getContext(), this.mboundView2, cover);
    } else {
      Glide.with(this.mboundView2.getContext()).clear(this.mboundView2);
    }
    // Only a SmallVideoBean has a video length; any other bean clears the text.
    this.mboundView3.setText(bean instanceof SmallVideoBean ? ((SmallVideoBean) bean).getVideoTime() : null);
  }
}
