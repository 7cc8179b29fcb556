/*
 * Maps layout ids and tag strings to data binding objects for this module, and lists five other
 * mappers to consult as well. Both its layout table and its tag table start empty, so its lookups
 * return null or 0.
 */
package com.jalvivio.client.android.app.gpm;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import o.WindowInsetsCompatImpl30;
import o.setFillViewport;

public class DataBinderMapperImpl extends setFillViewport {

  private static final SparseIntArray layoutIds;

  static {
    SparseIntArray sparseIntArray = new SparseIntArray(0);
    layoutIds = sparseIntArray;
  }

  @Override
  public ViewDataBinding values(WindowInsetsCompatImpl30 component, View view,
      int layoutId) {
    try {
      // SparseIntArray.get yields 0 for an absent key, so with the empty table every id returns
      // null; the exception is reached only for a mapped id whose view has no tag.
      if (layoutIds.get(layoutId) <= 0 || view.getTag() != null) {
        return null;
      }
      throw new RuntimeException("view must have a tag");
    } catch (Throwable th) {
      throw rethrow(th);
    }
  }

  @Override
  public ViewDataBinding invokeSuspend(WindowInsetsCompatImpl30 component,
      View[] views, int layoutId) {
    try {
      // Only the first view's tag is checked, and a null or empty array returns null before any
      // indexing.
      if (views == null || views.length == 0 || layoutIds.get(layoutId) <= 0 || views[0].getTag()
          != null) {
        return null;
      }
      throw new RuntimeException("view must have a tag");
    } catch (Throwable th) {
      throw rethrow(th);
    }
  }

  @Override
  public int valueOf(String tag) {
    Integer tmpVal;
    // A null tag and an unknown tag both yield 0.
    if (tag == null) {
      return 0;
    }
    tmpVal = LayoutIds.map.get(tag);
    return tmpVal == null ? 0 : tmpVal.intValue();
  }

  @Override
  public List<setFillViewport> invokeSuspend() {
    // The capacity of 5 matches the five mappers added below.
    ArrayList<setFillViewport> arrayList = new ArrayList<>(5);
    arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    arrayList.add(new com.jalvivio.client.android.api.DataBinderMapperImpl());
    arrayList.add(new com.jalvivio.client.android.app.DataBinderMapperImpl());
    arrayList.add(new com.jalvivio.client.android.app.orderahead.DataBinderMapperImpl());
    arrayList.add(new com.jalvivio.client.android.app.orderahead.api.DataBinderMapperImpl());
    return arrayList;
  }

  /**
   * Throws any Throwable, checked or not, without declaring it; the RuntimeException return type
   * lets callers write throw rethrow(th).
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
    throw (T) th;
  }

  static class LayoutIds {

    static final HashMap<String, Integer> map;

    static {
      HashMap<String, Integer> hashMap = new HashMap<>(0);
      map = hashMap;
    }
  }
}
