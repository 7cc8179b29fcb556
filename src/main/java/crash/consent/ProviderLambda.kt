/*
 * Supplies attachment objects on demand: kind 0 calls AttachmentUtils.create with false, and any
 * other kind calls createDefault, both with the application context.
 */
package crash.consent

import app.core6.AppDispatcher
import attachment.AttachmentUtils

class ProviderLambda(
    source: CrashDirectoryWatcher,
    private val kind: Int
) : () -> Any? {

    override fun invoke() = when (kind) {
        0 -> AttachmentUtils.create(AppDispatcher.appContext(), false)
        else -> AttachmentUtils.createDefault(AppDispatcher.appContext())
    }
}
