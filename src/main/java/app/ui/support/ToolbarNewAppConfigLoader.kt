package app.ui.support

import com.torlarel.app.customView.RTToolbarNew
import kotlinx.coroutines.flow.first

/**
 * Returns null when no app version is stored yet.
 */
suspend fun loadToolbarNewAppConfig(toolbar: RTToolbarNew) =
    toolbar.dataStoreManager.appVersionFlow.first()?.appConfig
