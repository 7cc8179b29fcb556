/*
 * Groups disposables so that a single dispose call releases every one of them and then empties the
 * set, which is a concurrent key set.
 */
package disposable

import com.instabug.library.core.eventbus.eventpublisher.IBGDisposable
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

class CompositeDisposable : IBGDisposable {
    val disposables: MutableSet<IBGDisposable> = Collections.newSetFromMap(ConcurrentHashMap())

    fun add(disposable: IBGDisposable) {
        disposables.add(disposable)
    }

    override fun dispose() {
        disposables.forEach {
            it.dispose()
        }
        disposables.clear()
    }
}
