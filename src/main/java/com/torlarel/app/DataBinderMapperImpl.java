/*
 * Turns an inflated view into its data binding object for five item layouts. The static table maps
 * each layout resource id to a small local id. getDataBinder switches on that id and checks the
 * root view's tag against the expected layout tag. It then either calls a binding constructor or,
 * for two of the layouts, collects the child views and wires up the binding inline. Layouts not in
 * the table give null.
 */
package com.torlarel.app;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.jalvivio.client.android.app.gpm.R;

import java.util.ArrayList;
import java.util.List;

import app.binding.PriceRowBindingImpl;
import binding.PriceTwoBinding;
import app.binding.RedeemPriceBinding;
import app.binding.StoreItemDataBinding;
import app.binding.StoreListItemBinding;

import databinding.DataBinderMapper;
import databinding.ViewDataBinding;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Keys are layout resource ids and values are the local ids 1 to 5 that getDataBinder switches
   * on.
   */
  public static final SparseIntArray layoutIds;

  static {
    SparseIntArray sparseIntArray = new SparseIntArray(5);
    layoutIds = sparseIntArray;
    sparseIntArray.put(R.layout.item_price_1, 1);
    sparseIntArray.put(R.layout.item_price_2, 2);
    sparseIntArray.put(R.layout.item_price_2_t, 3);
    sparseIntArray.put(R.layout.item_store_detail, 4);
    sparseIntArray.put(R.layout.item_store_detail_map, 5);
  }

  @Override
  public List collectDependencies()
  {
    // Returns the base-adapters mapper from the data binding library as this mapper's one
    // dependency.
    ArrayList list = new ArrayList(1);
    list.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return list;
  }

  @Override
  public ViewDataBinding getDataBinder(View view, int layoutId) {
    // SparseIntArray.get returns 0 for a key that is not in the table, so an unknown layout skips
    // the whole block and reaches return null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // Each case compares the root tag with the string "layout/<name>_0" for its layout. A
      // missing tag throws here; a different tag throws IllegalArgumentException naming the
      // expected layout.
      Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          if ("layout/item_price_1_0".equals(tag)) {
            return new PriceRowBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for item_price_1 is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/item_price_2_0".equals(tag)) {
            // Fills the seven slots from the view tree using PriceTwoBinding's id table. The casts
            // below fix which kind of view each slot must hold, and slot 0 is the root
            // ConstraintLayout.
            Object[] bindings = new Object[7];
            ViewDataBinding.mapBindings(view, bindings, PriceTwoBinding.viewsWithIds, true);
            FrameLayout priceFrame = (FrameLayout) bindings[1];
            LinearLayout cashLayout = (LinearLayout) bindings[6];
            LinearLayout creditLayout = (LinearLayout) bindings[5];
            TextView gradeLabel = (TextView) bindings[2];
            TextView cashPriceLabel = (TextView) bindings[4];
            TextView creditPriceLabel = (TextView) bindings[3];
            PriceTwoBinding priceBinding = new PriceTwoBinding(view, priceFrame, cashLayout, creditLayout,
                gradeLabel, cashPriceLabel, creditPriceLabel);
            // All flag bits are set first. The lock-protected write of 2L further down replaces
            // this value before the rebind is requested.
            priceBinding.dirtyFlags = -1L;
            // The mapped views' plain tags are cleared once mapping has used them. The binding is
            // then stored on the root as a keyed tag under R.id.dataBinding, so it can be fetched
            // from the view later.
            priceBinding.priceContainer.setTag(null);
            ((ConstraintLayout) bindings[0]).setTag(null);
            priceBinding.gradeText.setTag(null);
            priceBinding.cashPriceText.setTag(null);
            priceBinding.creditPriceText.setTag(null);
            view.setTag(R.id.dataBinding, priceBinding);
            // invalidate all bindings and schedule a rebind
            synchronized (priceBinding) {
              priceBinding.dirtyFlags = 2L;
            }
            priceBinding.requestRebind();
            return priceBinding;
          }
          throw new IllegalArgumentException("The tag for item_price_2 is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/item_price_2_t_0".equals(tag)) {
            return new RedeemPriceBinding(view);
          }
          throw new IllegalArgumentException("The tag for item_price_2_t is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/item_store_detail_0".equals(tag)) {
            return new StoreListItemBinding(view);
          }
          throw new IllegalArgumentException("The tag for item_store_detail is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/item_store_detail_map_0".equals(tag)) {
            // Twenty-one slots, filled from StoreItemDataBinding's id table. As in the price case,
            // slot 0 is the root ConstraintLayout.
            Object[] bindings = new Object[21];
            ViewDataBinding.mapBindings(view, bindings, StoreItemDataBinding.viewsWithIds, true);
            TextView addressLabel = (TextView) bindings[2];
            TextView nameLabel = (TextView) bindings[1];
            TextView hoursLabel = (TextView) bindings[9];
            TextView hoursValue = (TextView) bindings[10];
            TextView phoneLabel = (TextView) bindings[11];
            TextView phoneValue = (TextView) bindings[13];
            ToggleButton favoriteToggle = (ToggleButton) bindings[5];
            LinearLayout pricesLayout = (LinearLayout) bindings[16];
            RecyclerView pricesList = (RecyclerView) bindings[17];
            TextView pricesTitle = (TextView) bindings[14];
            LinearLayout detailsLayout = (LinearLayout) bindings[6];
            ShapeableImageView storeImage = (ShapeableImageView) bindings[8];
            ImageView expandIcon = (ImageView) bindings[20];
            TextView distanceLabel = (TextView) bindings[3];
            LinearLayout infoLayout = (LinearLayout) bindings[7];
            TextView cityLabel = (TextView) bindings[4];
            View topDivider = (View) bindings[15];
            View bottomDivider = (View) bindings[19];
            View middleDivider = (View) bindings[18];
            TextView amenitiesLabel = (TextView) bindings[12];
            StoreItemDataBinding storeBinding = new StoreItemDataBinding(view, addressLabel, nameLabel, hoursLabel,
                hoursValue, favoriteToggle, pricesLayout, pricesList, pricesTitle, detailsLayout, storeImage,
                expandIcon, distanceLabel, cityLabel, topDivider, bottomDivider, middleDivider, amenitiesLabel);
            // Follows the same order as the item_price_2 case: set the flags, clear the tags,
            // store the keyed tag on the root, then reset the flags under the lock and request a
            // rebind.
            storeBinding.dirtyFlags = -1L;
            storeBinding.storeAddressText.setTag(null);
            storeBinding.storeNameText.setTag(null);
            storeBinding.storeDistanceText.setTag(null);
            ((ConstraintLayout) bindings[0]).setTag(null);
            storeBinding.storeHoursText.setTag(null);
            storeBinding.storePhoneText.setTag(null);
            view.setTag(R.id.dataBinding, storeBinding);
            // invalidate all bindings and schedule a rebind
            synchronized (storeBinding) {
              storeBinding.dirtyFlags = 2L;
            }
            storeBinding.requestRebind();
            return storeBinding;
          }
          throw new IllegalArgumentException("The tag for item_store_detail_map is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layouts missing from layoutIds. A known layout either returns a binding or
    // throws above.
    return null;
  }
}
