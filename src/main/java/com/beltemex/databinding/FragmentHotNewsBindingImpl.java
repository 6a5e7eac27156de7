/*
 * Drives the hot-news page's tabs, list and refresh layout from four LiveData of a
 * HotNewsViewModel through HotNewsBindingAdapters. setViewModel and setLifecycleOwner both rebuild
 * the observer set, which is created only once a view model and a lifecycle owner are both
 * present. Each observer sets its slot in dirtyFields and asks for a rebind. executeBindings then
 * reads each slot once and clears it, and reads the current value straight from the LiveData.
 */
package com.beltemex.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.beltemex.R;
import com.beltemex.hotnews.binding.HotNewsBindingAdapters;
import com.beltemex.hotnews.viewmodel.HotNewsViewModel;
import com.beltemex.widget.refresh.NewsRefreshLayout;
import com.beltemex.widget.refresh.TwoBallHeader;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * fragment_hot_news: the tabs show viewModel.sourceListLive, the list shows viewModel.itemListLive
 * and opens or closes a group on viewModel.extraNewsLive, the refresh ends with
 * viewModel.statusLive. Each LiveData has its own dirty flag, so a rebind runs only the bindings
 * whose data changed.
 */
public class FragmentHotNewsBindingImpl extends FragmentHotNewsBinding {
  /**
   * Indexes into dirtyFields, one per observed LiveData; each must stay below the array's length
   * of 4.
   */
  private static final int FIELD_SOURCES = 0;
  private static final int FIELD_ITEMS = 1;
  private static final int FIELD_EXTRA_NEWS = 2;
  private static final int FIELD_STATUS = 3;

  /**
   * Locked on the array itself both where observers set a flag and where takeDirty reads and
   * clears it.
   */
  private final boolean[] dirtyFields = new boolean[4];
  /**
   * Kept in step with observers by index: observers.get(i) is the observer registered on
   * observed.get(i), and observeViewModel relies on that to detach them.
   */
  private final List<LiveData<?>> observed = new ArrayList<>();
  private final List<Observer<Object>> observers = new ArrayList<>();

  public FragmentHotNewsBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    super(bindingComponent, root, 0,
        (RecyclerView) root.findViewById(R.id.recycler_view),
        (TwoBallHeader) root.findViewById(R.id.refresh_header),
        (NewsRefreshLayout) root.findViewById(R.id.smart_refresh_layout),
        (TabLayout) root.findViewById(R.id.tab_layout));
    root.setTag(null);
  }

  @Override
  public void setViewModel(@Nullable HotNewsViewModel viewModel) {
    this.mViewModel = viewModel;
    // Without a lifecycle owner this only detaches the old view model's observers and registers
    // none.
    observeViewModel();
    // No flag is set here, so this rebind only applies LiveData whose observers have fired;
    // LiveData hands its current value, if one was set, to a newly active observer, and that sets
    // the flags.
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // A view model set before the owner gets its observers here, since registration needs both.
    observeViewModel();
  }

  private void observeViewModel() {
    // Detaches everything first so a replaced view model's LiveData no longer trigger rebinds of
    // this binding.
    for (int i = 0; i < observed.size(); i++) {
      observed.get(i).removeObserver(observers.get(i));
    }
    observed.clear();
    observers.clear();
    HotNewsViewModel viewModel = mViewModel;
    LifecycleOwner owner = getLifecycleOwner();
    if (viewModel == null || owner == null) {
      return;
    }
    observe(owner, FIELD_SOURCES, viewModel.getSourceListLive());
    observe(owner, FIELD_ITEMS, viewModel.getItemListLive());
    observe(owner, FIELD_EXTRA_NEWS, viewModel.getExtraNewsLive());
    observe(owner, FIELD_STATUS, viewModel.getStatusLive());
  }

  /**
   * The cast lets one Observer<Object> serve all four LiveData; the observer never reads the
   * value, so its type does not matter.
   */
  @SuppressWarnings("unchecked")
  private void observe(LifecycleOwner owner, final int field, LiveData<?> liveData) {
    // Several changes before one rebind collapse into a single adapter call that uses the latest
    // value.
    Observer<Object> observer = value -> {
      synchronized (dirtyFields) {
        dirtyFields[field] = true;
      }
      requestRebind();
    };
    ((LiveData<Object>) liveData).observe(owner, observer);
    observed.add(liveData);
    observers.add(observer);
  }

  /**
   * Read and clear happen under one lock, so a flag an observer sets after the clear stays set for
   * the next rebind.
   */
  private boolean takeDirty(int field) {
    synchronized (dirtyFields) {
      boolean dirty = dirtyFields[field];
      dirtyFields[field] = false;
      return dirty;
    }
  }

  @Override
  protected void executeBindings() {
    HotNewsViewModel viewModel = mViewModel;
    // Flags are left as they are here, so changes flagged without a view model still apply on a
    // later rebind that has one.
    if (viewModel == null) {
      return;
    }
    // A flag is consumed even when getValue returns null, as it does before the LiveData is first
    // set; that null is passed on to the adapter.
    if (takeDirty(FIELD_SOURCES)) {
      HotNewsBindingAdapters.setSources(tabLayout, viewModel.getSourceListLive().getValue());
    }
    if (takeDirty(FIELD_ITEMS)) {
      HotNewsBindingAdapters.setItems(recyclerView, viewModel.getItemListLive().getValue());
    }
    if (takeDirty(FIELD_EXTRA_NEWS)) {
      // The extra-news adapter also receives the view model itself, not only the value.
      HotNewsBindingAdapters.setExtraNews(recyclerView, viewModel, viewModel.getExtraNewsLive().getValue());
    }
    if (takeDirty(FIELD_STATUS)) {
      HotNewsBindingAdapters.setStatus(smartRefreshLayout, viewModel.getStatusLive().getValue());
    }
  }
}
