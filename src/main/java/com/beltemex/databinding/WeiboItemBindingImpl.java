/*
 * Finds both text views by id and requests a first bind. Every rebind then rewrites both views
 * from the current bean.
 */
package com.beltemex.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.beltemex.R;
import com.beltemex.hotnews.bean.HotNewsItemBean;

/**
 * hot_news_weibo_sub_item: the number shows bean.secondPos (the news's rank in its source), the
 * title bean.title.
 */
public class WeiboItemBindingImpl extends WeiboItemBinding {

  public WeiboItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0,
        (TextView) root.findViewById(R.id.number_view),
        (TextView) root.findViewById(R.id.title_view));
    root.setTag(null);
    requestRebind();
  }

  @Override
  public void setBean(@Nullable HotNewsItemBean bean) {
    this.mBean = bean;
    // A rebind is requested even when the same bean is set again.
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    HotNewsItemBean bean = mBean;
    String number = null;
    String title = null;
    if (bean != null) {
      // For example, a secondPos of 3 shows "3". A null bean leaves both texts null, which clears
      // a recycled row.
      number = String.valueOf(bean.getSecondPos());
      title = bean.title;
    }
    this.numberView.setText(number);
    this.titleView.setText(title);
  }
}
