package disposable

import com.instabug.library.core.eventbus.eventpublisher.IBGDisposable as Disposable
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

class CompositeDisposable : Disposable {
    /**
     * A ConcurrentHashMap-backed set lets add run while dispose iterates, without
     * ConcurrentModificationException.
     */
    val disposables: MutableSet<Disposable> = Collections.newSetFromMap(ConcurrentHashMap())

    fun add(disposable: Disposable) {
        disposables.add(disposable)
    }

    override fun dispose() {
        disposables.forEach {
            it.dispose()
        }
        disposables.clear()
    }
}
