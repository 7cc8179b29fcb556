package app.clips.ui

import android.view.View
import androidx.activity.OnBackPressedDispatcher
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.viewinterop.AndroidViewBinding
import app.config4.ButtonPriority
import com.jalvivio.client.android.app.gpm.databinding.LayoutHeaderBinding
import com.torlarel.app.model.HeaderBaseData

/** The clips feed's header: the backend's title, and a back button over another screen. */
@Composable
fun ClipsHeader(data: HeaderBaseData?, screenType: ButtonPriority, onBackPressedDispatcher: OnBackPressedDispatcher?) {
    // The header is a view binding, not drawn in the layout preview.
    if (!LocalInspectionMode.current) {
        AndroidViewBinding(LayoutHeaderBinding::inflate) {
            setUp(screenType, onBackPressedDispatcher)
            titleText.text = data?.headerData?.title ?: data?.headerData?.headerText.orEmpty()
        }
    }
}

/** A screen opened over another (SECONDARY) gets a back button. */
fun LayoutHeaderBinding.setUp(screenType: ButtonPriority, onBackPressedDispatcher: OnBackPressedDispatcher?) {
    backButton.visibility = if (screenType == ButtonPriority.SECONDARY) View.VISIBLE else View.GONE
    backButton.setOnClickListener { onBackPressedDispatcher?.onBackPressed() }
}
