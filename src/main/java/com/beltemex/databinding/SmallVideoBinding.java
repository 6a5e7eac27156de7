/*
 * Declares the views and the two variables (activity and view model) of the small-video pager
 * page, plus the static ways to create it. inflate builds R.layout.activity_small_video through
 * ViewDataBinding.inflateInternal. bind attaches to a view already inflated from that layout. The
 * two-argument forms fill in DataBindingUtil's default component. The concrete subclass stores the
 * variables and the getters return them.
 */
package com.beltemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.beltemex.R;
import com.beltemex.smallvideo.activity.SmallVideoActivity;
import com.beltemex.smallvideo.viewmodel.SmallVideoViewModel;
import com.teltetec.news.list.weight.PraiseView;

/**
 * Binding for activity_small_video, the small-video pager page. A concrete subclass implements
 * the variable setters.
 */
public abstract class SmallVideoBinding extends ViewDataBinding {
  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView moreBtn;

  @NonNull
  public final PraiseView praiseView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final View titleMask;

  /**
   * Null until setActivity stores a value.
   */
  @Bindable
  protected SmallVideoActivity mActivity;

  /**
   * Null until setViewModel stores a value.
   */
  @Bindable
  protected SmallVideoViewModel mViewModel;

  protected SmallVideoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView back, ImageView moreBtn, PraiseView praiseView, RecyclerView recyclerView,
      View titleMask) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.moreBtn = moreBtn;
    this.praiseView = praiseView;
    this.recyclerView = recyclerView;
    this.titleMask = titleMask;
  }

  public abstract void setActivity(@Nullable SmallVideoActivity activity);

  @Nullable
  public SmallVideoActivity getActivity() {
    return mActivity;
  }

  public abstract void setViewModel(@Nullable SmallVideoViewModel viewModel);

  @Nullable
  public SmallVideoViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * root and attachToRoot have the same meaning as in LayoutInflater.inflate.
   */
  @NonNull
  public static SmallVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * view must be the root of an activity_small_video layout.
   */
  public static SmallVideoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The overload with an explicit component; the default-component forms above delegate to it.
   */
  @Deprecated
  @NonNull
  public static SmallVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal returns the binding for this layout id, typed here by the return type.
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_small_video, root, attachToRoot, component);
  }

  @Deprecated
  public static SmallVideoBinding bind(@NonNull View view, @Nullable Object component) {
    return (SmallVideoBinding)ViewDataBinding.bind(component, view, R.layout.activity_small_video);
  }
}
