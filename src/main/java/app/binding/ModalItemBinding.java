/*
 * Binds several modal list-item layouts to one binding type. Each factory checks the required
 * children of its layout and records a variant number, which getRoot later switches on to cast the
 * root back to that layout's root class. Each binding keeps a root view and one content view, and
 * for some layouts these are the same object. Factories either take an inflated view or inflate
 * the layout themselves, and a missing required child ends in a NullPointerException naming its
 * resource ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import androidx.viewbinding.ViewBinding;

import com.jalvivio.client.android.app.gpm.R;
import com.torlarel.app.listItem.DiscountCompactItem;
import com.torlarel.app.listItem.EmptyItem;
import com.torlarel.app.listItem.FuelRewardItem;
import com.torlarel.app.listItem.LevelItem;

import androidx.viewbinding.ViewBindings;

public final class ModalItemBinding implements ViewBinding {
  // Selects which layout this binding was created for; getRoot() switches on it.
  public final int variant;

  public final View root;

  public final View content;

  public ModalItemBinding(View root, View content, int variant) {
    this.variant = variant;
    this.root = root;
    this.content = content;
  }

  @Override
  public final View getRoot() {
    // Each case casts root to the class its factory stored, so a root paired with a mismatched
    // variant fails here with ClassCastException instead of returning.
    switch (variant) {
      case 0:
        return (DiscountCompactItem) root;
      case 1:
        return (EmptyItem) root;
      case 2:
        return (FuelRewardItem) root;
      case 3:
        return (LevelItem) root;
      case 4:
        return (FrameLayout) root;
      case 5:
        return (LinearLayout) root;
      case 6:
        return root;
      case 7:
        return (CardView) root;
      case 8:
        return (LinearLayout) root;
      case 9:
        return (FrameLayout) root;
      default:
        return (LinearLayout) root;
    }
  }

  public static ModalItemBinding bindDiscountCompact(View rootView) {
    int id;
    // Every failed lookup breaks out of this labeled block with id still holding the ID just
    // searched, so the code after the block can name the missing child; full success returns from
    // inside the block.
    missingId: {
      id = R.id.card_container;
      if ((CardView) ViewBindings.findChildViewById(rootView, id) == null) {
        break missingId;
      }
      // The root must itself be a DiscountCompactItem; this cast runs after the card_container
      // check, so a missing card is reported before a wrong root type.
      DiscountCompactItem item = (DiscountCompactItem) rootView;
      id = R.id.fine_print;
      if ((TextView) ViewBindings.findChildViewById(rootView, id) == null) {
        break missingId;
      }
      id = R.id.imgView;
      if ((ImageView) ViewBindings.findChildViewById(rootView, id) == null) {
        break missingId;
      }
      id = R.id.subject;
      if ((TextView) ViewBindings.findChildViewById(rootView, id) == null) {
        break missingId;
      }
      id = R.id.tags;
      View tags = ViewBindings.findChildViewById(rootView, id);
      if (tags == null) {
        break missingId;
      }
      // The tags child is handed to ItemLayoutBinding.bindTimer before the remaining checks; the
      // binding it returns is not stored.
      ItemLayoutBinding.bindTimer(tags);
      id = R.id.toggleButton;
      if ((CheckBox) ViewBindings.findChildViewById(rootView, id) == null) {
        break missingId;
      }
      id = R.id.waitState;
      if ((LinearLayout) ViewBindings.findChildViewById(rootView, id) == null) {
        break missingId;
      }
      // Root and content are the same view for this layout.
      return new ModalItemBinding(item, item, 0);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ModalItemBinding bindStoreAddress(View rootView) {
    TextView storeAddress = ViewBindings.findChildViewById(rootView, R.id.store_address);
    if (storeAddress == null) {
      String missingId = rootView.getResources().getResourceName(R.id.store_address);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root must be a CardView, and the store address text becomes the content view under
    // variant 7.
    return new ModalItemBinding((CardView) rootView, storeAddress, 7);
  }

  public static ModalItemBinding bindTurnOn(View rootView) {
    TextView turnOn = ViewBindings.findChildViewById(rootView, R.id.turnOn);
    if (turnOn == null) {
      String missingId = rootView.getResources().getResourceName(R.id.turnOn);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new ModalItemBinding((LinearLayout) rootView, turnOn, 8);
  }

  public static ModalItemBinding inflateFieldContainer(LayoutInflater inflater,
      ViewGroup parent) {
    View root = inflater.inflate(R.layout.item_modal_field_container, parent, false);
    // Unlike inflateGroupContainer, the content here is a child looked up by ID, and the root is
    // cast to FrameLayout.
    LinearLayout fieldContainer =
        ViewBindings.findChildViewById(root, R.id.fieldContainer);
    if (fieldContainer == null) {
      String missingId = root.getResources().getResourceName(R.id.fieldContainer);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new ModalItemBinding((FrameLayout) root, fieldContainer, 4);
  }

  public static ModalItemBinding inflateGroupContainer(LayoutInflater inflater,
      ViewGroup parent) {
    View root = inflater.inflate(R.layout.item_modal_group_container, parent, false);
    if (root == null) {
      throw new NullPointerException("rootView");
    }
    LinearLayout groupContainer = (LinearLayout) root;
    return new ModalItemBinding(groupContainer, groupContainer, 5);
  }
}
