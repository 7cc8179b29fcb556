/*
 * Exposes process-wide components that are built on first access and then shared. The worker and
 * presenter both draw on the same session executor, SessionIdProvider and CrashPrivacy.
 */
package componentlocator

import app.config6.CrashPrivacy
import app.config6.SessionIdProvider
import app.database.Database
import app.executor.Executors2
import app.locale.ConfigWrapper
import app.feedback.SubtitleDecoderFactory
import app.session.Presenter
import app.session.SessionWorker
import app.session5.RateDetectionSessionFilter

object ComponentLocator {

    /**
     * Kotlin's default lazy is synchronized, so only one map is created, but the HashMap itself
     * has no locking.
     */
    val cacheMap: Lazy<HashMap<Any, Any>> =
        lazy { HashMap<Any, Any>() }

    val workerLazy: Lazy<SessionWorker> = lazy {
        SessionWorker(
            Executors2.getSessionExecutor(),
            ConfigWrapper(SubtitleDecoderFactory(12)),
            SessionIdProvider,
            CrashPrivacy
        )
    }

    val sessionLazy = lazy {
        Presenter(
            SessionIdProvider,
            CrashPrivacy,
            Executors2.getSessionExecutor()
        )
    }

    val registryLazy = lazy {
        RateDetectionSessionFilter()
    }

    fun getCoreInstance(): Database = Database.getInstance()
}
