/*
 * Builds a DataStore-backed property on first read, from the first owner's application context,
 * the constructor's file name, serializer, migrations and scope. Later reads skip the lock
 * entirely.
 */
package app.datastore

import android.content.Context
import androidx.datastore.preferences.preferencesDataStoreFile
import kotlinx.coroutines.CoroutineScope
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

// The data store is built once, under double-checked locking, and returned from every call to getValue.
public class PreferencesDataStoreDelegate<in T : Context>(
    private val name: String,
    private val serializer: uq.b_2?,
    private val produceMigrations: (Context) -> List<Any?>,
    private val scope: CoroutineScope
) : ReadOnlyProperty<T, x6.c_2> {

    /**
     * The lock is a private object, so no outside code can synchronize on it and contend.
     */
    private val lock = Any()
    /**
     * Volatile makes the write done under the lock visible to the unlocked read at the start of
     * getValue.
     */
    @Volatile
    private var INSTANCE: x6.c_2? = null

    override fun getValue(thisRef: T, property: KProperty<*>): x6.c_2 {
        return INSTANCE ?: synchronized(lock) {
            // This check is repeated because another thread may have built the instance while this
            // one waited for the lock.
            if (INSTANCE == null) {
                // The application context is used so the store never keeps the delegating owner
                // alive.
                val applicationContext = thisRef.applicationContext
                val migrations = produceMigrations(applicationContext)
                // File resolution is deferred into a lambda and runs only when the storage asks
                // for it.
                val produceFile = {
                    applicationContext.preferencesDataStoreFile(name)
                }
                val storage = t6.e0_2(x6.g_2.a, t6.d0_2.b, pw.f_2(produceFile, 19))
                val dataStore = t6.a0_2(storage, listOf(app.tasks3.AppSuspendLambda(migrations, null, 23)), serializer, scope)
                INSTANCE = x6.c_2(x6.c_2(dataStore))
            }
            INSTANCE!!
        }
    }
}
