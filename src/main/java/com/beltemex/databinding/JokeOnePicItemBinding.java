/*
 * Binds the single-picture joke item layout, home_daily_joke_one_pic_item, to its views and to a
 * DailyJokeItemEntity. A concrete subclass passes every view into the constructor and implements
 * setData; getData returns the stored entity. The static inflate and bind methods create an
 * instance from a LayoutInflater or from an existing view. The shorter overloads pass
 * DataBindingUtil's default component, and the longer ones pass the given component to
 * ViewDataBinding.
 */
package com.beltemex.databinding;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.beltemex.R;
import com.beltemex.main.daily.bean.DailyJokeItemEntity;
import com.beltemex.widget.expandable.ExpandableTextView;

public abstract class JokeOnePicItemBinding extends ViewDataBinding {
  @NonNull
  public final View bottomLine;

  @NonNull
  public final TextView commentCountText;

  @NonNull
  public final LinearLayout commentLayout;

  @NonNull
  public final ExpandableTextView contentText;

  @NonNull
  public final FrameLayout imageContainer;

  @NonNull
  public final ImageView jokeImage;

  @NonNull
  public final LinearLayout likeLayout;

  @NonNull
  public final LottieAnimationView likeAnimation;

  @NonNull
  public final TextView likeCountText;

  @NonNull
  public final LinearLayout moreLayout;

  @NonNull
  public final LinearLayout operateLayout;

  @NonNull
  public final ImageView shareIcon;

  @NonNull
  public final TextView shareText;

  @NonNull
  public final LinearLayout shareLayout;

  @NonNull
  public final LottieAnimationView dislikeAnimation;

  @NonNull
  public final TextView dislikeCountText;

  @NonNull
  public final ImageView userAvatar;

  @NonNull
  public final TextView userName;

  @Bindable
  protected DailyJokeItemEntity mData;

  /**
   * Each view argument is stored unchanged in the field of the same name, and _localFieldCount
   * tells ViewDataBinding how many observable fields the binding tracks.
   */
  protected JokeOnePicItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View bottomLine, TextView commentCountText, LinearLayout commentLayout,
      ExpandableTextView contentText, FrameLayout imageContainer, ImageView jokeImage,
      LinearLayout likeLayout, LottieAnimationView likeAnimation, TextView likeCountText,
      LinearLayout moreLayout, LinearLayout operateLayout, ImageView shareIcon,
      TextView shareText, LinearLayout shareLayout, LottieAnimationView dislikeAnimation,
      TextView dislikeCountText, ImageView userAvatar, TextView userName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomLine = bottomLine;
    this.commentCountText = commentCountText;
    this.commentLayout = commentLayout;
    this.contentText = contentText;
    this.imageContainer = imageContainer;
    this.jokeImage = jokeImage;
    this.likeLayout = likeLayout;
    this.likeAnimation = likeAnimation;
    this.likeCountText = likeCountText;
    this.moreLayout = moreLayout;
    this.operateLayout = operateLayout;
    this.shareIcon = shareIcon;
    this.shareText = shareText;
    this.shareLayout = shareLayout;
    this.dislikeAnimation = dislikeAnimation;
    this.dislikeCountText = dislikeCountText;
    this.userAvatar = userAvatar;
    this.userName = userName;
  }

  @Nullable
  public DailyJokeItemEntity getData() {
    return mData;
  }

  public abstract void setData(@Nullable DailyJokeItemEntity data);

  @NonNull
  public static JokeOnePicItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument inflate, using the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static JokeOnePicItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the view is not attached and gets no layout parameters from a
    // parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view must be the root of a hierarchy inflated from home_daily_joke_one_pic_item, because
   * the layout id is checked when binding.
   */
  public static JokeOnePicItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static JokeOnePicItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true and a non-null root, the inflated view is added to root; otherwise
    // root only supplies layout parameters.
    return ViewDataBinding.inflateInternal(inflater, R.layout.home_daily_joke_one_pic_item, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static JokeOnePicItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null as root and false for attach gives a detached view, as the one-argument inflate
    // does.
    return ViewDataBinding.inflateInternal(inflater, R.layout.home_daily_joke_one_pic_item, null, false, component);
  }

  @Deprecated
  public static JokeOnePicItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The result of ViewDataBinding.bind is cast to this type, which matches the layout id passed
    // in.
    return (JokeOnePicItemBinding)ViewDataBinding.bind(component, view, R.layout.home_daily_joke_one_pic_item);
  }
}
