/*
 * Abstract binding for the daily list's pull-up footer, which holds the FooterAnimationViewModel
 * it shows. The static methods either inflate the footer layout or bind a view that is already
 * inflated.
 */
package com.beltemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.beltemex.R;
import com.beltemex.main.daily.binding.FooterAnimationViewModel;

/**
 * Binding for home_daily_news_fresh_item, the daily list's pull-up footer. A concrete subclass
 * implements setViewModel.
 */
public abstract class DailyNewsFootBinding extends ViewDataBinding {
  @Bindable
  protected FooterAnimationViewModel mViewModel;

  /**
   * No views are held as fields, so the subclass looks up the views it binds itself.
   */
  protected DailyNewsFootBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setViewModel(@Nullable FooterAnimationViewModel viewModel);

  @Nullable
  public FooterAnimationViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * The short forms pass DataBindingUtil's default component to the deprecated forms below, which
   * do the work.
   */
  @NonNull
  public static DailyNewsFootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DailyNewsFootBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static DailyNewsFootBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DailyNewsFootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Always inflates home_daily_news_fresh_item, whatever root is passed, and with attachToRoot
    // false the footer is returned unattached.
    return ViewDataBinding.inflateInternal(inflater, R.layout.home_daily_news_fresh_item, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static DailyNewsFootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and unattached, so no parent layout params are applied to the
    // footer's root.
    return ViewDataBinding.inflateInternal(inflater, R.layout.home_daily_news_fresh_item, null, false, component);
  }

  @Deprecated
  public static DailyNewsFootBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of home_daily_news_fresh_item, and the result is cast to this
    // type.
    return (DailyNewsFootBinding)ViewDataBinding.bind(component, view, R.layout.home_daily_news_fresh_item);
  }
}
