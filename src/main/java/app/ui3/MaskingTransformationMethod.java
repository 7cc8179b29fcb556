/*
 * Masks displayed text by wrapping the original in a MaskedCharSequence, so each character is
 * shown as '*' while the shown length still matches the input.
 */
package app.ui3;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

public final class MaskingTransformationMethod
  extends PasswordTransformationMethod {
  @Override
  public CharSequence getTransformation(CharSequence charSequence, View view) {
    MaskedCharSequence maskedCharSequence = new MaskedCharSequence();
    maskedCharSequence.text = charSequence;
    return maskedCharSequence;
  }
}
