package app.ui.support

import com.torlarel.app.customView.RTToolbar
import kotlinx.coroutines.flow.first

/**
 * Returns null when no app version is stored yet.
 */
suspend fun loadToolbarAppConfig(toolbar: RTToolbar) =
    toolbar.dataStoreManager.appVersionFlow.first()?.appConfig
