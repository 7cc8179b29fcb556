package app.ui.support

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import app.factory.ComponentFactory
import dagger.hilt.android.internal.managers.ViewComponentManager
import dagger.hilt.internal.GeneratedComponentManager

/**
 * The base of the app's toolbar views, in place of the generated base they had: it gives the view
 * its component (through the activity's) and, as it is constructed, sets the subclass's service
 * fields (such as its LoyaltyPrefsRepository) that the app component provides. [kind] names the
 * subclass: 0 RTToolbar, 1 RTToolbarNew.
 */
abstract class Toolbar(context: Context, attrs: AttributeSet?, @JvmField val kind: Int) :
    RelativeLayout(context, attrs), GeneratedComponentManager<Any> {

    private val componentManager by lazy { ViewComponentManager(this, false) }

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    init {
        if (!isInEditMode) {
            (generatedComponent() as ComponentFactory).singletonComponent.injectMembers(this, Toolbar::class.java)
        }
    }
}
