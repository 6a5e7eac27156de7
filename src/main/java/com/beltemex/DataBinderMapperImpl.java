package com.beltemex;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.beltemex.databinding.CarouselItemBindingImpl;
import com.beltemex.databinding.DailyNewsFootBindingImpl;
import com.beltemex.databinding.FragmentHotNewsBindingImpl;
import com.beltemex.databinding.LikeItemBindingImpl;
import com.beltemex.databinding.SmallVideoBindingImpl;
import com.beltemex.databinding.WeiboItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps the app module's data-bound layouts to their binding classes. A layout's root carries the
 * tag "layout/&lt;name&gt;_0"; a root without it is not a binding layout.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_HOMEDAILYNEWSFRESHITEM = 1;

  private static final int LAYOUT_FRAGMENTHOTNEWS = 2;

  private static final int LAYOUT_HOTNEWSWEIBOSUBITEM = 3;

  private static final int LAYOUT_HOMEDAILYNEWSSMALLVIDEOITEM = 4;

  private static final int LAYOUT_HOMEDAILYNEWSCAROUSELSUBITEM = 5;

  private static final int LAYOUT_ACTIVITYSMALLVIDEO = 6;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(6);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_daily_news_fresh_item, LAYOUT_HOMEDAILYNEWSFRESHITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_hot_news, LAYOUT_FRAGMENTHOTNEWS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.hot_news_weibo_sub_item, LAYOUT_HOTNEWSWEIBOSUBITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_daily_news_small_video_item, LAYOUT_HOMEDAILYNEWSSMALLVIDEOITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_daily_news_carousel_sub_item, LAYOUT_HOMEDAILYNEWSCAROUSELSUBITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_small_video, LAYOUT_ACTIVITYSMALLVIDEO);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if (localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch (localizedLayoutId) {
        case LAYOUT_HOMEDAILYNEWSFRESHITEM: {
          if ("layout/home_daily_news_fresh_item_0".equals(tag)) {
            return new DailyNewsFootBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_daily_news_fresh_item is invalid. Received: " + tag);
        }
        case LAYOUT_FRAGMENTHOTNEWS: {
          if ("layout/fragment_hot_news_0".equals(tag)) {
            return new FragmentHotNewsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_hot_news is invalid. Received: " + tag);
        }
        case LAYOUT_HOTNEWSWEIBOSUBITEM: {
          if ("layout/hot_news_weibo_sub_item_0".equals(tag)) {
            return new WeiboItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for hot_news_weibo_sub_item is invalid. Received: " + tag);
        }
        case LAYOUT_HOMEDAILYNEWSSMALLVIDEOITEM: {
          if ("layout/home_daily_news_small_video_item_0".equals(tag)) {
            return new LikeItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_daily_news_small_video_item is invalid. Received: " + tag);
        }
        case LAYOUT_HOMEDAILYNEWSCAROUSELSUBITEM: {
          if ("layout/home_daily_news_carousel_sub_item_0".equals(tag)) {
            return new CarouselItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_daily_news_carousel_sub_item is invalid. Received: " + tag);
        }
        case LAYOUT_ACTIVITYSMALLVIDEO: {
          if ("layout/activity_small_video_0".equals(tag)) {
            return new SmallVideoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_small_video is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if (views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if (localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // No layout of this module has a <merge> root.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.beltemex.absservice.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(7);

    static {
      sKeys.put(BR._all, "_all");
      sKeys.put(BR.activity, "activity");
      sKeys.put(BR.bean, "bean");
      sKeys.put(BR.data, "data");
      sKeys.put(BR.newsBean, "newsBean");
      sKeys.put(BR.stateHolder, "stateHolder");
      sKeys.put(BR.viewModel, "viewModel");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(6);

    static {
      sKeys.put("layout/home_daily_news_fresh_item_0", R.layout.home_daily_news_fresh_item);
      sKeys.put("layout/fragment_hot_news_0", R.layout.fragment_hot_news);
      sKeys.put("layout/hot_news_weibo_sub_item_0", R.layout.hot_news_weibo_sub_item);
      sKeys.put("layout/home_daily_news_small_video_item_0", R.layout.home_daily_news_small_video_item);
      sKeys.put("layout/home_daily_news_carousel_sub_item_0", R.layout.home_daily_news_carousel_sub_item);
      sKeys.put("layout/activity_small_video_0", R.layout.activity_small_video);
    }
  }
}
