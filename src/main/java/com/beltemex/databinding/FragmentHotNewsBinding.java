/*
 * Abstract binding for the hot news page, which exposes the list, refresh header, refresh layout
 * and tab strip as fields and holds the HotNewsViewModel. The static methods inflate the page
 * layout or bind an inflated view, both with the default binding component.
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
import androidx.recyclerview.widget.RecyclerView;

import com.beltemex.R;
import com.beltemex.hotnews.viewmodel.HotNewsViewModel;
import com.beltemex.widget.refresh.NewsRefreshLayout;
import com.beltemex.widget.refresh.TwoBallHeader;
import com.google.android.material.tabs.TabLayout;

/**
 * Binding for fragment_hot_news, the hot list page: source tabs, pull-to-refresh and the list. A
 * concrete subclass implements setViewModel.
 */
public abstract class FragmentHotNewsBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TwoBallHeader refreshHeader;

  @NonNull
  public final NewsRefreshLayout smartRefreshLayout;

  @NonNull
  public final TabLayout tabLayout;

  @Bindable
  protected HotNewsViewModel mViewModel;

  /**
   * The subclass passes in the views it found in the layout, and they are stored once and never
   * reassigned.
   */
  protected FragmentHotNewsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView, TwoBallHeader refreshHeader, NewsRefreshLayout smartRefreshLayout,
      TabLayout tabLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.refreshHeader = refreshHeader;
    this.smartRefreshLayout = smartRefreshLayout;
    this.tabLayout = tabLayout;
  }

  public abstract void setViewModel(@Nullable HotNewsViewModel viewModel);

  @Nullable
  public HotNewsViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentHotNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Always inflates fragment_hot_news, and attachToRoot decides whether the page is added to
    // root straight away.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_hot_news, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  public static FragmentHotNewsBinding bind(@NonNull View view) {
    // The view must be the root of fragment_hot_news, and the result is cast to this type.
    return (FragmentHotNewsBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
        R.layout.fragment_hot_news);
  }
}
