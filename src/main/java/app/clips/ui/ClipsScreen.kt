package app.clips.ui

import androidx.compose.runtime.Composable
import app.config4.ButtonPriority

/** InjectedFragment's screen: the clip upload form. */
@Composable
fun ClipsScreen(fragment: InjectedFragment) {
    UploadScreen(screenType = fragment.screenType ?: ButtonPriority.SECONDARY)
}
