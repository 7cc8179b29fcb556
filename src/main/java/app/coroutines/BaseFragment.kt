package app.coroutines

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.factory.GeneratedComponent
import app.store.LoyaltyPrefsRepository
import com.torlarel.app.model.AppVersion
import kotlinx.coroutines.flow.first
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManager

/**
 * The base of the app's feature fragments, in place of the generated base each had: it gives the
 * fragment its component (through the host activity's) and the view-model factory that builds the
 * app's view models, and when it attaches it sets the fragment's own service fields, of every
 * type the app component provides, that are still unset. [variant] names the fragment.
 */
open class BaseFragment(@JvmField val variant: Int = 0) : Fragment(), GeneratedComponentManager<Any> {

    @Volatile
    private var componentManager: FragmentComponentManager? = null
    private val componentLock = Any()
    private var injected = false

    override fun generatedComponent(): Any {
        val manager = componentManager ?: synchronized(componentLock) {
            componentManager ?: FragmentComponentManager(this).also { componentManager = it }
        }
        return manager.generatedComponent()
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)

    /** The stored app configuration (the splash saved it). */
    suspend fun getAppVersion(): AppVersion? =
        ((generatedComponent() as GeneratedComponent).appComponent.loyaltyPrefsRepositoryProvider.get() as LoyaltyPrefsRepository).appVersionFlow.first()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        inject()
    }

    /** Sets each field declared by the subclasses whose type the app component provides. */
    private fun inject() {
        if (injected) return
        injected = true
        (generatedComponent() as GeneratedComponent).appComponent.injectMembers(this, BaseFragment::class.java)
    }
}

/** RewardsContainerFragment's name for the same base. */
typealias TypedBaseFragment = BaseFragment
