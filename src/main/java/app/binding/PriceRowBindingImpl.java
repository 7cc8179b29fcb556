/*
 * Binds one Prices object onto a row. The row background and title come from the Prices colors and
 * title, and the type label comes from the first entry of its types list. Any change goes through
 * invalidateAll, which sets a dirty bit and asks the framework to rebind. executeBindings then
 * reads and clears the flags under the object's lock and writes every view in one pass.
 */
package app.binding;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.ViewDataBinding;

import com.jalvivio.client.android.app.gpm.R;
import com.torlarel.app.feed.model.Prices;
import com.torlarel.app.feed.model.Types;

import java.util.List;

public final class PriceRowBindingImpl extends PriceRowBinding {
 
 public static final SparseIntArray viewIdMap = new SparseIntArray();
 static {
  // Maps these IDs to slots 3 and 4 of the array that mapBindings returns; slot 4 becomes the
  // container.
  viewIdMap.put(R.id.linearLayout4, 3);
  viewIdMap.put(R.id.priceContainer, 4);
 }
 
 public final ConstraintLayout rootLayout;
 
 public long dirtyFlags = -1;
 
 public PriceRowBindingImpl(View view) {
  this(view, bindings(view));
 }
 
 private PriceRowBindingImpl(View view, Object[] binds) {
  super(view, (LinearLayout) binds[4], (TextView) binds[1], (TextView) binds[2]);
  rootLayout = (ConstraintLayout) binds[0];
  // Clears the tags that mapBindings used to locate views, then stores this binding under
  // R.id.dataBinding so it can be found from the root view.
  rootLayout.setTag(null);
  titleView.setTag(null);
  typeView.setTag(null);
  view.setTag(R.id.dataBinding, this);
  synchronized (this) {
   dirtyFlags = 0x2;
  }
  requestRebind();
 }
 
 private static Object[] bindings(View view) {
  Object[] binds = mapBindings(null, view, 5, null, viewIdMap);
  // the view in slot 3 is not kept, but it is still required to be a LinearLayout
  LinearLayout unusedLayout = (LinearLayout) binds[3];
  return binds;
 }
 
 @Override
 public final void executeBindings() {
  long flags;
  synchronized (this) {
   flags = dirtyFlags;
   dirtyFlags = 0L;
  }
  Prices prices = this.prices;
  // Bits 1 and 2 mean prices needs rebinding. invalidateAll sets bit 2, so the first pass after
  // construction or setVariable always takes this branch.
  long pricesFlags = flags & 3L;
  String typesTextColor = null;
  int typeTextColor = 0;
  String title;
  int colorTextColor;
  int colorBackgroundColor;
  String type;
  boolean hasTypesTextColor;
  int visibilityTypeView;
  if (pricesFlags != 0L) {
   String textColor;
   List<Types> typesList;
   String backgroundColor;
   if (prices != null) {
    textColor = prices.getTextColor();
    typesList = prices.getTypes();
    backgroundColor = prices.getBackgroundColor();
    title = prices.getTitle();
   } else {
    title = null;
    textColor = null;
    typesList = null;
    backgroundColor = null;
   }
   // Color.parseColor throws IllegalArgumentException for an unparseable string; a null color
   // leaves 0, which is fully transparent.
   colorTextColor = textColor != null ? Color.parseColor(textColor) : 0;
   colorBackgroundColor = backgroundColor != null ? Color.parseColor(backgroundColor) : 0;
   Types firstType;
   if (typesList != null && !typesList.isEmpty()) {
    firstType = typesList.get(0);
   } else {
    firstType = null;
   }
   if (firstType != null) {
    typesTextColor = firstType.getTextColor();
    type = firstType.getType();
   } else {
    type = null;
   }
   hasTypesTextColor = typesTextColor != null;
   boolean hasType = type != null;
   if (pricesFlags != 0L) {
    // Bit 8 records that the first type has its own text color and bit 4 records that it does not;
    // the parse below runs only when bit 8 is set.
    if (hasTypesTextColor) {
     flags |= 8L;
    } else {
     flags |= 4L;
    }
   }
   if ((flags & 3L) != 0L) {
    if (hasType) {
     flags |= 32L;
    } else {
     flags |= 16L;
    }
   }
   // For example, an empty or null types list gives a null firstType, so type is null, bit 16 is
   // set and the type label is hidden with GONE.
   visibilityTypeView = hasType ? View.VISIBLE : View.GONE;
  } else {
   title = null;
   type = null;
   visibilityTypeView = 0;
   colorTextColor = 0;
   colorBackgroundColor = 0;
   hasTypesTextColor = false;
  }
  int parsedTypesTextColor = (flags & 8L) != 0L ? Color.parseColor(typesTextColor) : 0;
  long bindFlags = flags & 3L;
  if (bindFlags != 0L) {
   // Without a first-type text color, the label falls back to the RT_WHITE color resource.
   typeTextColor = hasTypesTextColor
     ? parsedTypesTextColor
     : typeView.getContext().getColor(R.color.RT_WHITE);
  }
  if (bindFlags != 0L) {
   rootLayout.setBackground(new ColorDrawable(colorBackgroundColor));
   TextViewBindingAdapter.setText(titleView, title);
   titleView.setTextColor(colorTextColor);
   typeView.setVisibility(visibilityTypeView);
   TextViewBindingAdapter.setText(typeView, type);
   typeView.setTextColor(typeTextColor);
  }
 }
 
 @Override
 public final boolean hasPendingBindings() {
  synchronized (this) {
   return dirtyFlags != 0;
  }
 }
 
 @Override
 public final void invalidateAll() {
  synchronized (this) {
   dirtyFlags = 0x2;
  }
  requestRebind();
 }

 /** The only variable of the row is prices (setVariable is how data binding hands it in). */
 @Override
 public final boolean setVariable(int variableId, Object variable) {
  // Any variableId is accepted. A non-Prices value throws ClassCastException, and null binds empty
  // texts with zero colors.
  prices = (Prices) variable;
  invalidateAll();
  return true;
 }

 @Override
 protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
  // Returning false means no observable field is tracked, so edits inside a Prices object show
  // only after setVariable or invalidateAll.
  return false;
 }
}
