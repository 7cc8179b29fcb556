/*
 * Describes a crash source: a file resolved from a Context, a DataHolder config and a CrashType.
 */
package crash;

import app.credentials.DataHolder;

import android.content.Context;

import java.io.File;

public interface CrashSource {
    File resolveFile(Context context);

    DataHolder getConfig();

    CrashType getType();
}
