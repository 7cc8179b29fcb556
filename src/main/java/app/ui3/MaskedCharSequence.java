package app.ui3;

// Exposes the wrapped text's length while showing every character as '*'
public final class MaskedCharSequence
  implements CharSequence {
  public CharSequence text;

  @Override
  public char charAt(int i) {
    return '*';
  }

  @Override
  public int length() {
    // text must be set before use; length and subSequence read it directly.
    return this.text.length();
  }

  @Override
  public CharSequence subSequence(int n, int n2) {
    // Like charAt, this keeps the characters masked.
    MaskedCharSequence masked = new MaskedCharSequence();
    masked.text = this.text.subSequence(n, n2);
    return masked;
  }
}
