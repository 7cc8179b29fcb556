package app.ui.rewards

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import dagger.hilt.android.internal.managers.ViewComponentManager
import dagger.hilt.internal.GeneratedComponentManager

/**
 * The base of the app's self-injecting compound views: it gives the view its component (through
 * the host activity's); the subclass reads its services from it once, guarded by [injected].
 */
abstract class BaseCustomView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs),
    GeneratedComponentManager<Any> {

    @JvmField
    var injected = false

    private val componentManager by lazy { ViewComponentManager(this, false) }

    override fun generatedComponent(): Any = componentManager.generatedComponent()
}
