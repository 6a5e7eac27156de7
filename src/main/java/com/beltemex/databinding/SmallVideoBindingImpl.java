/*
 * Concrete binding for the small-video page. It finds its five views by id, clears the root's tag
 * and requests one first bind, whose executeBindings does nothing. The setters only store the
 * activity and view model for callers to read back through the getters; neither requests a rebind.
 */
package com.beltemex.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.beltemex.R;
import com.beltemex.smallvideo.activity.SmallVideoActivity;
import com.beltemex.smallvideo.viewmodel.SmallVideoViewModel;
import com.teltetec.news.list.weight.PraiseView;

/**
 * activity_small_video: its variables (activity, viewModel) are held for the page; no view shows
 * a bound expression.
 */
public class SmallVideoBindingImpl extends SmallVideoBinding {

  public SmallVideoBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    super(bindingComponent, root, 0,
        (ImageView) root.findViewById(R.id.back),
        (ImageView) root.findViewById(R.id.more_btn),
        (PraiseView) root.findViewById(R.id.praise_view),
        (RecyclerView) root.findViewById(R.id.recycler_view),
        root.findViewById(R.id.title_mask));
    root.setTag(null);
    // This bind changes no view, since executeBindings is empty.
    requestRebind();
  }

  @Override
  public void setActivity(@Nullable SmallVideoActivity activity) {
    // No rebind is requested, since no view reads the activity.
    this.mActivity = activity;
  }

  @Override
  public void setViewModel(@Nullable SmallVideoViewModel viewModel) {
    this.mViewModel = viewModel;
  }

  @Override
  protected void executeBindings() {
  }
}
