package app.di

import norlavo.SessionFileOperation

class StringWrapperFactory : Function1<String, Any> {
    /**
     * The Function1 type says Any, but this always returns a SessionFileOperation with a fixed 0.
     */
    override fun invoke(path: String): SessionFileOperation {
        return SessionFileOperation(path, 0)
    }

    companion object {
        /** No flag is set by default; Providers.createSessionSyncTask reads it. */
        const val defaultFlags = 0
    }
}
