/*
 * Binds the footer to its view model. Every rebind reads the title and visibility LiveData, shows
 * the text, and shows or hides the icon.
 */
package com.beltemex.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.MutableLiveData;

import com.beltemex.main.daily.binding.FooterAnimationViewModel;

/**
 * home_daily_news_fresh_item: the text shows viewModel.titleLiveData, the icon is shown while
 * viewModel.visibleLiveData is true.
 */
public class DailyNewsFootBindingImpl extends DailyNewsFootBinding {
  @NonNull
  private final ImageView mboundView1;

  @NonNull
  private final TextView mboundView2;

  public DailyNewsFootBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Two observed fields are declared: slot 0 for the title LiveData and slot 1 for the
    // visibility LiveData.
    super(bindingComponent, root, 2);
    this.mboundView1 = (ImageView) root.findViewWithTag("binding_1");
    this.mboundView2 = (TextView) root.findViewWithTag("binding_2");
    root.setTag(null);
    this.mboundView1.setTag(null);
    this.mboundView2.setTag(null);
    requestRebind();
  }

  @Override
  public void setViewModel(@Nullable FooterAnimationViewModel viewModel) {
    this.mViewModel = viewModel;
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    FooterAnimationViewModel viewModel = mViewModel;
    String title = null;
    Boolean visible = null;
    if (viewModel != null) {
      MutableLiveData<String> titleLiveData = viewModel.getTitleLiveData();
      // Registering the LiveData in its slot makes a later change of its value request another
      // rebind.
      updateLiveDataRegistration(0, titleLiveData);
      title = titleLiveData.getValue();
      MutableLiveData<Boolean> visibleLiveData = viewModel.getVisibleLiveData();
      updateLiveDataRegistration(1, visibleLiveData);
      visible = visibleLiveData.getValue();
    } else {
      // Without a view model both slots are cleared, so LiveData from a model bound earlier no
      // longer triggers rebinds.
      updateLiveDataRegistration(0, null);
      updateLiveDataRegistration(1, null);
    }
    // Only a stored TRUE shows the icon, and a null or false value, or no view model at all, hides
    // it with GONE.
    this.mboundView1.setVisibility(Boolean.TRUE.equals(visible) ? View.VISIBLE : View.GONE);
    this.mboundView2.setText(title);
  }
}
