/*
 * Declares the data-binding base for a single price row, with its container, title and type texts
 * and a prices variable; PriceRowBindingImpl finds the views and writes them from prices.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.torlarel.app.feed.model.Prices;

public abstract class PriceRowBinding extends ViewDataBinding {
 
 public final LinearLayout container;
 public final TextView titleView;
 public final TextView typeView;
 public Prices prices;
 
 public PriceRowBinding(View rootView, LinearLayout container, 
  TextView titleView, TextView typeView) {
  super(null, rootView, 0);
  this.container = container;
  this.titleView = titleView;
  this.typeView = typeView;
 }
 
 public static final int DEFAULT_TAG;
 
 static {
  DEFAULT_TAG = 0;
 }
 
}
