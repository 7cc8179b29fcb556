/*
 * Holds helpers for view-hierarchy image files and the soft keyboard. getImageDirectory makes sure
 * an image folder exists under the internal directory from DiskUtils, and addFileToZip streams a
 * file's bytes into the zip entry the caller has open. The two keyboard methods call
 * InputMethodManager only when both arguments are non-null.
 */
package app.ui3;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.instabug.library.internal.storage.DiskUtils;
import com.instabug.library.util.InstabugSDKLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipOutputStream;

public abstract class ViewHierarchyUtils {
  public static File getImageDirectory(Context context) {
    StringBuilder sb = new StringBuilder();
    sb.append(DiskUtils.getInstabugInternalDirectory(context));
    sb.append("/view-hierarchy-images/");
    File file = new File(sb.toString());
    if (!file.exists()) {
      // mkdir creates only the last path level and returns false on failure; the File is then
      // still returned, with no log line.
      if (file.mkdir()) {
        InstabugSDKLogger.d("IBG-BR", "Temp directory for view hierarchy images created successfully");
      }
    }
    return file;
  }

  /**
   * Writes into whatever entry the caller opened with putNextEntry. It neither opens nor closes an
   * entry and leaves the zip stream open.
   */
  public static void addFileToZip(File file, ZipOutputStream zipOutputStream) throws IOException {
    InputStream fileInputStream = new FileInputStream(file);
    try {
      byte[] buffer = new byte[2048];
      int bytesRead;
      while (true) {
        bytesRead = fileInputStream.read(buffer);
        // read returns -1 at end of file. For example, a 5000-byte file is written as chunks of
        // 2048, 2048 and 904 bytes.
        if (bytesRead < 0) {
          break;
        }
        zipOutputStream.write(buffer, 0, bytesRead);
      }
    } finally {
      // The input is closed even when a read or write throws; the IOException still reaches the
      // caller.
      fileInputStream.close();
    }
  }

  public static void hideKeyboard(Context context, View view) {
    // A null context or view makes this a no-op.
    if (context != null && view != null) {
      ((InputMethodManager)
        context.getSystemService("input_method")).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
  }

  public static void showKeyboard(Context context, EditText editText) {
    if (context != null && editText != null) {
      ((InputMethodManager)
        context.getSystemService("input_method")).showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }
  }
}
