package di

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.factory.AppComponent
import dagger.hilt.android.ViewModelLifecycle
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import dagger.internal.LazyClassKeyMap
import javax.inject.Provider

/**
 * The component a view model is created in (one per view model, made by Hilt's
 * HiltViewModelFactory). The view models themselves are built by app.factory.ViewModelFactory,
 * which joins the build with the view models it names; until then the map is empty and every
 * view model is made by the activity's or fragment's default factory.
 */
class ViewModelComponentImpl(
    @JvmField val appComponent: AppComponent,
    @JvmField val retainedComponent: ActivityRetainedComponentImpl,
    @JvmField val savedStateHandle: SavedStateHandle?,
    @JvmField val lifecycle: ViewModelLifecycle?
) : ViewModelComponent, dagger.hilt.internal.GeneratedComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint {

    override fun getHiltViewModelMap(): Map<Class<*>, Provider<ViewModel>> = LazyClassKeyMap.of(emptyMap())

    override fun getHiltViewModelAssistedMap(): Map<Class<*>, Any> = emptyMap()

    class Builder(
        private val appComponent: AppComponent,
        private val retainedComponent: ActivityRetainedComponentImpl
    ) : ViewModelComponentBuilder {
        private var handle: SavedStateHandle? = null
        private var lifecycle: ViewModelLifecycle? = null
        override fun savedStateHandle(handle: SavedStateHandle): ViewModelComponentBuilder = apply { this.handle = handle }
        override fun viewModelLifecycle(lifecycle: ViewModelLifecycle): ViewModelComponentBuilder =
            apply { this.lifecycle = lifecycle }
        override fun build(): ViewModelComponent = ViewModelComponentImpl(appComponent, retainedComponent, handle, lifecycle)
    }

    companion object {
        /** Keys of the view models in getHiltViewModelMap, by class name. */
        fun viewModelKeys(): Map<Class<*>, Boolean> = LazyClassKeyMap.of(emptyMap())
    }
}
