package app.coroutines

/** The login host: told when a sign-up screen has logged the user in. */
interface LoginListener {
    fun onLogin(firstLogin: Boolean)
}
