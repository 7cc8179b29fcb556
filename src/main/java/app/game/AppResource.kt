package app.game

/** One answer of a repository flow: the data, or why there is none. */
sealed class AppResource<out T> {
    class Success<T>(val data: T) : AppResource<T>()

    /** The server answered with an error; [throwable] carries its message. */
    class Error(val throwable: Throwable) : AppResource<Nothing>()

    /** No answer at all (no connection). */
    object Failure : AppResource<Nothing>()

    /** An answer of a kind the app does not handle. */
    object UnHandledError : AppResource<Nothing>()
}
