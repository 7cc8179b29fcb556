package app.binding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Binding whose root is a TextInputLayout. Every variant returns the same root, and firstLayout
 * and editText are kept exactly as passed in.
 */
public final class TextInputBinding implements ViewBinding {
  // Selects which layout this binding was created for; getRoot() switches on it.
  public final int variant;

  public final TextInputLayout root;

  public final TextInputLayout firstLayout;

  public final TextInputEditText editText;

  public TextInputBinding(TextInputLayout root, TextInputLayout firstLayout,
          TextInputEditText input, int variant) {
    this.variant = variant;
    this.root = root;
    this.firstLayout = firstLayout;
    this.editText = input;
  }

  /** The field's layout under the name the search row reads it by. */
  public final TextInputLayout getSecondLayout() {
    return firstLayout;
  }

  @Override
  public final View getRoot() {
    switch (variant) {
      case 0:
        return root;
      default:
        return root;
    }
  }
}
