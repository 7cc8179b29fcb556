/*
 * Inflates the modal text-button layout, a LinearLayout holding an icon, a label and a subject
 * text, and exposes those views after checking that they exist. inflate looks up each child in a
 * fixed order and then uses the icon-first constructor, which fixes the variant at 2. The other
 * constructor lets the caller pick the variant.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.jalvivio.client.android.app.gpm.R;

import androidx.viewbinding.ViewBindings;

public final class ModalTextButtonBinding implements ViewBinding {
  // Selects which layout this binding was created for; getRoot() switches on it.
  public final int variant;

  public final LinearLayout root;

  public final ImageView icon;

  public final TextView label;

  public final TextView subject;

  public ModalTextButtonBinding(LinearLayout root, TextView label, ImageView icon,
      TextView subject, int variant) {
    this.variant = variant;
    this.root = root;
    this.label = label;
    this.icon = icon;
    this.subject = subject;
  }

  /**
   * The parameter order differs from the other constructor, with icon before label, and there is
   * no variant argument, so every binding built here has variant 2.
   */
  public ModalTextButtonBinding(LinearLayout root, ImageView icon, TextView label,
      TextView subject) {
    this.variant = 2;
    this.root = root;
    this.icon = icon;
    this.label = label;
    this.subject = subject;
  }

  @Override
  public final View getRoot() {
    switch (variant) {
      case 0:
        return root;
      case 1:
        return root;
      default:
        return root;
    }
  }

  public static ModalTextButtonBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    View rootView = inflater.inflate(R.layout.item_modal_text_button, parent, false);
    int id;
    missingId: {
      // The icon's ID comes from another package's R class rather than from the app's own.
      id = com.instabug.all.R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }
      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }
      id = R.id.subject;
      TextView subject = ViewBindings.findChildViewById(rootView, id);
      if (subject == null) {
        break missingId;
      }
      LinearLayout root = (LinearLayout) rootView;
      id = R.id.textContainer;
      // textContainer must exist or inflation fails, but the binding keeps no reference to it.
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }
      return new ModalTextButtonBinding(root, icon, label, subject);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
