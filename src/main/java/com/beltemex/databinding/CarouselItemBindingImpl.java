/*
 * Binds the carousel page layout. The constructor finds the views, and each rebind writes the
 * bound news item's title into the caption.
 */
package com.beltemex.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.beltemex.R;
import com.beltemex.bean.BaseNewsBean;

/**
 * home_daily_news_carousel_sub_item: the caption shows newsBean's title.
 */
public class CarouselItemBindingImpl extends CarouselItemBinding {
  @NonNull
  private final TextView mboundView1;

  public CarouselItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0,
        (ImageView) root.findViewById(R.id.img_item_big_img),
        (RelativeLayout) root.findViewById(R.id.player_container),
        root.findViewById(R.id.cover_view));
    // The caption is found by its binding tag, and clearing the tags afterwards leaves the bound
    // views untagged.
    this.mboundView1 = (TextView) root.findViewWithTag("binding_1");
    root.setTag(null);
    this.mboundView1.setTag(null);
    requestRebind();
  }

  @Override
  public void setNewsBean(@Nullable BaseNewsBean newsBean) {
    this.mNewsBean = newsBean;
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    BaseNewsBean newsBean = mNewsBean;
    // With no item bound, the caption text is set to null and so is cleared.
    this.mboundView1.setText(newsBean == null ? null : newsBean.title);
  }
}
