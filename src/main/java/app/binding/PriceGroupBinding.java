/*
 * Declares the data-binding base for a price group layout: a frame container, header and body
 * layouts, title, subtitle and price texts, and a mutable prices variable.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.torlarel.app.feed.model.Prices;

public abstract class PriceGroupBinding extends ViewDataBinding {
 
 public final FrameLayout frameContainer;
 public final LinearLayout headerLayout;
 public final LinearLayout bodyLayout;
 public final TextView titleView;
 public final TextView subtitleView;
 public final TextView priceView;
 public Prices prices;
 
 public PriceGroupBinding(View rootView, FrameLayout frameContainer, LinearLayout headerLayout,
  LinearLayout bodyLayout, TextView titleView, TextView subtitleView, TextView priceView) {
  // No data binding component is passed, and zero observable local fields are registered with the
  // base class.
  super(null, rootView, 0);
  this.frameContainer = frameContainer;
  this.headerLayout = headerLayout;
  this.bodyLayout = bodyLayout;
  this.titleView = titleView;
  this.subtitleView = subtitleView;
  this.priceView = priceView;
 }
 
 public static final int DEFAULT_TAG;
 
 static {
  DEFAULT_TAG = 0;
 }
 
}
