/*
 * Data-binding mapper for this module. Both of its tables, requiresTag and LayoutIds.ids, are
 * created empty. For a layout listed in requiresTag, the binding lookups reject an untagged root
 * view with an error; otherwise they return null. valueOf maps a tag to a layout id, and the
 * no-argument invokeSuspend lists three further mappers to consult.
 */
package com.jalvivio.client.android.app.orderahead.api;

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
    * Layout ids whose root view must carry a tag; get returns 0 for an id not present, so unlisted
    * layouts skip the check.
    */
   private static final SparseIntArray requiresTag = new SparseIntArray(0);

   @Override
   public ViewDataBinding values(WindowInsetsCompatImpl30 component, View view, int layoutId) {
      // A listed layout with an untagged view throws RuntimeException "view must have a tag";
      // every other case returns null, meaning this mapper supplies no binding.
      if (requiresTag.get(layoutId) > 0 && view.getTag() == null) {
         Throwable tagError;
         try {
            // The exception is built by reflection; if construction itself fails, its cause (or
            // the failure itself) is rethrown instead.
            tagError = (Throwable)RuntimeException.class.getDeclaredConstructor(String.class).newInstance("view must have a tag");
         } catch (Throwable e) {
            throw rethrow(e.getCause() != null ? e.getCause() : e);
         }

         throw rethrow(tagError);
      } else {
         return null;
      }
   }

   @Override
   public ViewDataBinding invokeSuspend(WindowInsetsCompatImpl30 component, View[] views, int layoutId) {
      // Only the first view is checked; a null or empty array skips the check and returns null.
      if (views != null && views.length != 0 && requiresTag.get(layoutId) > 0 && views[0].getTag() == null) {
         Throwable tagError;
         try {
            tagError = (Throwable)RuntimeException.class.getDeclaredConstructor(String.class).newInstance("view must have a tag");
         } catch (Throwable e) {
            throw rethrow(e.getCause() != null ? e.getCause() : e);
         }

         throw rethrow(tagError);
      } else {
         return null;
      }
   }

   @Override
   public int valueOf(String tag) {
      // A null tag and a tag with no entry in LayoutIds.ids both give 0.
      if (tag == null) {
         return 0;
      } else {
         Integer layoutId = (Integer)LayoutIds.ids.get(tag);
         return layoutId != null ? layoutId : 0;
      }
   }

   @Override
   public List<setFillViewport> invokeSuspend() {
      // Capacity 3 matches the three mappers added; callers get them in the order added.
      ArrayList<setFillViewport> mappers = new ArrayList<>(3);
      mappers.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
      mappers.add(new com.jalvivio.client.android.api.DataBinderMapperImpl());
      mappers.add(new com.jalvivio.client.android.app.DataBinderMapperImpl());
      return mappers;
   }

   // Rethrows any throwable without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // The cast to T is unchecked, so the throwable leaves unchanged, checked or not; the
      // RuntimeException return type only lets callers write throw rethrow(...).
      throw (T) thrown;
   }

   static class LayoutIds {
      /**
       * Tag-to-layout-id table read by valueOf.
       */
      static final HashMap<String, Integer> ids = new HashMap<>(0);
   }
}
