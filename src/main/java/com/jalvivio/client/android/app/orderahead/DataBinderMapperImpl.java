/*
 * Maps layout ids and tags to view bindings for this module and lists the binder mappers of the
 * modules it depends on. Both lookup tables start empty and nothing here fills them, so each
 * lookup ends at its not-found result: null for a binding, 0 for a layout id.
 */
package com.jalvivio.client.android.app.orderahead;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import common.BinderMapper;
import common.BindingComponent;

public class DataBinderMapperImpl extends BinderMapper {

    /**
     * SparseIntArray.get returns 0 for a missing key, so with this empty table every layout id
     * reads as 0.
     */
    private static final SparseIntArray layoutIds = new SparseIntArray(0);

    @Override
    public ViewDataBinding getDataBinder(BindingComponent bindingComponent, View view, int layoutId) {
        int localizedLayoutId = layoutIds.get(layoutId);
        // Only a positive id would require the view to carry a tag; an id of 0 skips the check.
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinderForViews(BindingComponent bindingComponent, View[] views, int layoutId) {
        // A null or empty array returns null before views[0] is read, which would otherwise throw.
        if (views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        Integer tmpVal;
        int tmpInt = 0;
        // A null tag returns 0 without reaching the map; HashMap would accept a null key anyway.
        if (tag == null) {
            return tmpInt;
        }
        tmpVal = IdMap.ids.get(tag);
        // An unknown tag also yields 0, the same result as a null tag.
        tmpInt = tmpVal == null ? 0 : tmpVal;
        return tmpInt;
    }

    @Override
    public List<BinderMapper> collectDependencies() {
        // The capacity of 4 matches the four mappers added below.
        ArrayList<BinderMapper> result = new ArrayList<>(4);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.jalvivio.client.android.api.DataBinderMapperImpl());
        result.add(new com.jalvivio.client.android.app.DataBinderMapperImpl());
        result.add(new com.jalvivio.client.android.app.orderahead.api.DataBinderMapperImpl());
        return result;
    }

    static class IdMap {

        static final HashMap<String, Integer> ids = new HashMap<>(0);
    }
}
