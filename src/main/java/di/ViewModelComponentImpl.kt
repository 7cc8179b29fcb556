package di

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.factory.AppComponent
import app.factory.ViewModelFactory
import dagger.hilt.android.ViewModelLifecycle
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import dagger.internal.LazyClassKeyMap
import javax.inject.Provider

/**
 * The component a view model is created in (one per view model, made by Hilt's
 * HiltViewModelFactory). The view models are built by app.factory.ViewModelFactory; any other view
 * model is made by the activity's or fragment's default factory.
 */
class ViewModelComponentImpl(
    @JvmField val appComponent: AppComponent,
    @JvmField val retainedComponent: ActivityRetainedComponentImpl,
    @JvmField val savedStateHandle: SavedStateHandle?,
    @JvmField val lifecycle: ViewModelLifecycle?
) : ViewModelComponent, dagger.hilt.internal.GeneratedComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint {

    override fun getHiltViewModelMap(): Map<Class<*>, Provider<ViewModel>> =
        LazyClassKeyMap.of(viewModelIds.mapValues { (_, id) -> Provider { ViewModelFactory(appComponent, id).get() as ViewModel } })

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
        /** The view models ViewModelFactory builds (class name to its id there). */
        val viewModelIds = mapOf(
            "app.clips.feed.ClipsViewModel" to 0,
            "app.contacts.PhoneNumberViewModel" to 1,
            "app.ordering.ui.ItemEditViewModel" to 2,
            "app.feed.DiscountsViewModel" to 3,
            "app.inbox.InboxViewModel" to 4,
            "app.storemap.StoreSearchViewModel" to 5,
            "app.game.LeaderBoardViewModel" to 6,
            "app.clips.feed.UploadClipViewModel" to 7,
        )

        /** Keys of the view models in getHiltViewModelMap, by class name. */
        fun viewModelKeys(): Map<Class<*>, Boolean> = LazyClassKeyMap.of(viewModelIds.mapValues { true })
    }
}
