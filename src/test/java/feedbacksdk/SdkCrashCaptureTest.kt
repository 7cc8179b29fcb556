/*
 * Builds the feedback SDK and waits until its handler is the default uncaught-exception handler.
 * It then crashes a background thread and polls the SDK's SQLite database until a crash row
 * appears, expecting exactly one.
 */
package feedbacksdk

import android.database.sqlite.SQLiteDatabase
import app.inbox.MainScreen
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The feedback SDK that the application's start builds catches an app crash and stores its report. */
@RunWith(RobolectricTestRunner::class)
class SdkCrashCaptureTest {
    @Test
    fun uncaughtCrashIsStoredAsAReport() {
        awaitBuilt()
        // A crash thrown before this handler is in place would not be captured.
        MainScreen.await { Thread.getDefaultUncaughtExceptionHandler()?.javaClass?.name?.startsWith("com.instabug.") == true }
        Thread { throw IllegalStateException("checkout froze") }.apply { start(); join() }
        val db = RuntimeEnvironment.getApplication().getDatabasePath("instabug.db")
        fun crashes() = SQLiteDatabase.openDatabase(db.path, null, SQLiteDatabase.OPEN_READONLY).use { d ->
            d.rawQuery("SELECT count(*) FROM crashes_table", null).use { it.moveToFirst(); it.getInt(0) }
        }
        // The report is written later, so the poll waits for the file and a row before the exact
        // count.
        MainScreen.await { db.exists() && crashes() > 0 }
        assertEquals(1, crashes())
    }
}
