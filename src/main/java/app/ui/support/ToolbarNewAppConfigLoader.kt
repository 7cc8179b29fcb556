package app.ui.support

import com.torlarel.app.customView.RTToolbarNew
import v50.i

/**
 * Returns null when appVersionFlow.i() gives null.
 */
suspend fun loadToolbarNewAppConfig(toolbar: RTToolbarNew) =
    toolbar.dataStoreManager.appVersionFlow.i()?.appConfig
