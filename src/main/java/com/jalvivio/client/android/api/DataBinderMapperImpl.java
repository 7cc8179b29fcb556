/*
 * Maps layout ids and tag strings to data-binding objects, and names one further mapper from the
 * library's base adapters that lookups can be handed to. Both binding lookups first translate the
 * layout id through an internal table. When the table has an entry they require a tag on the root
 * view; otherwise they return null. The tag lookup reads a separate string-to-id map and falls
 * back to 0.
 */
package com.jalvivio.client.android.api;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import o.WindowInsetsCompatImpl30;
import o.setFillViewport;

public class DataBinderMapperImpl extends setFillViewport {
  /**
   * Created empty and private. SparseIntArray.get returns 0 for a missing key, and this class
   * never adds entries, so the tag checks below are skipped.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);

  @Override
  public List<setFillViewport> invokeSuspend() {
    // Capacity 1 matches the single dependent mapper added next.
    ArrayList<setFillViewport> result = new ArrayList<setFillViewport>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding values(WindowInsetsCompatImpl30 component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding invokeSuspend(WindowInsetsCompatImpl30 component, View[] views, int layoutId) {
    // Returns null for a null or empty array before views[0] is read.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int valueOf(String tag) {
    if (tag == null) {
      return 0;
    }
    // Both a null tag and a tag missing from the map give 0.
    Integer tmpVal = LayoutIdHolder.layoutIds.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Holds the tag-to-layout-id map used by valueOf; it is created empty.
   */
  static class LayoutIdHolder {
    final static HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(0);
  }
}
