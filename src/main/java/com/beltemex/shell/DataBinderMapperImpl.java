/*
 * Maps layouts and binding ids for this module's data binding. Its own tables are empty, so it
 * resolves nothing itself and returns three other module mappers from collectDependencies.
 */
package com.beltemex.shell;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Maps a layout id to its tag requirement. The table is empty, so get() returns 0 for every id.
   */
  private static final SparseIntArray TAG_REQUIREMENTS;

  static {
    TAG_REQUIREMENTS = new SparseIntArray(0);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 3 matches the three mappers added below.
    ArrayList<DataBinderMapper> dependencies = new ArrayList<DataBinderMapper>(3);
    dependencies.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    dependencies.add(new com.beltemex.DataBinderMapperImpl());
    dependencies.add(new com.beltemex.absservice.DataBinderMapperImpl());
    return dependencies;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get yields null for any id other than 0, which maps to "_all".
    return BrIds.BR_NAME_MAP.get(localId);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    int requirement = TAG_REQUIREMENTS.get(layoutId);
    // This is never true while TAG_REQUIREMENTS is empty, so this overload always returns null.
    if (requirement > 0) {
      if (view.getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Null and unknown tags both give 0, and with LAYOUT_ID_MAP empty, every tag does.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutIds.LAYOUT_ID_MAP.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // Guards the views[0] access below against a null or empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    int requirement = TAG_REQUIREMENTS.get(layoutId);
    if (requirement > 0) {
      View view = views[0];
      if (view.getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  private static class BrIds {
    static final SparseArray<String> BR_NAME_MAP;

    static {
      BR_NAME_MAP = new SparseArray<String>(2);
      BR_NAME_MAP.put(0, "_all");
    }
  }

  private static class LayoutIds {
    static final HashMap<String, Integer> LAYOUT_ID_MAP;

    static {
      LAYOUT_ID_MAP = new HashMap<String, Integer>(0);
    }
  }
}
