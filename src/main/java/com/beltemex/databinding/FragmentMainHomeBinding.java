/*
 * Declares the views and the view-model variable of the daily report page's binding. The
 * constructor stores the refresh layout, its header and the list it is given, and passes the
 * component, root and local field count to ViewDataBinding. getViewModel returns whatever the
 * subclass's setViewModel last stored.
 */
package com.beltemex.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.beltemex.main.daily.binding.DailyNewsViewModel;
import com.beltemex.widget.refresh.NewsRefreshLayout;
import com.beltemex.widget.refresh.TwoBallHeader;

/**
 * Binding for fragment_main_home, the daily report page: its refresh layout with its header, and
 * the list. A concrete subclass implements setViewModel.
 */
public abstract class FragmentMainHomeBinding extends ViewDataBinding {
  @NonNull
  public final NewsRefreshLayout refreshNews;

  @NonNull
  public final TwoBallHeader refreshHeader;

  @NonNull
  public final RecyclerView ryMainHome;

  /**
   * Null until the subclass's setViewModel stores a value.
   */
  @Bindable
  protected DailyNewsViewModel mViewModel;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks;
   * FragmentMainHomeBindingImpl passes 0.
   */
  protected FragmentMainHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NewsRefreshLayout refreshNews, TwoBallHeader refreshHeader, RecyclerView ryMainHome) {
    super(_bindingComponent, _root, _localFieldCount);
    this.refreshNews = refreshNews;
    this.refreshHeader = refreshHeader;
    this.ryMainHome = ryMainHome;
  }

  public abstract void setViewModel(@Nullable DailyNewsViewModel viewModel);

  @Nullable
  public DailyNewsViewModel getViewModel() {
    return mViewModel;
  }
}
