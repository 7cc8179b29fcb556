/*
 * ASCII-only string helpers plus a tree flattener. The comparison and case conversions act only on
 * A-Z and a-z and leave other characters unchanged. flattenInto appends the leaves of a Group2
 * tree to a list.
 */
package app.support2;

import java.util.ArrayList;
import rendering.Element2;
import rendering.Group2;
import work.tasks.ElementAdapter;
import work.tasks.Wrapper;

public abstract class StringUtils {
    public static boolean equalsIgnoreCaseAscii(String first, String second) {
        // first.length() runs before the identity test, so a null first throws even when second is
        // also null.
        int length = first.length();
        if (first == second) {
            return true;
        }
        if (length != second.length()) {
            return false;
        }
        for (int i = 0; i < length; i++) {
            char charAt = first.charAt(i);
            char charAt2 = second.charAt(i);
            if (charAt != charAt2) {
                // OR 0x20 folds A-Z onto a-z, and subtracting 'a' maps letters to 0-25. Any
                // non-letter gives 26 or more through char wrap-around, e.g. '@' (64) becomes 96 -
                // 97 = 65535. Non-letters must therefore match exactly.
                char c = (char) ((charAt | ' ') - 'a');
                if (c >= 26 || c != ((char) ((charAt2 | ' ') - 'a'))) {
                    return false;
                }
            }
        }
        return true;
    }

    public static void flattenInto(Element2 element, ArrayList result) {
        if (element instanceof Group2) {
            // Recurses depth first in child order, so a nested group's leaves land where that
            // group sits among its siblings.
            ArrayList children = ((Group2) element).children;
            int size = children.size();
            int i = 0;
            while (i < size) {
                Object child = children.get(i);
                i++;
                flattenInto((Element2) child, result);
            }
            return;
        }
        // A Wrapper contributes its inner value; any other leaf is added inside a new
        // ElementAdapter.
        if (element instanceof Wrapper) {
            result.add(((Wrapper) element).inner);
        } else {
            result.add(new ElementAdapter(element));
        }
    }

    public static String toLowerAscii(String x) {
        int length = x.length();
        for (int i = 0; i < length; i++) {
            char charAt = x.charAt(i);
            // With no uppercase letter the same string instance is returned. From the first one
            // on, a copy is edited, flipping bit 0x20 only on A-Z, e.g. 'Q' becomes 'q'.
            if (charAt >= 'A' && charAt <= 'Z') {
                char[] charArray = x.toCharArray();
                while (i < length) {
                    char c = charArray[i];
                    if (c >= 'A' && c <= 'Z') {
                        charArray[i] = (char) (c ^ ' ');
                    }
                    i++;
                }
                return String.valueOf(charArray);
            }
        }
        return x;
    }

    public static String toUpperAscii(String x) {
        int length = x.length();
        for (int i = 0; i < length; i++) {
            char charAt = x.charAt(i);
            // Mirror of toLowerAscii for a-z; returns x itself when no lowercase letter appears.
            if (charAt >= 'a' && charAt <= 'z') {
                char[] charArray = x.toCharArray();
                while (i < length) {
                    char c = charArray[i];
                    if (c >= 'a' && c <= 'z') {
                        charArray[i] = (char) (c ^ ' ');
                    }
                    i++;
                }
                return String.valueOf(charArray);
            }
        }
        return x;
    }
}
