package app.login.listeners

import com.torlarel.app.login.v3.LoginLandingFragment
import com.torlarel.app.model.AppVersion
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

/** Reads the app configuration the landing screen (v3) is drawn from: the one saved at start. */
class AppConfigLoader(private val fragment: LoginLandingFragment) : suspend (CoroutineScope) -> AppVersion.AppConfig? {
    override suspend fun invoke(scope: CoroutineScope): AppVersion.AppConfig? =
        fragment.loginStore.appVersionFlow.first()?.appConfig
}
