/*
 * Declares the rank and title views and the bean variable of one news line inside a packed weibo
 * row. The constructor stores the two views and passes the rest to ViewDataBinding. getBean
 * returns the bean last given to the subclass's setBean, or null before that.
 */
package com.beltemex.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.beltemex.hotnews.bean.HotNewsItemBean;

/**
 * Binding for hot_news_weibo_sub_item, one news of a packed weibo row. A concrete subclass
 * implements setBean.
 */
public abstract class WeiboItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView numberView;

  @NonNull
  public final TextView titleView;

  /**
   * Null until setBean stores a value.
   */
  @Bindable
  protected HotNewsItemBean mBean;

  protected WeiboItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView numberView, TextView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.numberView = numberView;
    this.titleView = titleView;
  }

  public abstract void setBean(@Nullable HotNewsItemBean bean);

  @Nullable
  public HotNewsItemBean getBean() {
    return mBean;
  }
}
