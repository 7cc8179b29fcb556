package app.ui.support

import com.torlarel.app.customView.RTToolbar
import v50.i

/**
 * Returns null when appVersionFlow.i() gives null.
 */
suspend fun loadToolbarAppConfig(toolbar: RTToolbar) =
    toolbar.dataStoreManager.appVersionFlow.i()?.appConfig
