/*
 * Concrete binding for the daily report page that finds its three views by id and only stores the
 * view model. Its executeBindings is empty, so a rebind never changes a view.
 */
package com.beltemex.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.beltemex.R;
import com.beltemex.main.daily.binding.DailyNewsViewModel;
import com.beltemex.widget.refresh.NewsRefreshLayout;
import com.beltemex.widget.refresh.TwoBallHeader;

/**
 * fragment_main_home: the layout reads nothing of the view model; the page fills the list itself.
 */
public class FragmentMainHomeBindingImpl extends FragmentMainHomeBinding {

  public FragmentMainHomeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0,
        (NewsRefreshLayout) root.findViewById(R.id.refresh_news),
        (TwoBallHeader) root.findViewById(R.id.refresh_header),
        (RecyclerView) root.findViewById(R.id.ry_main_home));
    // Clears the tag the binding layout leaves on its root view.
    root.setTag(null);
  }

  @Override
  public void setViewModel(@Nullable DailyNewsViewModel viewModel) {
    // No rebind is requested, since no bound expression reads the view model.
    this.mViewModel = viewModel;
  }

  @Override
  protected void executeBindings() {
  }
}
