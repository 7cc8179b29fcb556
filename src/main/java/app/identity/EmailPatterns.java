/*
 * Exposes Android's built-in e-mail address pattern as a shared constant.
 */
package app.identity;

import android.util.Patterns;

import java.util.regex.Pattern;

public abstract class EmailPatterns {
   public static final Pattern emailPattern = Patterns.EMAIL_ADDRESS;
}
