/*
 * Checks identity input before a user is identified. Kind 0 accepts a non-blank string whose
 * trimmed form fully matches the e-mail pattern. Any other kind accepts a non-blank string whose
 * trimmed form is at most 36 characters. Rejections are logged and returned as false, never
 * thrown.
 */
package app.identity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.instabug.library.util.InstabugSDKLogger;
import kotlin.text.StringsKt;

public final class UserIdentityValidator {
   public final int kind;

   public UserIdentityValidator(int kind) {
      this.kind = kind;
   }

   // Kind 0 checks an e-mail address, any other kind checks a user ID.
   public final boolean validate(String input) {
      switch(this.kind) {
         case 0:
            boolean ok = false;
            // Null and whitespace-only input both count as empty, so "   " is rejected before any
            // matching.
            boolean empty = input == null || StringsKt.isBlank(input);
            if (empty) {
               InstabugSDKLogger.e("IBG-Core", "Empty email, Can't identify user");
            }

            if (!empty) {
               String value = input;
               if (value != null) {
                  Pattern pattern = EmailPatterns.emailPattern;
                  boolean matched = false;
                  if (pattern != null) {
                     // matches() needs the whole trimmed string to fit the pattern, so surrounding
                     // spaces are ignored but any other extra text fails.
                     Matcher matcher = pattern.matcher(StringsKt.trim(value).toString());
                     if (matcher != null) {
                        matched = matcher.matches();
                     }
                  }

                  if (!matched) {
                     InstabugSDKLogger.w("IBG-Core", "Invalid email passed to setIdentifiedUserEmail, ignoring.");
                  }

                  ok = matched;
               }

               return ok;
            }

            return false;
         default:
            boolean valid = false;
            if (input != null) {
               boolean blank = StringsKt.isBlank(input);
               if (!blank) {
                  // Length is counted after trimming: " abc " counts as 3, a 36-character ID
                  // passes and a 37-character ID is rejected.
                  boolean tooLong = StringsKt.trim(input).toString().length() > 36;
                  if (tooLong) {
                     InstabugSDKLogger.e("IBG-Core", "User ID Max character counts reached. Please note that you can add User ID with characters count up to 36 characters count Otherwise we will drop.");
                  }

                  valid = !tooLong ? true : false;
                  return valid;
               }
            }

            return valid;
      }
   }
}
