package app.game

import androidx.lifecycle.ViewModel
import androidx.lifecycle.i0_2
import androidx.lifecycle.viewModelScope
import app.api.OrderRepository
import app.store.LoyaltyPrefsRepository
import coroutines.CoroutineLauncher
import state.LoginStateHolder

class LeaderBoardViewModel(
    private val networkDataSource: OrderRepository,
    private val dataStoreManager: LoyaltyPrefsRepository
) : ViewModel() {

    private val mutableLoading = LoginStateHolder()
    val loading: LoginStateHolder
        get() = mutableLoading

    private val mutableData = LoginStateHolder()
    val data: LoginStateHolder
        get() = mutableData

    private val mutableNavigation = i0_2<Any?>()
    val navigation: i0_2<Any?>
        get() = mutableNavigation

    private val mutableMessage = LoginStateHolder()
    val message: LoginStateHolder
        get() = mutableMessage

    /**
     * Sets loading before launching, so the spinner covers the request. Only Error and Success
     * clear it; Failure and UnHandledError change no state.
     */
    fun refresh() {
        mutableLoading.post(true)
        CoroutineLauncher.launch(viewModelScope) {
            // Every emission is handled, so a flow that emits more than once posts data or a
            // message each time.
            networkDataSource.getLeader().collect {
                when (it) {
                    is AppResource.Error -> {
                        mutableLoading.post(false)
                        // The throwable's message can be null, and null is posted as is.
                        mutableMessage.post(it.throwable.message)
                    }
                    is AppResource.Failure -> {}
                    is AppResource.UnHandledError -> {}
                    is AppResource.Success -> {
                        mutableLoading.post(false)
                        mutableData.post(it.data)
                    }
                }
            }
        }
    }

}
