/*
 * Static helpers for unrelated jobs: styling text views and buttons, rendering a byte sequence as
 * an escaped printable string, and rewriting one row of the announcement assets table. The styling
 * helpers ignore a null view. updateAsset runs its update inside a helper transaction and is
 * synchronized on the class, so concurrent calls run one at a time.
 */
package app.ui;

import android.content.ContentValues;
import android.widget.Button;
import android.widget.TextView;

import androidx.datastore.preferences.protobuf.g_2;

import com.instabug.bug.i_2;

import app.core4.CrashRuntime;

import app.connection.DatabaseConnector;

import app.database.DatabaseHelper;

public abstract class ViewStyles {

    /**
     * Style 0 is Typeface.NORMAL, so bold and italic are cleared while the typeface family is
     * kept.
     */
    public static void resetTypeface(TextView textView) {
        if (textView != null) {
            textView.setTypeface(textView.getTypeface(), 0);
        }
    }

    public static final void styleTitle(TextView textView, i_2 config) {
        if (config != null) {
            resetTypeface(textView);
        }
    }

    public static final void styleMessage(TextView textView, i_2 config) {
        if (config != null) {
            resetTypeface(textView);
        }
    }

    /**
     * A text color of -1 leaves the button's current color in place. The typeface reset needs a
     * non-null config, but the color does not.
     */
    public static final void styleButton(Button button, i_2 config) {
        if (button != null) {
            CrashRuntime.getInstance().getClass();
            int textColor = CrashRuntime.getTextColor();
            if (textColor != -1) {
                button.setTextColor(textColor);
            }
            if (config != null) {
                button.setTypeface(button.getTypeface(), 0);
            }
        }
    }

    public static String escapeBytes(g_2 bytes) {
        StringBuilder sb = new StringBuilder(bytes.size());
        for (int i = 0; i < bytes.size(); i++) {
            byte value = bytes.a(i);
            // Double quote, single quote and backslash get a backslash in front, and the control
            // bytes 7 to 13 get their one-letter escapes.
            if (value == 34) {
                sb.append("\\\"");
            } else if (value == 39) {
                sb.append("\\'");
            } else if (value != 92) {
                switch (value) {
                    case 7:
                        sb.append("\\a");
                        break;
                    case 8:
                        sb.append("\\b");
                        break;
                    case 9:
                        sb.append("\\t");
                        break;
                    case 10:
                        sb.append("\\n");
                        break;
                    case 11:
                        sb.append("\\v");
                        break;
                    case 12:
                        sb.append("\\f");
                        break;
                    case 13:
                        sb.append("\\r");
                        break;
                    default:
                        // Bytes are signed, so values 0x80 to 0xFF arrive here as negative
                        // numbers, along with the control bytes below 32. Each becomes a backslash
                        // and three octal digits: 27 gives "\033", and for -1 the shifts and masks
                        // give 3, 7 and 7, so "\377".
                        if (value < 32 || value > 126) {
                            sb.append('\\');
                            sb.append((char) (((value >>> 6) & 3) + 48));
                            sb.append((char) (((value >>> 3) & 7) + 48));
                            sb.append((char) ((value & 7) + 48));
                            break;
                        } else {
                            sb.append((char) value);
                            break;
                        }
                }
            } else {
                sb.append("\\\\");
            }
        }
        return sb.toString();
    }

    /**
     * assetId is both the WHERE argument and a value written, so the row keeps its id while its
     * item id and path are replaced.
     */
    public static synchronized void updateAsset(long itemId, long assetId, String str) {
        DatabaseHelper helper = DatabaseConnector.getInstance().getHelper();
        String[] strArr = {String.valueOf(assetId)};
        helper.beginTransaction();
        ContentValues contentValues = new ContentValues();
        contentValues.put("asset_id", Long.valueOf(assetId));
        contentValues.put("announcement_item_id", Long.valueOf(itemId));
        contentValues.put("asset_path", str);
        helper.update("announcement_assets_table", contentValues, "asset_id=? ", strArr);
        helper.setTransactionSuccessful();
        helper.endTransaction();
        synchronized (helper) {
        }
    }
}
